/*
 * Checks the tab activity and its grid tab: the opening intent and ad request, the eleven clip
 * images, playback on tap, the long-press menu, the back key and the other tab. setUp installs a
 * media info provider and a create listener before building the activities, so every MediaPlayer
 * made from then on is recorded in m_players in creation order. state reads the shadow state of
 * one of them by index.
 */
package com.norvoto.lizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SbtabsTest {

    /**
     * The tests read index 1 for the first tapped clip, so one player is expected to exist before
     * any tap.
     */
    private final List<MediaPlayer> m_players = new ArrayList<MediaPlayer>();
    private Sbtabs m_tabs;
    private GridActivity m_activity;
    private GridView m_grid;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every data source reports a 1000 ms duration and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                m_players.add(player);
            }
        });
        m_tabs = Robolectric.buildActivity(Sbtabs.class).setup().get();
        m_activity = Start.openGrid(m_tabs);
        m_grid = m_activity.findViewById(R.id.grid);
    }

    private ShadowMediaPlayer.State state(int player) {
        return Shadows.shadowOf(m_players.get(player)).getState();
    }

    @Test
    public void startOpensTheGridTabAndAsksForAnAd() {
        assertEquals(0, m_activity.getIntent().getIntExtra("tabindex", -1));
        // m_request is set only if loadAd ran on the activity's ad view.
        ShadowAdView adView = Shadow.extract(m_tabs.findViewById(R.id.adView));
        assertNotNull(adView.m_request);
    }

    @Test
    public void gridShowsTheElevenClipsAsImages() {
        assertEquals(11, m_grid.getAdapter().getCount());
        ImageView first = (ImageView) m_grid.getChildAt(0);
        assertEquals("lizard_s1", ((Clip) first.getTag()).getTitle());
        // Each cell is an ImageView tagged with its Clip; clip 0 shows pic1.
        assertEquals(R.drawable.pic1, Shadows.shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals("lizard_s11", ((Clip) m_grid.getAdapter().getItem(10)).getTitle());
    }

    @Test
    public void tapPlaysAndTapOnAnotherReleasesTheFirst() {
        m_grid.getChildAt(0).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(1));
        m_grid.getChildAt(1).performClick();
        // Tapping another clip must release the playing player, leaving it in END, and start a new
        // one.
        assertEquals(ShadowMediaPlayer.State.END, state(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(2));
    }

    @Test
    public void longPressOpensTheMenu() {
        m_grid.getChildAt(2).performLongClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("Set as ringtone", items.getAdapter().getItem(0).toString());
    }

    @Test
    public void backStopsTheSoundAndCloses() {
        m_grid.getChildAt(0).performClick();
        m_activity.onBackPressed();
        // Back stops the player without releasing it, so its state is STOPPED rather than END.
        assertEquals(ShadowMediaPlayer.State.STOPPED, state(1));
        assertTrue(m_activity.isFinishing());
    }

    @Test
    public void otherTabHasNoClips() {
        // Built straight from an intent with tabindex 1, without the tab host; that tab's grid
        // lists no clips.
        Intent intent = new Intent(m_activity, GridActivity.class).putExtra("tabindex", 1);
        GridActivity other = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
        assertEquals(0, ((GridView) other.findViewById(R.id.grid)).getAdapter().getCount());
    }
}
