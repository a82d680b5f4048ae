/*
 * Hosts the main screen: a single tab whose content is GridActivity started with tabindex 0, plus
 * a banner ad from the layout. Every tab indicator is made invisible, so only the grid and the ad
 * show.
 */
package com.norvoto.lizard;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Sbtabs extends TabActivity {

    private MediaPlayer m_player;
    private Resources res;
    private TabHost m_tabhost;
    private AdView mAdView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        res = getResources();

        m_tabhost = getTabHost();
        m_tabhost.setup();
        Intent intent = new Intent(this, GridActivity.class);
        // The tabindex extra tells GridActivity which clip set to build.
        TabHost.TabSpec soundtab = m_tabhost.newTabSpec("tab1").setIndicator("").setContent(intent.putExtra("tabindex", 0));
        m_tabhost.addTab(soundtab);

        for (int i = 0; i < m_tabhost.getTabWidget().getChildCount(); i++) {
            m_tabhost.getTabWidget().getChildAt(i).setVisibility(View.INVISIBLE);
        }



        AdMob();


    }


    private void AdMob () {
        // Initializes the Mobile Ads SDK with the id from the AdsIdUnit string resource before the
        // banner requests an ad.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.AdsIdUnit));
        mAdView = findViewById(R.id.adView);
        // The two registered test devices are served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("E5D00D01A6F0F48EF3A3106B259F02F0")
                .build();

        mAdView.loadAd(adRequest);

    }

}
