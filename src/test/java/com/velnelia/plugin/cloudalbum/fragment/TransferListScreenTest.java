/*
 * Drives the transfer list screen under Robolectric against real upload and download jobs,
 * checking its rows, headers, dialogs and the stored job states. Each test seeds jobs through the
 * helpers: photo writes a file of seeded random bytes, upload queues files through a short-lived
 * TaskPresenter, and downloaded fetches a cloud-stored photo to device storage. The test then
 * opens the screen and polls with until, which advances the main looper while the transfer threads
 * keep working. Rows are read by forcing a measure and layout on the list on every lookup, so a
 * list position maps to a child view.
 */
package com.velnelia.plugin.cloudalbum.fragment;

import static android.os.Looper.getMainLooper;
import static com.velnelia.plugin.cloudalbum.activity.CloudAlbumScreenTest.findText;
import static com.velnelia.plugin.cloudalbum.activity.CloudAlbumScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.transmission.upload.UploadManager;
import com.tencent.weiyun.transmission.upload.transferlist.UploadBean;
import com.tencent.weiyun.transmission.upload.transferlist.UploadTransferListHelper;
import com.velnelia.plugin.HostExample;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.activity.TaskManageActivity;
import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

import cooperation.weiyun.TransmissionHelper;
import cooperation.weiyun.channel.HttpChannel;
import cooperation.weiyun.sdk.download.WyDownloader;
import cooperation.weiyun.sdk.download.transferlist.DownloadBean;
import cooperation.weiyun.sdk.download.transferlist.DownloadTransferListHelper;
import cooperation.weiyun.utils.PreferenceUtils;

import org.apache.http.HttpHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The transfer list screen, run from the plug-in start over the cloud store's real jobs. */
@RunWith(RobolectricTestRunner.class)
public class TransferListScreenTest {
    /**
     * Key that both transfer-list helpers are read under; its numeric suffix is the same id the
     * preference calls in batchActions use.
     */
    private static final String KEY = "velnelia_10001";
    /**
     * Application context, used for the cache and files directories, system services and
     * preferences.
     */
    private final Context app = BaseApplicationImpl.getApplication();
    /**
     * Replaced by every open(), so the helpers always read the most recently built screen.
     */
    private TaskManageActivity screen;

    @Before
    public void setUp() {
        // Uploads of 1 MB run for about 16 s at this rate, so they are seen running.
        System.setProperty("velnelia.cloud.bps", "65536");
        HostExample.startPlugin();
    }

    @After
    public void tearDown() {
        // Suspending all uploads first means no job keeps transferring after the test; the speed
        // property is then cleared so the next setUp sets it afresh.
        UploadManager.getInstance().suspendAll();
        System.clearProperty("velnelia.cloud.bps");
    }

    // ---- jobs ----

