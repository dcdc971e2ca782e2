/*
 * Robolectric tests of the album backup engine, started through HostExample.startPlugin over four
 * photos: three in album Camera, which is the only album chosen, and one in album Other, which is
 * not. Auto backup is switched on before any engine starts. Each test calls start(), which records
 * every state id the UI facade reports into states. awaitState and awaitLeaving poll that list
 * while moving the main looper's clock forward. Outcomes are checked in the cloud store, the
 * tbl_album_backup rows and the result store. tearDown stops the engine, clears the upload rate
 * setting and empties both backup tables, so each test begins with no rows.
 */
package com.velnelia.plugin.albumbackup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.CompoundButton;

import com.tencent.mobileqq.R;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.CloudStore;
import com.velnelia.plugin.HostExample;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupSettingActivity;
import com.velnelia.plugin.albumbackup.db.AlbumBackupDbHelper;
import com.velnelia.plugin.albumbackup.db.TaskListReader;
import com.velnelia.plugin.albumbackup.db.TaskWriter;
import com.velnelia.plugin.albumbackup.receiver.AlbumStatusBroadcastReceiver;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig;
import com.velnelia.plugin.albumbackup.store.ResultStore;
import com.velnelia.plugin.channel.BaseCallback;
import com.velnelia.plugin.pb.VelneliaPB;
import com.velnelia.sdk.IWyFileSystem;
import com.velnelia.sdk.channel.RequestChannel;

import cooperation.velnelia.VelneliaHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.device.MediaStoreProvider;

