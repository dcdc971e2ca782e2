/*
 * Robolectric tests of the album backup screens: launch, album choice, the backup screen and
 * settings. Each test runs from HostExample.startPlugin over three small JPEGs, two in album
 * Camera and one in album Album. open builds an activity with optional extras and runs the main
 * looper's pending work. nextStarted takes the next intent an activity started, and waitFor polls
 * a condition while idling the main looper. The engine is reached through the AlbumBackupPlugin
 * instance's context and is stopped after each test.
 */
package com.velnelia.plugin.albumbackup.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.widget.Switch;
import com.velnelia.plugin.HostExample;
import com.velnelia.plugin.albumbackup.AlbumBackupPlugin;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.AlbumBackupDbHelper;
import com.velnelia.plugin.app.VelneliaRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The album backup screens, each job run from the plug-in start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumBackupScreenTest {
    /**
     * Root of the photo albums, read from the setting that startPlugin fills in.
     */
    private File photos;

    @Before
    public void start() throws Exception {
        // Must come first, because it sets velnelia.photos.dir.
        HostExample.startPlugin();
        photos = new File(System.getProperty("velnelia.photos.dir"));
        photo("Camera", "IMG_1.jpg", Color.RED);
        photo("Camera", "IMG_2.jpg", Color.GREEN);
        photo("Album", "A_1.jpg", Color.BLUE);
    }

    @After
    public void stop() {
        AlbumBackupPlugin.getInstance().stop();
    }

    /**
     * Writes a real 64 by 48 JPEG in one color, so the screens can decode it for covers and the
     * image switcher.
     */
    private void photo(String bucket, String name, int color) throws Exception {
        File dir = new File(photos, bucket);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Derived as in the engine tests. It also works for a folder that does not exist, which the
     * Gone album relies on.
     */
    private String bucketId(String bucket) {
        return String.valueOf(new File(photos, bucket).getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
    }

    /**
     * Idles the main looper before each check, so a condition met by posted main-thread work is
     * seen; on timeout the message gives the engine's state id, or -1 when no engine is running.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out, state " + (AlbumBackupPlugin.getInstance().getContext() == null ? -1
                        : AlbumBackupPlugin.getInstance().getContext().uiFacade.getStateId()));
            }
            Thread.sleep(20);
        }
    }

    /**
     * setup runs the create, start and resume steps; the idle after it runs work the screen posted
     * while starting.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Each call removes the intent from Robolectric's queue of started activities, so two calls
     * see two different starts.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null while the engine is stopped, for example just after the stop in the launch test.
     */
    private AlbumBackupPluginContext engine() {
        return AlbumBackupPlugin.getInstance().getContext();
    }

    @Test
    public void launchTurnsBackupOnAndOpensChooseThenBackupScreenThatBacksUp() throws Exception {
        // The isvip extra is expected to be passed on to the choose screen's intent.
        AlbumBackupLaunchActivity launch = open(AlbumBackupLaunchActivity.class, new Intent().putExtra("isvip", true));
        // The start button both starts the engine and turns backup on before opening the next
        // screen.
        launch.findViewById(R.id.album_backup_start).performClick();

        assertTrue(AlbumBackupPlugin.getInstance().isRunning());
        assertTrue(AlbumBackupPlugin.getInstance().isBackupEnabled());
        Intent next = nextStarted(launch);
        assertEquals(AlbumChooseActivity.class.getName(), next.getComponent().getClassName());
        // from_launch tells the choose screen it was opened from the launch screen; the settings
        // screen opens it without this extra.
        assertEquals("from_launch", next.getStringExtra("extra_from"));
        assertTrue(next.getBooleanExtra("isvip", false));
        assertTrue(launch.isFinishing());

        // Once albums are saved, a later launch's start button leads to the backup screen, whose start
        // ends in a finished backup. The engine is held so that this start comes just after the
        // collect has chosen to wait (the database lock keeps the collect back until the engine's
        // looper is paused).
        engine().config.setCollectAlbums(Arrays.asList(bucketId("Album")).iterator());
        // Stopping here makes the next start click start a fresh engine that sees the saved album.
        AlbumBackupPlugin.getInstance().stop();
        launch = open(AlbumBackupLaunchActivity.class, null);
        synchronized (AlbumBackupDbHelper.class) {
            launch.findViewById(R.id.album_backup_start).performClick();
            // Holding the database lock keeps the collect back while the engine reaches state 2.
            waitFor(() -> engine().uiFacade.getStateId() == 2);
            shadowOf(engine().workerLooper).pause();
        }
        // Running the background looper's pending work is what leads the launch screen to start
        // the backup screen.
        shadowOf(engine().backgroundLooper).idle();
        next = nextStarted(launch);
        assertEquals(AlbumBackupActivity.class.getName(), next.getComponent().getClassName());
        // Opened with the launch's intent, so it gets the same extras the launch passed on.
        AlbumBackupActivity screen = open(AlbumBackupActivity.class, next);
        // Unpausing lets the held collect and upload go on to a finished backup.
        shadowOf(engine().workerLooper).unPause();
        waitFor(() -> "Backup finished".equals(text(screen, R.id.album_backup_state)));
        // Only album Album is chosen, so its single photo is the one item stored.
        assertEquals(1, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
    }

    @Test
    public void chooseListsAlbumsTogglesAndSavesOnCompleteAndOnLeaving() throws Exception {
        // A saved album that no longer exists is dropped from the choice.
        AlbumBackupPlugin.getInstance().start();
        // Gone has no folder, so only Album is expected to survive in the choice.
        engine().config.setCollectAlbums(Arrays.asList(bucketId("Album"), bucketId("Gone")).iterator());
        AlbumChooseActivity choose = open(AlbumChooseActivity.class,
                new Intent().putExtra("extra_from", "from_launch").putExtra("isvip", true));
        ListView list = (ListView) choose.findViewById(R.id.album_backup_album_choose_listview);
        AlbumChooseAdapter adapter = (AlbumChooseAdapter) list.getAdapter();
        // Read straight after opening, before the album list has loaded, and already without Gone.
        assertEquals(Collections.singleton(bucketId("Album")), AlbumChooseAdapter.getSelectedIds(adapter));
        waitFor(() -> adapter.getCount() == 2);

        // Camera first, each row with cover, name and count.
        View row = adapter.getView(0, null, list);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.album_backup_album_choose_item_name)).getText());
        // The count shows Camera's two photos in brackets.
        assertEquals("(2)", ((TextView) row.findViewById(R.id.album_backup_album_choose_item_count)).getText());
        assertNotNull(((ImageView) row.findViewById(R.id.album_backup_album_choose_item_icon)).getDrawable());
        assertEquals("Album", adapter.getEntity(1).name);

        Switch camera = (Switch) row.findViewById(R.id.album_backup_album_choose_item_switch);
        // Camera starts switched off, so one click adds its id to the selection.
        camera.performClick();
        assertTrue(AlbumChooseAdapter.getSelectedIds(adapter).contains(bucketId("Camera")));

        // The right title button completes the choice: it saves both ids and opens the backup
        // screen with isvip set.
        choose.findViewById(R.id.ivTitleBtnRightText).performClick();
        assertEquals(new HashSet<>(Arrays.asList(bucketId("Album"), bucketId("Camera"))),
                new HashSet<>(engine().config.getCollectAlbums()));
        Intent next = nextStarted(choose);
        assertEquals(AlbumBackupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isvip", false));
        assertTrue(choose.isFinishing());

        // Opened from the settings, leaving with back saves the choice.
        choose = open(AlbumChooseActivity.class, null);
        // A new adapter for the second screen, reached through the activity's static accessor.
        AlbumChooseAdapter second = AlbumChooseActivity.getAdapter(choose);
        waitFor(() -> second.getCount() == 2);
        ((Switch) second.getView(1, null, list).findViewById(R.id.album_backup_album_choose_item_switch)).performClick();
        // The left title button leaves the screen and saves too; row 1 is Album, which was just
        // switched off.
        choose.findViewById(R.id.ivTitleBtnLeft).performClick();
        assertTrue(choose.isFinishing());
        // Compared as a list: only Camera remains after Album was switched off.
        assertEquals(Arrays.asList(bucketId("Camera")), engine().config.getCollectAlbums());
    }

    @Test
    public void backupScreenBacksUpPausesShowsResultAndOpensSettingsAndHelp() throws Exception {
        // A slow upload, so the run can be watched and paused.
        System.setProperty("velnelia.cloud.bps", "100");
        try {
            // Started before the screen opens, with both albums chosen, so the screen has a
            // running engine and albums to show.
            AlbumBackupPlugin.getInstance().start();
            engine().config.setCollectAlbums(Arrays.asList(bucketId("Camera"), bucketId("Album")).iterator());
            AlbumBackupActivity screen = open(AlbumBackupActivity.class, new Intent().putExtra("isvip", false));
            // The screen waits because auto backup is off, so nothing is sent until play is
            // pressed.
            waitFor(() -> "Waiting to back up".equals(text(screen, R.id.album_backup_state)));
            // Backup cannot run on its own yet (auto backup off): the host is told to show its prompt.
            List<Object[]> heard = ((VelneliaRuntime) PluginRuntime.getRuntime()).getPluginInterface().received;
            waitFor(() -> {
                synchronized (heard) {
                    return heard.stream().anyMatch(call -> "velnelia.show_prompt".equals(call[0]));
                }
            });
            // The gallery holds the albums waiting to be backed up, between its spacers.
            assertEquals(5, ((Gallery) screen.findViewById(R.id.album_backup_gallery)).getAdapter().getCount());

            // First press of play: starts the backup.
            screen.findViewById(R.id.album_backup_play_button).performClick();
            waitFor(() -> "Backing up".equals(text(screen, R.id.album_backup_state)));
            // The switcher shows the photo being sent.
            ImageSwitcher switcher = (ImageSwitcher) screen.findViewById(R.id.is_fade_image_switcher);
            // Waits until the switcher's current view has a drawable, which means a photo was
            // decoded for it.
            waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null);

            // While photos are sent, the choose screen refuses a toggle.
            AlbumChooseActivity choose = open(AlbumChooseActivity.class, null);
            AlbumChooseAdapter adapter = AlbumChooseActivity.getAdapter(choose);
            waitFor(() -> adapter.getCount() == 2);
            ListView list = (ListView) choose.findViewById(R.id.album_backup_album_choose_listview);
            ((Switch) adapter.getView(1, null, list).findViewById(R.id.album_backup_album_choose_item_switch)).performClick();
            // The toast text must equal the refusal string from the resources.
            assertEquals(choose.getString(R.string.album_backup_cannot_modify_album_selection), ShadowToast.getTextOfLatestToast());
            // The refused click leaves Album selected.
            assertTrue(AlbumChooseAdapter.getSelectedIds(adapter).contains(bucketId("Album")));

            // Second press of play: pauses the run.
            screen.findViewById(R.id.album_backup_play_button).performClick();
            waitFor(() -> "Paused".equals(text(screen, R.id.album_backup_state)));
            // Cleared while paused, so the resumed run sends at full speed.
            System.clearProperty("velnelia.cloud.bps");
            // Third press of play: resumes the paused run.
            screen.findViewById(R.id.album_backup_play_button).performClick();
            waitFor(() -> "Backup finished".equals(text(screen, R.id.album_backup_state)));
            // The resumed round counts only what it sent itself, so only the failures are fixed here.
            assertTrue(text(screen, R.id.album_backup_counts).endsWith("photos backed up, 0 failed"));
            // Two Camera photos and one Album photo: three in all.
            assertEquals(3, CloudStore.get().list(CloudStore.PHOTO_LIB).size());

            screen.findViewById(R.id.album_backup_settings_entry).performClick();
            assertEquals(AlbumBackupSettingActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
            // The help entry opens a dialog whose positive button leads to the browser screen.
            screen.findViewById(R.id.album_backup_help_entry).performClick();
            AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
            help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the button posted, after which the browser start is in the queue.
            shadowOf(getMainLooper()).idle();
            Intent browser = nextStarted(screen);
            assertEquals(QQBrowserActivity.class.getName(), browser.getComponent().getClassName());
            // The browser gets the screen's help address in its url extra.
            assertEquals(AlbumBackupActivity.getHelpUrl(screen), browser.getStringExtra("url"));
        } finally {
            // Cleared in finally, so a failing assertion cannot leave later tests slowed down.
            System.clearProperty("velnelia.cloud.bps");
        }
    }

    @Test
    public void settingsOpensChooseAndClosesWithoutEngine() {
        AlbumBackupPlugin.getInstance().start();
        AlbumBackupSettingActivity settings = open(AlbumBackupSettingActivity.class, null);
        // From settings the choose screen is opened without extra_from, unlike the launch path.
        settings.findViewById(R.id.album_backup_settings_choose_albums).performClick();
        Intent next = nextStarted(settings);
        assertEquals(AlbumChooseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("extra_from"));

        AlbumBackupPlugin.getInstance().stop();
        // With no engine running, the settings screen finishes itself as soon as it opens.
        assertTrue(open(AlbumBackupSettingActivity.class, null).isFinishing());
    }
}