    @Test
    public void showTransfers() throws Exception {
        // With no jobs queued, the screen shows the empty view and its membership guide button.
        open();
        View empty = screen.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Open membership", ((TextView) screen.findViewById(R.id.guide_action_button)).getText().toString());
        screen.findViewById(R.id.guide_action_button).performClick();
        // The button starts its activity for a result, so the shadow records it as the next
        // activity started for a result.
        Intent vip = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(QQBrowserActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getStringExtra("url").contains("jhan_wdwj"));

        // The download finishes before the uploads are queued, so it lands under Finished.
        File saved = downloaded("done.jpg");
        upload(photo("a.jpg", 1024), photo("b.jpg", 1024));
        open();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        // Five rows: the Transferring header, two uploads, the Finished header and the one
        // download.
        assertEquals(5, adapter().getCount());
        assertEquals("Transferring (2)", text(row(0), R.id.transfer_header_title));
        assertEquals("Pause all", text(row(0), R.id.transfer_header_primary));
        assertEquals("a.jpg", text(row(1), R.id.transfer_item_name)); // oldest first
        assertEquals("Uploading", text(row(1), R.id.transfer_item_status));
        // The speed text is filled only after progress has been reported, so it is polled rather
        // than asserted at once.
        until("speed", () -> text(row(1), R.id.transfer_item_speed).endsWith("/s"));
        assertTrue(((ProgressBar) row(1).findViewById(R.id.transfer_item_progress)).getProgress() > 0);
        assertEquals("b.jpg", text(row(2), R.id.transfer_item_name));
        assertEquals("Waiting", text(row(2), R.id.transfer_item_status));
        assertEquals("Finished", text(row(3), R.id.transfer_header_title));
        assertEquals("done.jpg", text(row(4), R.id.transfer_item_name));
        assertEquals("Saved in " + saved.getParent(), text(row(4), R.id.transfer_item_status));

        // paused and started again with no speed limit, the uploads finish: all three rows are under "Finished"
        System.clearProperty("velnelia.cloud.bps");
        // The first click pauses every upload and turns the label into Start all; the second click
        // resumes them.
        row(0).findViewById(R.id.transfer_header_primary).performClick();
        until("start all", () -> "Start all".equals(text(row(0), R.id.transfer_header_primary)));
        row(0).findViewById(R.id.transfer_header_primary).performClick();
        // Four rows: the Finished header and three finished rows, since the Transferring header
        // goes once nothing is left to transfer.
        until("uploads finished", () -> adapter().getCount() == 4 && "Finished".equals(text(row(0), R.id.transfer_header_title)));
        List<String> names = new ArrayList<>();
        // Only membership is checked, not the order of the finished rows.
        for (int k = 1; k < 4; k++) {
            names.add(text(row(k), R.id.transfer_item_name));
        }
        assertTrue(names.containsAll(List.of("a.jpg", "b.jpg", "done.jpg")));

        // the next upload runs the upload speed test a second time; the one after still finishes
        for (String name : List.of("c.jpg", "d.jpg")) {
            // upload answers the ids of every job in the list, and the test takes the last of them
            // as the one just queued.
            List<Long> ids = upload(photo(name, 4));
            // For c.jpg the ids are a, b and c, so 3 + 2 = 5 rows; for d.jpg 4 + 2 = 6.
            until(name, () -> uploadState(ids.get(ids.size() - 1)) == UploadManager.STATE_SUCCESS
                    && adapter().getCount() == ids.size() + 2); // the header, the download and the uploads
        }
    }

    @Test
    public void pauseOrResumeOneTransfer() throws Exception {
        // The only job in the list, so index 0 is its id.
        long id = upload(photo("a.jpg", 1024)).get(0);
        open();
        assertEquals("Uploading", text(row(1), R.id.transfer_item_status));
        // A tap on a running upload row pauses it, and a tap on a paused row resumes it.
        tap(1);
        untilStatus(1, "Paused");
        assertEquals(UploadManager.STATE_SUSPEND, uploadState(id));
        tap(1);
        untilStatus(1, "Uploading");

        // Switching to a mobile connection makes the next tap ask first: the job stays running
        // until the dialog is confirmed, and only then does the row turn Paused.
        network(false);
        tap(1);
        assertTrue(screen.customDialog.isShowing()); // the warning asks first
        assertEquals(UploadManager.STATE_RUNNING, uploadState(id));
        confirm();
        untilStatus(1, "Paused");
    }

