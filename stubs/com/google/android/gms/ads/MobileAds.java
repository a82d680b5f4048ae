// Stand-in for Google's Mobile Ads SDK: the ad service is not rebuilt, and nothing starts.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
