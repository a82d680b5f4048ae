/*
 * Shows one tab's clips in a grid and plays a clip when its cell is tapped. A long-press menu
 * installs the clip as the ringtone, alarm or notification sound. onCreate builds a Soundboard
 * from the tabindex extra and hands it to ClipAdapter, which calls back into play and registers
 * each cell for the context menu. A menu choice runs a chain of checks before setRingtone: first a
 * runtime storage permission through TedPermission, then, on Android M and later, the
 * write-system-settings grant. setRingtone copies the audio to external storage, registers it in
 * the media store and makes it the default.
 */
package com.norvoto.lizard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GridActivity extends Activity  {
    /**
     * The grid that displays the clip cells; its adapter is set once in onCreate.
     */
    private GridView m_grid;
    /**
     * The current player. play swaps in a new instance for each clip, and onBackPressed stops it.
     */
    private MediaPlayer m_player;
    /**
     * The grid cell last long-pressed, saved by onCreateContextMenu. The menu handlers read its
     * Clip tag once the permission callbacks run.
     */
    private ImageView m_contextMenuCaller;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.grid);
        // An initial player exists so that play and onBackPressed can call isPlaying before any
        // clip has been tapped.
        m_player = new MediaPlayer();
        // getExtras() is read without a null check, so this activity has to be started with an
        // extras bundle; Sbtabs supplies tabindex 0.
        int tab = getIntent().getExtras().getInt("tabindex");
        m_grid = findViewById(R.id.grid);
        // The tab index picks the clip set, and Soundboard fills clips only for index 0.
        Soundboard sb = new Soundboard(tab);
        ClipAdapter adapter = new ClipAdapter(this, sb);
        m_grid.setAdapter(adapter);
    }

    /**
     * Plays the raw audio resource with the given id, replacing whatever is currently sounding.
     * ClipAdapter calls this from each cell's click listener.
     */
    public void play(int sample) {
        // A clip that is still playing is stopped and released before the reference is replaced,
        // so a new tap cuts off the previous sound instead of overlapping it.
        if (m_player.isPlaying()) {
            m_player.stop();
            m_player.release();
        }
        // MediaPlayer.create prepares the player and returns null when it cannot, in which case
        // nothing is started.
        m_player = MediaPlayer.create(this, sample);
        if (m_player != null)
            m_player.start();
    }

    /**
     * Called for the cells registered by ClipAdapter. It inflates the popup menu and records which
     * cell was pressed.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The exact-class comparison accepts only plain ImageView instances, which is what
        // ClipAdapter builds for every cell. Any other registered view gets just the default menu.
        if (v.getClass() == ImageView.class) {
            m_contextMenuCaller = (ImageView) v;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.popup, menu);
        }
    }

    /**
     * All three menu items follow the same permission flow and differ only in the RingtoneManager
     * type passed to setRingtone.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_ringtone:
                {
                    // Runs once TedPermission has an answer for the storage permission that
                    // setRingtone needs to write the copied file.
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Below Android M there is no separate write-settings check, so the
                            // sound is set at once.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Without the write-settings grant the user is sent to the system
                                // screen instead. Nothing is set on this pass, and the menu item
                                // has to be chosen again after granting.
                                if(!Settings.System.canWrite(getApplicationContext())) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity.this);
                                    builder
                                            .setTitle(R.string.app_name)
                                            .setIcon(R.drawable.logo)
                                            .setMessage("Allow modify system setting for set as ringtones")
                                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                                @TargetApi(Build.VERSION_CODES.M)
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Opens the system page where the user lets this
                                                    // package modify system settings; the package is
                                                    // identified by a package: URI.
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"+getPackageName()));
                                                    startActivityForResult(intent,200);
                                                }
                                            })
                                            .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                                                // Declining just closes the dialog, and nothing is
                                                // set.
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();

                                }else {
                                    // The Clip comes from the tag that ClipAdapter attached to the
                                    // cell stored in m_contextMenuCaller.
                                    setRingtone((Clip)m_contextMenuCaller.getTag(),RingtoneManager.TYPE_RINGTONE);
                                }
                            }else {
                                setRingtone((Clip)m_contextMenuCaller.getTag(),RingtoneManager.TYPE_RINGTONE);
                            }
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            // The toast lists the names of the permissions that were refused.
                            Toast.makeText(GridActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    // TedPermission requests WRITE_EXTERNAL_STORAGE at runtime if it is needed and
                    // shows the denied message on refusal. It then calls back the listener above.
                    TedPermission.with(this)
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                            .check();

                }
                // Returns at once to mark the item handled; the permission prompts and the file
                // write finish later in the callbacks.
                return true;

            // Same flow as the ringtone item, ending in setRingtone with TYPE_ALARM.
            case R.id.menu_alarm:

                {
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if(!Settings.System.canWrite(getApplicationContext())) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity.this);
                                    builder
                                            .setTitle(R.string.app_name)
                                            .setIcon(R.drawable.logo)
                                            .setMessage("Allow modify system setting for set as ringtones")
                                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                                @TargetApi(Build.VERSION_CODES.M)
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"+getPackageName()));
                                                    startActivityForResult(intent,200);
                                                }
                                            })
                                            .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();

                                }else {
                                    setRingtone((Clip)m_contextMenuCaller.getTag(),RingtoneManager.TYPE_ALARM);
                                }
                            }else {
                                setRingtone((Clip)m_contextMenuCaller.getTag(),RingtoneManager.TYPE_ALARM);
                            }
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Toast.makeText(GridActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    TedPermission.with(this)
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                            .check();

                }
                return true;

            // Same flow again, ending in setRingtone with TYPE_NOTIFICATION.
            case R.id.menu_notification:

                {
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if(!Settings.System.canWrite(getApplicationContext())) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity.this);
                                    builder
                                            .setTitle(R.string.app_name)
                                            .setIcon(R.drawable.logo)
                                            .setMessage("Allow modify system setting for set as ringtones")
                                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                                @TargetApi(Build.VERSION_CODES.M)
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"+getPackageName()));
                                                    startActivityForResult(intent,200);
                                                }
                                            })
                                            .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();

                                }else {
                                    setRingtone((Clip)m_contextMenuCaller.getTag(),RingtoneManager.TYPE_NOTIFICATION);
                                }
                            }else {
                                setRingtone((Clip)m_contextMenuCaller.getTag(),RingtoneManager.TYPE_NOTIFICATION);
                            }
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Toast.makeText(GridActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    TedPermission.with(this)
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                            .check();

                }
                return true;

            default:
                // Items that are not in the popup menu go to the default handling.
                return super.onContextItemSelected(item);
        }
    }


    /**
     * Shows a plain message dialog with no buttons; setRingtone uses it for its failure messages.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).show();
    }

    /**
     * Installs the clip as the default sound for ringtoneType and returns false if either the file
     * copy or the media store update throws. The order matters: the file has to exist before its
     * path is registered, and the row has to be inserted before its content URI can become the
     * default.
     */
    private boolean setRingtone(Clip clip, int ringtoneType) {

        File file = null;
        try {
            // Copy the clip to the file system
            InputStream fis = this.getBaseContext().getResources().openRawResource(clip.getResourceId());

            // The file name comes from the clip title. A clip titled lizard_s3 becomes
            // lizard_s3.mp3 in media/audio/ringtones under the external storage root, and choosing
            // the same clip again overwrites that file.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/media/audio/ringtones/",String.format("%s.mp3", clip.getTitle()));

            File parent = file.getParentFile();
            Log.w("dir",parent.getAbsolutePath());

            // mkdirs creates the whole missing directory chain, since FileOutputStream does not
            // create parent folders.
            if (!parent.exists()) {
                parent.mkdirs();
            }

            OutputStream os = new FileOutputStream(file);
            // Copies the raw resource in 1024-byte chunks. read returns the number of bytes
            // filled, which can be fewer than 1024 on the last chunk, and returns -1 at the end of
            // the stream.
            byte buffer[] = new byte[1024];
            int length = fis.read(buffer);

            while (length != -1) {
                os.write(buffer, 0, length);
                length = fis.read(buffer);
            }

            fis.close();
            os.close();

        } catch (Exception e) {
            Log.w("error",e.getMessage());
            showMessage("Could not write to the memory card!");
            return false;
        }

        // getContentUriForPath gives the external or internal audio table depending on whether the
        // path lies on external storage. The query, delete and insert below all use that same
        // table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        String[] cols = new String[] {MediaStore.MediaColumns.DATA,
                MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_ALARM,
                MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.IS_NOTIFICATION};
        // Looks for an existing media store row with this exact file path, to read the role flags
        // it already carries.
        Cursor curfile = getContentResolver().query(uri, cols, MediaStore.MediaColumns.DATA + " = ?",
                new String[] {file.getAbsolutePath()}, null);
        String ring = null;
        String alarm = null;
        String notification = null;
        String music = null;
        // With no matching row, every flag string stays null and reads as false below. With
        // several rows, the last row's values are kept.
        while (curfile.moveToNext()) {
            ring = curfile.getString(curfile.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
            alarm = curfile.getString(curfile.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
            notification = curfile.getString(curfile.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
            music = curfile.getString(curfile.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
        }
        // The flags come back as strings, and only the value 1 counts as true.
        boolean isRingtone = ring != null && ring.equals("1");
        boolean isAlarm = alarm != null && alarm.equals("1");
        boolean isNotification = notification != null && notification.equals("1");
        boolean isMusic = music != null && music.equals("1");
        // The chosen type is switched on while flags already stored for the file are kept, so a
        // clip set as ringtone and later as alarm ends up marked as both. Each matching case shows
        // the about dialog before the media store write below. A type outside these three changes
        // no flag and shows no dialog.
        switch(ringtoneType) {
            case RingtoneManager.TYPE_RINGTONE:
                isRingtone = true;
                showAbout();
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                isNotification = true;
                showAbout();
                break;
            case RingtoneManager.TYPE_ALARM:
                isAlarm = true;
                showAbout();
        }

        try {
            // The new row records the copied file's path, the clip title, an audio MIME type and
            // the four role flags.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put("artist", "SoundBoard");

            values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
            values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
            // Deleting any existing row for the path first keeps a repeated install from leaving
            // two rows that point at the same file.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[] {file.getAbsolutePath()});
            // The insert returns the content URI of the new row, and the default-sound setting
            // points to that URI.
            Uri newUri = getContentResolver().insert(uri, values);

            // Makes that URI the system default for the chosen type; this needs the write-settings
            // grant that the menu handlers check.
            RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneType, newUri);

            return true;
        } catch (Exception e) {
            Log.w("error",e.getMessage());
            showMessage("Unable to set audio");
            return false;
        }
    }

    /**
     * Shows the dialog layout with its title. It closes through its btn_yes button, or through
     * back because it is cancelable.
     */
    private void showAbout()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle(R.string.dialogtitle);
        dialog.setCancelable(true);

        Button btnOK = dialog.findViewById(R.id.btn_yes);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Stops any clip that is still sounding before finishing, so audio does not keep playing after
     * the grid is left.
     */
    @Override
    public void onBackPressed() {
        if (m_player.isPlaying())
            m_player.stop();
        this.finish();
    }

}
