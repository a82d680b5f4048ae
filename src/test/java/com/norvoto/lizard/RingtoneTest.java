/*
 * Sets clips as ringtone, alarm or notification sound through the grid's long-press menu, then
 * checks the written file, the system setting and the media row it points to. setUp registers
 * MediaProvider under the "media" authority before building the activity, so setting URIs resolve
 * to its table. choose makes one menu pick and drains the main looper before any assertion.
 */
package com.norvoto.lizard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.GridView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    private GridActivity m_activity;
    private GridView m_grid;
    private File m_ringtones;
    /**
     * Tests pair menu item i with entry i, so the order must follow the menu.
     */
    private final String[] m_settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        m_activity = Start.openGrid(Robolectric.buildActivity(Sbtabs.class).setup().get());
        m_grid = m_activity.findViewById(R.id.grid);
        m_ringtones = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones");
    }

    private void grant() {
        // deniedPermissionSetsNothing skips this call to reach the denial path.
        Shadows.shadowOf(m_activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void choose(int clip, int item) {
        m_grid.getChildAt(clip).performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Runs work the click posted, so its effects exist before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private String setting(String name) {
        return Settings.System.getString(m_activity.getContentResolver(), name);
    }

    private Cursor row(String setting) {
        // The setting holds a content URI whose last path segment is the row id.
        Uri uri = Uri.parse(setting(setting));
        Cursor cursor = m_activity.getContentResolver().query(uri, null, "_id = ?",
                new String[] {uri.getLastPathSegment()}, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private int flag(Cursor row, String column) {
        return row.getInt(row.getColumnIndex(column));
    }

    @Test
    public void setsEachClipAsItsDefault() throws Exception {
        grant();
        for (int i = 0; i < m_settings.length; i++) {
            // Clip i gets menu item i: clip 0 the ringtone, clip 1 the alarm, clip 2 the
            // notification sound.
            choose(i, i);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Writing is confirmed by the dialog's yes button, which must also close it.
            dialog.findViewById(R.id.btn_yes).performClick();
            assertFalse(dialog.isShowing());

            Clip clip = (Clip) m_grid.getAdapter().getItem(i);
            // The expected name is the title plus ".mp3", e.g. lizard_s1.mp3 for clip 0.
            File file = new File(m_ringtones, clip.getTitle() + ".mp3");
            InputStream raw = m_activity.getResources().openRawResource(clip.getResourceId());
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
            raw.close();
            Cursor row = row(m_settings[i]);
            // The row the setting points to must record this file's absolute path.
            assertEquals(file.getAbsolutePath(), row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
    }

    @Test
    public void alarmThenRingtoneKeepsBothFlags() {
        grant();
        // Alarm then ringtone on one clip must leave both flags on the same row, so the second
        // pick keeps the first.
        choose(0, 1);
        choose(0, 0);
        Cursor row = row(Settings.System.RINGTONE);
        assertEquals(1, flag(row, MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(1, flag(row, MediaStore.Audio.Media.IS_ALARM));
        assertEquals(0, flag(row, MediaStore.Audio.Media.IS_NOTIFICATION));
    }

    @Test
    public void deniedPermissionSetsNothing() {
        for (int i = 0; i < m_settings.length; i++) {
            // Cleared each round so the toast checked comes from this pick.
            ShadowToast.reset();
            choose(0, i);
            assertEquals("Permission Denied\n[android.permission.WRITE_EXTERNAL_STORAGE]", ShadowToast.getTextOfLatestToast());
            assertNull(setting(m_settings[i]));
        }
    }

    @Test
    public void askToWriteSystemSettings() {
        grant();
        // Marks the write-settings app op errored so the app must ask for that access.
        Shadows.shadowOf(m_activity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), m_activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        choose(0, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow modify system setting for set as ringtones", Shadows.shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting opens the system screen for this package's write-settings access; nothing
        // grants it, so the setting stays unset.
        Intent intent = Shadows.shadowOf(m_activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:com.norvoto.lizard", intent.getDataString());
        assertNull(setting(Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void unwritableFileSetsNothing() {
        grant();
        // A directory where clip 0's lizard_s1.mp3 would go makes the write fail; mkdirs also
        // creates the ringtones folder.
        new File(m_ringtones, "lizard_s1.mp3").mkdirs();
        choose(0, 1);
        assertEquals("Could not write to the memory card!",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(setting(Settings.System.ALARM_ALERT));
    }
}