    @Test
    public void removeTransfer() throws Exception {
        File saved = downloaded("done.jpg");
        long id = upload(photo("a.jpg", 1024)).get(0);
        open();
        // The long-press dialog removes the upload, leaving the header and the download (2 rows);
        // uploadState answers -1 because the job is gone from the stored list.
        longPress(1);
        confirm();
        until("upload removed", () -> adapter().getCount() == 2);
        assertEquals(-1, uploadState(id));

        // The download has moved to position 1. Its first confirm leads to a second dialog
        // carrying the checkbox, and confirming that one with the box checked deletes the saved
        // file as well.
        longPress(1);
        confirm();
        BaseFragmentActivity host = screen;
        assertEquals("Also delete the local file", host.customDialog.checkBox.getText().toString());
        host.customDialog.checkBox.setChecked(true);
        confirm();
        until("empty", () -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertFalse(saved.exists());
        assertTrue(DownloadTransferListHelper.getTransferList(KEY).isEmpty());
    }

    @Test
    public void batchActions() throws Exception {
        File saved = downloaded("done.jpg");
        // the missing file fails at once; a.jpg runs and b.jpg waits behind it
        List<Long> ids = upload(new File(app.getCacheDir(), "gone.jpg"), photo("a.jpg", 1024), photo("b.jpg", 1024));
        open();
        // Six rows: the Transferring header, three uploads, the Finished header and the download.
        assertEquals(6, adapter().getCount());
        // the finished header clears the finished rows, here keeping their files
        row(4).findViewById(R.id.transfer_header_primary).performClick();
        confirm();
        // After clearing, the header and the three uploads remain.
        until("finished cleared", () -> adapter().getCount() == 4);
        assertTrue(DownloadTransferListHelper.getTransferList(KEY).isEmpty());
        assertTrue(saved.exists());

        // the running header pauses all; then the options menu retries (the missing file fails again) and clears the failed
        row(0).findViewById(R.id.transfer_header_primary).performClick();
        // The ids follow the insert order that the upload helper spaces out, so index 1 is a.jpg
        // and index 2 is b.jpg.
        until("paused", () -> uploadState(ids.get(1)) == UploadManager.STATE_SUSPEND);
        assertEquals(UploadManager.STATE_SUSPEND, uploadState(ids.get(2)));
        until("start all", () -> "Start all".equals(text(row(0), R.id.transfer_header_primary)));
        // menu() opens the options through this view, so it has to be visible at this point.
        assertEquals(View.VISIBLE, screen.f.getVisibility());
        menu("Retry failed");
        until("pause all", () -> "Pause all".equals(text(row(0), R.id.transfer_header_primary)));
        assertTrue(UploadManager.getInstance().canSuspendAll());
        until("failed again", () -> uploadState(ids.get(0)) == UploadManager.STATE_FAILED);
        menu("Clear failed");
        // The header plus a.jpg and b.jpg remain, which makes three rows.
        until("failed cleared", () -> adapter().getCount() == 3);
        assertEquals(-1, uploadState(ids.get(0)));

        // with a coupon, uploads running and a non-VIP user, the list offers the speed-up trial; a tap uses the coupon
        PreferenceUtils.putString(app, "10001", "upload_coupon_count", "1");
        open();
        until("speed up", () -> row(0).findViewById(R.id.transfer_header_secondary).getVisibility() == View.VISIBLE);
        assertEquals("Speed up", text(row(0), R.id.transfer_header_secondary));
        row(0).findViewById(R.id.transfer_header_secondary).performClick();
        until("countdown", () -> row(0).findViewById(R.id.transfer_header_hint).getVisibility() == View.VISIBLE);
        // The hint showing 59 tells that the countdown has started from its minute-long length.
        assertTrue(text(row(0), R.id.transfer_header_hint).contains("59"));
        assertEquals("0", PreferenceUtils.getString(app, "10001", "upload_coupon_count"));
        // once its minute is over (the stored start set back), no coupon is left: the trial is not offered again
        PreferenceUtils.putString(app, "10001", "upload_try_boost_time", String.valueOf(System.currentTimeMillis() - 61000));
        open();
        // The test asserts that something is absent, so it cannot poll; settling gives the header
        // time to redraw first.
        settle(2);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.transfer_header_secondary).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.transfer_header_hint).getVisibility());
        assertTrue(UploadManager.getInstance().canSuspendAll());
        // the trial lifted the speed limit: started again, the uploads finish at once (1 KB/s would take 1000 s)
        System.setProperty("velnelia.cloud.bps", "1024");
        row(0).findViewById(R.id.transfer_header_primary).performClick();
        until("start all", () -> "Start all".equals(text(row(0), R.id.transfer_header_primary)));
        row(0).findViewById(R.id.transfer_header_primary).performClick();
        // The Finished header plus a.jpg and b.jpg make three rows.
        until("finished", () -> "Finished".equals(text(row(0), R.id.transfer_header_title)) && adapter().getCount() == 3);
    }

    @Test
    public void vipHintLeavesWithThePause() throws Exception {
        // a member sees the speed-up hint while the uploads run; once all are paused the header hides it
        CloudStore.get().setVip(true);
        // The finally block restores the non-member state even when an assertion fails.
        try {
            upload(photo("a.jpg", 1024));
            open();
            until("hint", () -> row(0).findViewById(R.id.transfer_header_hint).getVisibility() == View.VISIBLE);
            assertEquals("VIP speed-up is on", text(row(0), R.id.transfer_header_hint));
            row(0).findViewById(R.id.transfer_header_primary).performClick();
            until("start all", () -> "Start all".equals(text(row(0), R.id.transfer_header_primary)));
            assertEquals(View.INVISIBLE, row(0).findViewById(R.id.transfer_header_hint).getVisibility());
        } finally {
            CloudStore.get().setVip(false);
        }
    }

    // ---- faults the jobs rest on ----

    @Test
    public void headerAndCountsLeaveJobsAlone() throws Exception {
        // drawing the running header asks whether anything can be paused: it used to restart every download
        FileItem item = CloudStore.get().put(photo("big.jpg", 1024), "big.jpg", null, null, 0, 0, 0, null);
        long download = WyDownloader.getInstance().download(TransmissionHelper.createDownloadFile(item.fileId,
                item.fileName, item.sha, item.fileSize, item.libId, item.pDirKey, item.thumbUrl),
                new File(app.getFilesDir(), "saved").getPath(), null);
        // The job is suspended right away; the rest of this block checks that drawing the screen
        // leaves it suspended.
        WyDownloader.getInstance().suspendJob(download);
        open();
        // Two rows: the header and the paused download.
        until("paused row", () -> adapter().getCount() == 2 && "Paused".equals(text(row(1), R.id.transfer_item_status)));
        assertEquals("Start all", text(row(0), R.id.transfer_header_primary));
        // Settling lets any restart the header might trigger take effect before the stored state
        // is read.
        settle(2);
        assertEquals(WyDownloader.STATE_SUSPEND, DownloadTransferListHelper.getTransferList(KEY).get(0).state);

        // a recount counts the failed tasks only, and keeps the speed estimate while an upload is on its way
        upload(new File(app.getCacheDir(), "gone.jpg"), photo("a.jpg", 1024));
        TaskPresenter presenter = TaskPresenter.create(app, null);
        List<String> speeds = new ArrayList<>();
        // A dynamic proxy implements the listener, records the strings passed to onSpeedChanged
        // and answers false for boolean methods and null for every other one.
        presenter.addListener((TaskPresenter.TaskChangeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TaskPresenter.TaskChangeListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSpeedChanged")) {
                        speeds.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Tasks are reloaded on every poll. Exactly one task fails, because gone.jpg fails while
        // a.jpg keeps running.
        until("failed upload", () -> { presenter.reloadTasks(); return presenter.getFailedCount() == 1; });
        // An empty string would mean the speed estimate had been dropped during the recount.
        assertFalse(speeds.contains(""));
        presenter.destroy();
    }

    @Test
    public void speedTestEndsWithTheList() throws Exception {
        // the upload server is kept busy, so the speed test that a running upload starts is still on its way
        // when the list closes; it finishes, and no test follows five minutes later
        HttpHost server = HttpChannel.a().getRoutePlanner().determineRoute(new HttpHost("upload"), null, null).getTargetHost();
        upload(photo("a.jpg", 1024));
        TaskPresenter presenter = TaskPresenter.create(app, null);
        presenter.reloadTasks();
        // The open socket keeps the server busy. try-with-resources closes it only after destroy,
        // so the speed test is still running when the presenter goes and can then finish.
        try (Socket busy = new Socket(server.getHostName(), server.getPort())) {
            until("running upload", () -> presenter.downloadSpeed > 0); // the speed test starts with it
            // Half a second of real time lets the speed test get under way before the presenter is
            // destroyed.
            Thread.sleep(500);
            presenter.destroy();
        }
        until("speed test done", () -> presenter.uploadSpeed > 0);
        // Resetting to 0 means that any later speed test would show up as a non-zero value.
        presenter.uploadSpeed = 0;
        // Six minutes of looper time covers the five-minute interval; the real sleep lets a
        // background test run if one had been scheduled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
        Thread.sleep(1000);
        assertEquals(0, presenter.uploadSpeed);
    }

    // ---- helpers ----

    private void open() {
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window, so the list can lay out.
        screen = Robolectric.buildActivity(TaskManageActivity.class).setup().visible().get();
        // Loading has finished once there are rows, or once the empty view is shown.
        until("loaded", () -> adapter().getCount() > 0 || screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    /** Runs the main looper (and lets the transfer threads work) until the condition holds. */
    private static void until(String what, BooleanSupplier done) {
        // Up to 400 rounds of 100 ms looper time plus 25 ms of real sleep: about 40 s of looper
        // time and 10 s of wall sleep. The condition is checked only after the first idle.
        for (int k = 0; k < 400; k++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private void untilStatus(int position, String status) {
        until(status, () -> status.equals(text(row(position), R.id.transfer_item_status)));
    }

    private TransferListAdapter adapter() {
        return (TransferListAdapter) list().getAdapter();
    }

    private ListView list() {
        // The list creates child views only when it is laid out, so a fixed 720×2000 measure and
        // layout is forced on every call; this also picks up fresh adapter data.
        ListView list = screen.findViewById(R.id.upload_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /** The row the list shows at a position. */
    private View row(int position) {
        ListView list = list();
        // Children are indexed from the first visible position, so the position is offset by it; a
        // row that is not laid out comes back as null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tap(int position) {
        // performItemClick calls the list's item click listener the way a tap would, and settle
        // then lets the screen react.
        list().performItemClick(row(position), position, adapter().getItemId(position));
        settle(2);
    }

    private void longPress(int position) {
        ListView list = list();
        // The long-click listener is called directly with the row and its id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, adapter().getItemId(position));
    }

    /** Confirms the dialog the screen shows. */
    private void confirm() {
        // The right-hand dialog button confirms, and idling runs the work that the click posts.
        screen.customDialog.findViewById(R.id.dialogRightBtn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void menu(String item) {
        screen.f.performClick();
        // The menu is the most recent dialog; findText looks for the entry by its label, and the
        // assertion reports the label when it is missing.
        View entry = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        assertNotNull(item, entry);
        entry.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // false gives a connected mobile network and true gives Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private File photo(String name, int kb) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // kb is in kilobytes: 1024 gives a 1 MB file and 4 gives 4096 bytes.
        byte[] bytes = new byte[kb * 1024];
        // The bytes are seeded from the name's hash, so the same name writes the same content on
        // every run.
        new Random(name.hashCode()).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Queues the files as the album's back-up does (one after another); answers the job ids. */
    private List<Long> upload(File... files) throws Exception {
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
            // The pause between files keeps the jobs' insert times distinct, so their order in the
            // list is fixed.
            Thread.sleep(5); // distinct insert times
        }
        // A presenter of its own queues the files and is destroyed right away, separate from the
        // screen's.
        TaskPresenter presenter = TaskPresenter.create(app, null);
        presenter.uploadFiles(paths, null, true);
        presenter.destroy();
        List<Long> ids = new ArrayList<>();
        // Answers the ids of every upload in the list, not only the ones just queued.
        for (UploadBean bean : UploadTransferListHelper.getTransferList(KEY)) {
            ids.add(bean.id);
        }
        settle(1);
        return ids;
    }

    /**
     * Looks the job up in the stored list on every call, so it reflects the latest state.
     */
    private int uploadState(long id) {
        for (UploadBean bean : UploadTransferListHelper.getTransferList(KEY)) {
            if (bean.id == id) {
                return bean.state;
            }
        }
        // -1 means the job is no longer in the list, which the removal tests rely on.
        return -1;
    }

    /** A photo stored in the cloud and downloaded to this device; answers the saved file. */
    private File downloaded(String name) throws Exception {
        FileItem item = CloudStore.get().put(photo(name, 4), name, null, null, 0, 0, 0, null);
        // Downloads go to a saved folder under the files directory.
        File dir = new File(app.getFilesDir(), "saved");
        WyDownloader.getInstance().download(TransmissionHelper.createDownloadFile(item.fileId, item.fileName,
                item.sha, item.fileSize, item.libId, item.pDirKey, item.thumbUrl), dir.getPath(), null);
        // Polls for up to 200 × 20 ms, about 4 s. Only the first entry is checked, which holds as
        // long as this is the only download.
        for (int k = 0; k < 200; k++) {
            List<DownloadBean> beans = DownloadTransferListHelper.getTransferList(KEY);
            if (!beans.isEmpty() && beans.get(0).state == WyDownloader.STATE_SUCCESS) {
                // The file path is taken from the download record rather than built from the
                // folder name.
                return new File(beans.get(0).localPath);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("download did not finish");
    }
}
