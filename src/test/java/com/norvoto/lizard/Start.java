/*
 * Opens the grid tab as the tab host's content and runs the app once. openGrid finds the spec
 * tagged tab1 through Robolectric's TabHost shadow, takes the intent set as its content and builds
 * a set-up GridActivity from it; SbtabsTest and RingtoneTest both use it. run registers
 * MediaProvider first, then prints the title and clip count.
 */
package com.norvoto.lizard;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TabHost;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class Start {

    static GridActivity openGrid(Sbtabs tabs) {
        TabHost.TabSpec spec = Shadows.shadowOf(tabs.getTabHost()).getSpecByTag("tab1");
        Intent intent = Shadow.<ShadowTabHost.ShadowTabSpec>extract(spec).getContentAsIntent();
        return Robolectric.buildActivity(GridActivity.class, intent).setup().get();
    }

    @Test
    public void run() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Sbtabs tabs = Robolectric.buildActivity(Sbtabs.class).setup().get();
        GridView grid = openGrid(tabs).findViewById(R.id.grid);
        System.out.println(tabs.getTitle() + ": " + grid.getAdapter().getCount() + " clips");
    }
}