/**
 * The album backup engine, run from the plug-in start over the MediaStore stand-in (album Camera chosen,
 * album Other not) into the cloud store.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumBackupEngineTest {
    private Context app;
    /**
     * Chosen in setUp, so its three photos are the ones each run is expected to send.
     */
    private File camera;
    /**
     * Not chosen: its photo must never reach the cloud store unless a test adds the album.
     */
    private File other;
    /**
     * One shared instance: each test starts it through start() and tearDown stops it.
     */
    private AlbumBackupPlugin plugin;
    /**
     * Copy-on-write, so the await loop can read the list while the state listener appends to it,
     * whichever thread the facade tells it on.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Must run first: it sets velnelia.photos.dir, which the next lines read.
        HostExample.startPlugin();
        app = RuntimeEnvironment.getApplication();
        File photos = new File(System.getProperty("velnelia.photos.dir"));
        camera = new File(photos, "Camera");
        other = new File(photos, "Other");
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            // Dated an hour back, so these photos predate any run the test starts;
            // reportsAlbumStatusAndDeviceInfo relies on this when it expects only new.jpg to count
            // as added.
            photo(camera, name, System.currentTimeMillis() - 3600_000L);
        }
        photo(other, "o.jpg", System.currentTimeMillis() - 3600_000L);
        // Values set through a fresh config object are stored and are what the engine reads when
        // it starts. settingsSwitchesShowStoredValuesAndSteerTheEngine uses the same route to
        // start with auto backup off.
        AlbumBackupConfig config = new AlbumBackupConfig();
        // The choice is passed as an iterator over bucket ids, built the same way bucketId builds
        // them.
        config.setCollectAlbums(Collections.singletonList(bucketId(camera)).iterator());
        config.setAutoBackup(true);
        plugin = AlbumBackupPlugin.getInstance();
    }

    @After
    public void tearDown() {
        // Stops the engine before its tables are cleared, so no run writes rows after the delete.
        plugin.stop();
        // Some tests lower the upload rate; clearing it keeps later tests at full speed.
        System.clearProperty("velnelia.cloud.bps");
        // The helper is one per process; drop this test's rows so the next test starts empty.
        synchronized (AlbumBackupDbHelper.class) {
            AlbumBackupDbHelper.getInstance(app).getWritableDatabase().delete("tbl_album_backup", null, null);
            AlbumBackupDbHelper.getInstance(app).getWritableDatabase().delete("tbl_album_backup_filter_set", null, null);
        }
    }

    @Test
    public void backsUpChosenAlbumIntoCloudStore() throws Exception {
        File b = new File(camera, "b.jpg");
        // b.jpg is put into the cloud store with the same bytes before the run. The engine must
        // find it by content and not send it again: the library then holds 3 items, not 4, and the
        // row keeps the stored file id.
        FileItem stored = CloudStore.get().put(b, "b.jpg", null, null, 0, 0, 0, null);
        AlbumBackupPluginContext ctx = start();
        // State 7 is the end of a run in every test here.
        awaitState(7);

        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            // Looked up by the SHA-1 of the file's bytes, so the check does not depend on the name
            // the store gives an item.
            FileItem item = CloudStore.get().findBySha(CloudStore.sha1(new File(camera, name)));
            assertNotNull(name + " in the cloud", item);
            assertEquals("stored under the answered file id", item.fileId, fileIdOf(new File(camera, name)));
        }
        assertNull("album not chosen", CloudStore.get().findBySha(CloudStore.sha1(new File(other, "o.jpg"))));
        assertEquals("already stored photo kept its item", stored.fileId, fileIdOf(b));
        // The row's second_upload column is "1" for the photo that was already in the store.
        assertEquals("flagged as already stored", "1", column(b, "second_upload"));
        assertEquals(3, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
        // indexOf gives the first occurrence of each state, so 4 must show up before the run first
        // reaches 7.
        assertTrue("went through Upload", states.contains(4) && states.indexOf(4) < states.indexOf(7));
        // loadSuccess counts the success rows for the chosen albums; all three photos qualify.
        assertEquals(3, new TaskListReader(ctx, ctx.config.getCollectAlbums()).loadSuccess());
        assertEquals(3, new ResultStore(ctx).loadResult().successCount);
        // On a first run the round count and the running total agree: both are 3.
        assertEquals(3, new ResultStore(ctx).loadResult().totalSuccCount);
    }

    @Test
    public void pauseResumeAndStop() throws Exception {
        // Lowers the cloud store's rate so the run is still sending when it is cancelled; the
        // assertion that fewer than three photos arrived depends on this.
        System.setProperty("velnelia.cloud.bps", String.valueOf(256 * 1024));
        AlbumBackupPluginContext ctx = start();
        awaitState(4);

        // A cancel ends the run in state 7 with finish mode 2, while a run that completes ends
        // with mode 0.
        ctx.stateOwner.cancelBackup();
        awaitState(7);
        assertEquals(2, ctx.uiFacade.getFinishMode());
        assertTrue(CloudStore.get().list(CloudStore.PHOTO_LIB).size() < 3);

        // After a cancel, acceptBackup starts a new run that reaches state 4 again.
        ctx.uiFacade.acceptBackup();
        awaitState(4);
        ctx.uiFacade.pauseBackup();
        awaitState(5);
        // The first count is taken half a second after the pause, so the later count can only
        // differ if sending goes on while paused.
        Thread.sleep(500);
        int sent = CloudStore.get().list(CloudStore.PHOTO_LIB).size();
        Thread.sleep(1500);
        assertEquals("no upload while paused", sent, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
        // The facade still reports 5 after the wait, so nothing moved the run on by itself.
        assertEquals(5, ctx.uiFacade.getStateId());

        // Play on the paused run resumes it, with the watch for new photos.
        ctx.uiFacade.acceptBackup();
        awaitState(7);
        // Mode 0 marks a run that sent everything: all 3 photos are now in the library.
        assertEquals(0, ctx.uiFacade.getFinishMode());
        assertEquals(3, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
        // Dated now, after the run has finished, so it is a new photo for the watch to pick up.
        File d = photo(camera, "d.jpg", System.currentTimeMillis());
        MediaStoreProvider.scan(app);
        // A row with an _id for d.jpg's path shows the engine collected it into its table without
        // a new start.
        await("new photo collected", () -> column(d, "_id") != null);
    }

    @Test
    public void wifiAndLowBatteryHoldTheRun() throws Exception {
        System.setProperty("velnelia.cloud.bps", String.valueOf(256 * 1024));
        AlbumBackupPluginContext ctx = start();
        awaitState(4);

        // Only the network type changes: the mobile network is still reported as connected.
        setWifi(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // State 6 holds the run: off Wi-Fi it stops sending without finishing.
        awaitState(6);
        setWifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Leaving 6 to any state counts, because the next state depends on how far the upload had
        // got.
        awaitLeaving(6);

        // 10 out of a scale of 100 while discharging holds the run.
        battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        awaitState(6);
        // The same 10 % while charging releases the hold, so a low level alone does not hold the
        // run.
        battery(10, BatteryManager.BATTERY_STATUS_CHARGING);
        awaitLeaving(6);
        battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        awaitState(6);
        // Switching pause-on-low-battery off lets the run go on with the battery still low.
        ctx.config.setAutoPauseOnLowBattery(false);
        // With the switch off the held run goes on and completes with all three photos.
        awaitState(7);
        assertEquals(3, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
    }

    @Test
    public void settingsSwitchesShowStoredValuesAndSteerTheEngine() throws Exception {
        // Stored: auto backup off, pause on low battery on (its default).
        new AlbumBackupConfig().setAutoBackup(false);
        // With auto backup off the run stops at state 3 and does not send on its own.
        start();
        awaitState(3);
        // Built after the engine start, so the switches show the stored values: auto off, low
        // battery pause on.
        AlbumBackupSettingActivity settings = Robolectric.buildActivity(AlbumBackupSettingActivity.class).setup().get();
        CompoundButton auto = settings.findViewById(R.id.album_backup_settings_auto_backup);
        CompoundButton lowBattery = settings.findViewById(R.id.album_backup_settings_auto_pause_on_low_battery);
        assertFalse(auto.isChecked());
        assertTrue(lowBattery.isChecked());

        // Pause on low battery off: the run goes on at 10 %.
        lowBattery.performClick();
        // Sent after the low battery switch is off, so the 10 % level must not hold the run.
        battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Switching auto backup on lets the waiting run go ahead to state 7.
        auto.performClick();
        awaitState(7);
        assertEquals(3, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
        // Auto backup on: a new photo is backed up by itself in a new round.
        File d = photo(camera, "d.jpg", System.currentTimeMillis());
        MediaStoreProvider.scan(app);
        // Checked by content hash, so it holds whatever name the store gives the new photo.
        await("new photo in the cloud", () -> CloudStore.get().contains(sha1(d)));
        awaitState(7);
        // Pause on low battery on again, at 10 %.
        lowBattery.performClick();
        // Turning the switch on again while the last battery broadcast is still 10 % discharging
        // holds the run at once.
        awaitState(6);
    }

    @Test
    public void albumChoiceChangeTellsListenersTheNewAlbums() {
        AlbumBackupConfig config = new AlbumBackupConfig();
        List<Object> told = new ArrayList<>();
        // The listener gets the changed key and the new value; here the value is the same kind of
        // iterator of ids that was passed in, drained in order.
        config.addOnConfigChangeListener((key, value) -> ((Iterator<?>) value).forEachRemaining(told::add));
        config.setCollectAlbums(Arrays.asList(bucketId(camera), bucketId(other)).iterator());
        // Both ids arrive in the order given, Camera then Other.
        assertEquals(Arrays.asList(bucketId(camera), bucketId(other)), told);
    }

    @Test
    public void reportsAlbumStatusAndDeviceInfo() throws Exception {
        // Makes the status report carry backupEnabled as true.
        plugin.setBackupEnabled(true);
        AlbumBackupPluginContext ctx = start();
        awaitState(7);
        ctx.uiFacade.acceptBackup();
        // Dated one second after now, so it is later than the run's start; the three setUp photos
        // are an hour older and are not counted.
        photo(camera, "new.jpg", System.currentTimeMillis() + 1000);
        // Reports are taken from a shared list, so the count before the broadcast marks where this
        // test's report will be.
        int before = VelneliaHelper.a().getBizManager().getReports().size();

        // An empty intent is enough to make the receiver send an album status report.
        new AlbumStatusBroadcastReceiver().onReceive(app, new Intent());
        await("report", () -> VelneliaHelper.a().getBizManager().getReports().size() > before);
        VelneliaHelper.AlbumStatusReport report = VelneliaHelper.a().getBizManager().getReports().get(before);
        assertTrue(report.backupEnabled);
        assertEquals("photos added since the backup start", 1, report.count);
        // The duration is expected to be positive and under a minute, as the run was started in
        // this test.
        assertTrue(report.totalDuration > 0 && report.totalDuration < 60_000);

        AlbumBackupPluginContext.reportDeviceInfo();
        // The device is recorded as an entry that starts with the model name followed by "|".
        await("device recorded", () -> RequestChannel.devices().stream().anyMatch(dev -> dev.startsWith(Build.MODEL + "|")));
        AtomicReference<Integer> answer = new AtomicReference<>();
        ctx.queryDeviceInfo(new BaseCallback<VelneliaPB.DiskUserInfoGetMsgRsp>() {
            @Override
            protected void onResult(IWyFileSystem.WyErrorStatus status, VelneliaPB.DiskUserInfoGetMsgRsp rsp) {
                // A null response is stored as -1, so a missing answer cannot pass as error code
                // 0.
                answer.set(rsp != null ? status.errorCode : -1);
            }
        });
        await("2201 answer", () -> answer.get() != null);
        assertEquals(0, (int) answer.get());
    }

    @Test
    public void runFinishesWhenAJobCannotBeBuilt() throws Exception {
        System.setProperty("velnelia.cloud.bps", String.valueOf(256 * 1024));
        AlbumBackupPluginContext ctx = start();
        awaitState(4);
        // Deletes c.jpg's row while the slowed run is sending, so no job can be built for that
        // photo.
        new TaskWriter(app).deleteTask(taskIdOf(new File(camera, "c.jpg")));
        awaitState(7);
        // The run still finishes: 2 photos sent, 1 counted as failed, and c.jpg never reaches the
        // store.
        assertEquals(2, ctx.uiFacade.getSuccessCount());
        assertEquals(1, ctx.uiFacade.getFailCount());
        assertFalse(CloudStore.get().contains(sha1(new File(camera, "c.jpg"))));
    }

    /**
     * Only states reported after the listener is added are recorded, so tests wait for states the
     * engine reaches after start returns.
     */
    private AlbumBackupPluginContext start() {
        plugin.start();
        AlbumBackupPluginContext ctx = plugin.getContext();
        // Told after the facade has taken in the new state.
        ctx.uiFacade.addStateListener((from, to) -> states.add(to));
        return ctx;
    }

    /**
     * Only the latest recorded id is checked, so a state entered and left between two polls is
     * missed; each test that waits for state 4 first lowers the upload rate.
     */
    private void awaitState(int id) throws InterruptedException {
        await("state " + id, () -> !states.isEmpty() && states.get(states.size() - 1) == id);
    }

    /**
     * Called only after an awaitState, so the list is never empty when its last entry is read.
     */
    private void awaitLeaving(int id) throws InterruptedException {
        await("leaving state " + id, () -> states.get(states.size() - 1) != id);
    }

    /**
     * Fills 256 KiB with random bytes seeded from the name's hash, so a given name always gives
     * the same bytes and the same SHA-1.
     */
    private static File photo(File album, String name, long time) throws IOException {
        album.mkdirs();
        File f = new File(album, name);
        byte[] bytes = new byte[256 * 1024];
        new Random(name.hashCode()).nextBytes(bytes);
        // A JPEG start and end marker first, so EXIF readers see an empty picture.
        System.arraycopy(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9}, 0, bytes, 0, 4);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        // The modification time is the photo date the tests control, such as an hour back or now.
        f.setLastModified(time);
        return f;
    }

    /**
     * The album id is the decimal String.hashCode of the lower-cased absolute path, so the same
     * folder always maps to the same id; a negative hash gives a leading minus sign.
     */
    private static String bucketId(File album) {
        return String.valueOf(album.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
    }

    /**
     * Wraps the checked IOException so the hash can be used inside BooleanSupplier lambdas.
     */
    private static String sha1(File f) {
        try {
            return CloudStore.sha1(f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String fileIdOf(File photo) {
        return column(photo, "file_id");
    }

    /**
     * Long.parseLong throws when the photo has no row, since column then returns null.
     */
    private long taskIdOf(File photo) {
        return Long.parseLong(column(photo, "_id"));
    }

    private String column(File photo, String column) {
        // The engine closes the database after each use, under this lock.
        synchronized (AlbumBackupDbHelper.class) {
            return query(photo, column);
        }
    }

    /**
     * Matches the exact absolute path and returns the first row's value, or null when there is no
     * row; try-with-resources closes the cursor.
     */
    private String query(File photo, String column) {
        try (Cursor c = AlbumBackupDbHelper.getInstance(app).getReadableDatabase().query("tbl_album_backup",
                new String[] {column}, "path = ?", new String[] {photo.getAbsolutePath()}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Either way the network stays connected; only its type switches between Wi-Fi and mobile.
     */
    private void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Sticky, so receivers registered later still get the latest level; with a scale of 100 the
     * level is a percentage.
     */
    private void battery(int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /**
     * Polls every 20 ms for up to 30 s; fail throws, which ends the loop when time runs out.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The device clock moves with real time, so the engine's delayed messages come due.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives the engine's worker threads time to run between the looper
            // advances.
            Thread.sleep(20);
        }
    }
}
