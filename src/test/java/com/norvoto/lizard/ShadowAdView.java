/*
 * Replaces AdView.loadAd under Robolectric so it only stores the latest request in m_request for
 * tests to inspect.
 */
package com.norvoto.lizard;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

@Implements(AdView.class)
public class ShadowAdView extends ShadowView {

    AdRequest m_request;

    @Implementation
    protected void loadAd(AdRequest request) {
        m_request = request;
    }
}
