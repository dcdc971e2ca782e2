/*
 * Robolectric tests that drive CloudAlbumActivity after the plug-in has started. Each test builds
 * the screen with start, which sets the source extra, brings the activity up and settles. The test
 * then acts through clicks, long clicks, touch events and activity results, and checks views,
 * toasts, started intents and the contents of CloudStore. Photos are real PNG files put into
 * CloudStore with a taken time and a location, so the adapter shows them grouped by day, newest
 * first. setUp releases the album cache and starts the plug-in before every test. tearDown clears
 * the system properties that tests use for a password, an http base and an upload speed.
 */
package com.velnelia.plugin.cloudalbum.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.ForwardRecentActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.photo.PhotoListActivity;
import com.tencent.mobileqq.filemanager.data.ForwardFileInfo;
import com.tencent.mobileqq.filemanager.fileviewer.FileBrowserActivity;
import com.tencent.mobileqq.wxapi.WXShareHelper;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.CloudStore;
import com.velnelia.plugin.HostExample;
import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.fragment.WyQzoneGuideDialog;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

import cooperation.qzone.QZoneShareActivity;
import cooperation.weiyun.utils.PreferenceUtils;
import cooperation.weiyun.utils.WeiyunPathUtil;

import unnamed.UnBackupPhotoCountRunnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The cloud album screen, run from the plug-in start with the cloud store and the host stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumScreenTest {
    /**
     * DAY1 and DAY2 are 172800000 ms (two days) apart, so photos taken at them fall into separate
     * day groups. DAY2 is the newer time, so its group is listed first.
     */
    private static final long DAY1 = 1735725600000L; // 2025-01-01 10:00 UTC+8
    private static final long DAY2 = 1735898400000L; // 2025-01-03 10:00 UTC+8
    /**
     * The casts to android.app.Application further down rely on this context being the application
     * itself.
     */
    private final Context app = BaseApplicationImpl.getApplication();
    /**
     * Scratch directory for PNG sources before they are put into CloudStore. It is written by
     * putPhoto and saveSelectedToPhone.
     */
    private File photoSource;

    @Before
    public void setUp() {
        CloudAlbumDataService.getInstance().release(); // a new process: no album cached from another test
        HostExample.startPlugin();
        photoSource = new File(app.getCacheDir(), "src");
        photoSource.mkdirs();
    }

    @After
    public void tearDown() {
        // Clears the properties that some tests set, so a password, http base or upload speed from
        // one test does not reach the next.
        System.clearProperty("velnelia.album.password");
        System.clearProperty("velnelia.http.base");
        System.clearProperty("velnelia.cloud.bps");
    }

    // ---- jobs ----

    @Test
    public void passwordGate() {
        // Without the password property the form stays GONE.
        CloudAlbumActivity open = start("source_qfile_assistant");
        assertEquals(View.GONE, open.findViewById(R.id.password_input_container).getVisibility());

        // The gate is checked with one photo stored and the password property set, so the form and
        // the verify field both show over the album.
        putPhoto("a.png", DAY1, 0, 0);
        System.setProperty("velnelia.album.password", "1234");
        CloudAlbumActivity a = start("source_qfile_assistant");
        View form = a.findViewById(R.id.password_input_container);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_verify_view).getVisibility());
        View cell = a.findViewById(R.id.velnelia_album_item_0);
        // Started activities are cleared first, so the null check after the tap reflects only that
        // tap. A real touch through tapOn is used instead of performClick, so the view on top at
        // that point receives it.
        shadowOf((android.app.Application) app).clearNextStartedActivities();
        tapOn(a, cell); // the form's blank area over a photo keeps the tap
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
        // A wrong code toasts and leaves the form in place. The right code hides the form, and
        // then the same tap reaches the photo and opens the file browser.
        typePassword(a, "0000");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.getVisibility());
        typePassword(a, "1234");
        assertEquals(View.GONE, form.getVisibility());
        tapOn(a, cell);
        nextStarted(FileBrowserActivity.class);
    }

    @Test
    public void loadShowAndPullToRefresh() throws Exception {
        // With an empty store, the empty view and its title show.
        CloudAlbumActivity empty = start("source_qfile_assistant");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.album_empty_view).getVisibility());
        assertEquals("No photos in the cloud yet", text(empty, R.id.album_empty_title));

        // Only a.png, the older photo, carries a location. The location view is therefore checked
        // on the older day's header at row 3; row 1 is the DAY2 header and row 2 its grid.
        putPhoto("a.png", DAY1, 22.5, 114.0);
        putPhoto("b.png", DAY2, 0, 0);
        CloudAlbumActivity a = start("source_qfile_assistant");
        assertEquals(View.GONE, a.findViewById(R.id.album_empty_view).getVisibility());
        CloudAlbumAdapter adapter = adapter(a);
        assertEquals(5, adapter.getCount()); // placeholder, then per day a header and a grid row
        // The header's date text is checked only by its prefix.
        View newest = row(a, 1);
        assertTrue(text(newest, R.id.velnelia_album_item_wrapper_date).startsWith("2025"));
        View olderHeader = row(a, 3);
        // Waits one second before the location view is checked.
        settle(1);
        assertEquals(View.VISIBLE, olderHeader.findViewById(R.id.velnelia_album_item_wrapper_location).getVisibility());
        // Row 4 is the older day's grid, which holds one photo. Cell 0 shows a.png with its name
        // as the content description, and its thumbnail must finish loading. Cell 1 must be
        // INVISIBLE rather than GONE, so it still takes up its space in the row.
        View cell = row(a, 4).findViewById(R.id.velnelia_album_item_0);
        ImageView thumb = cell.findViewById(R.id.velnelia_image_album_item);
        assertEquals("a.png", thumb.getContentDescription());
        waitUntil(() -> ((URLDrawable) thumb.getDrawable()).getStatus() == URLDrawable.SUCCESSED);
        assertEquals(View.INVISIBLE, row(a, 4).findViewById(R.id.velnelia_album_item_1).getVisibility());

        // A third photo three days before DAY1 adds a new day. The drag from y=10 to y=600 on the
        // list is the pull gesture, and after settling the adapter grows from 5 to 7 rows: one
        // more header and one more grid row.
        putPhoto("c.png", DAY1 - 86400000L * 3, 0, 0);
        ListView list = a.findViewById(R.id.album_list);
        long t = 0;
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        settle(3);
        assertEquals(7, adapter.getCount());
    }

    @Test
    public void tapOpensFileBrowser() {
        // With a single photo, row 2 is its grid. The browser intent's fileinfo must carry the
        // name, and its string form must contain the stored file id.
        FileItem item = putPhoto("a.png", DAY1, 0, 0);
        CloudAlbumActivity a = start("source_qfile_assistant");
        row(a, 2).findViewById(R.id.velnelia_album_item_0).performClick();
        Intent browser = nextStarted(FileBrowserActivity.class);
        ForwardFileInfo info = browser.getParcelableExtra("fileinfo");
        assertEquals("a.png", info.getFileName());
        assertTrue(info.toString().contains(item.getFileId()));
    }

    @Test
    public void selectPhotos() {
        // a.png and b.png share DAY1, one minute apart, so both sit in row 4. c.png is alone on
        // DAY2, so its grid is row 2 and its header is row 1.
        putPhoto("a.png", DAY1, 0, 0);
        putPhoto("b.png", DAY1 + 60000, 0, 0);
        putPhoto("c.png", DAY2, 0, 0);
        CloudAlbumActivity a = start("source_qfile_assistant");
        View day1 = row(a, 4);
        // A long click enters edit mode with one photo selected and shows the checkboxes. Clicking
        // another cell toggles it in and out of the selection. The DAY2 header's checkbox then
        // adds its single photo, giving 2.
        day1.findViewById(R.id.velnelia_album_item_0).performLongClick();
        assertTrue(a.inEditMode);
        assertEquals("1 selected", title(a));
        assertEquals(View.VISIBLE, row(a, 4).findViewById(R.id.velnelia_cb_album_item).getVisibility());
        row(a, 4).findViewById(R.id.velnelia_album_item_1).performClick();
        assertEquals("2 selected", title(a));
        row(a, 4).findViewById(R.id.velnelia_album_item_1).performClick();
        assertEquals("1 selected", title(a));
        row(a, 1).findViewById(R.id.velnelia_album_item_wrapper_checkbox).performClick();
        assertEquals("2 selected", title(a));
        a.j.performClick(); // the title's cancel
        assertFalse(a.inEditMode);
        assertEquals("Cloud Album", title(a));
        assertEquals(View.GONE, row(a, 4).findViewById(R.id.velnelia_cb_album_item).getVisibility());

        // The back key only leaves edit mode and does not finish. Of the two clicks that follow,
        // the test expects only the second one to finish the activity.
        row(a, 2).findViewById(R.id.velnelia_album_item_0).performLongClick();
        assertTrue(a.inEditMode);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.inEditMode);
        assertFalse(a.isFinishing());
        row(a, 2).findViewById(R.id.velnelia_album_item_0).performLongClick();
        a.i.performClick(); // the title's back: first leaves edit mode, then closes
        assertFalse(a.inEditMode);
        assertFalse(a.isFinishing());
        a.i.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareSelected() throws Exception {
        FileItem item = putPhoto("a.png", DAY1, 0, 0);
        String link = "file://" + CloudStore.get().fileOf(item).getAbsolutePath();
        CloudAlbumActivity a = start("source_qfile_assistant");

        // Entries 0 and 1 start activities that receive the link as detail_url, and sharing ends
        // edit mode.
        shareVia(a, 0);
        assertEquals(link, nextStarted(ForwardRecentActivity.class).getStringExtra("detail_url"));
        assertFalse(a.inEditMode);
        shareVia(a, 1);
        assertEquals(link, nextStarted(QZoneShareActivity.class).getStringExtra("detail_url"));

        // Entry 2 only toasts until WXShareHelper.PACKAGE is installed. After that, entries 2 and
        // 3 send ACTION_SEND intents whose text ends with the link and whose scene extra tells
        // friend from timeline.
        shareVia(a, 2);
        assertEquals("The chat app is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo chatApp = new PackageInfo();
        chatApp.packageName = WXShareHelper.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(chatApp);
        shareVia(a, 2);
        Intent friend = nextSend();
        assertTrue(friend.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertEquals("friend", friend.getStringExtra("scene"));
        shareVia(a, 3);
        assertEquals("timeline", nextSend().getStringExtra("scene"));

        // Entry 4 puts the link on the clipboard as the first item of the primary clip.
        shareVia(a, 4);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveSelectedToPhone() throws Exception {
        // Two photos of different colours share the name same.png and are one minute apart. Saving
        // both must yield same.png and same(1).png in the download directory.
        FileItem one = CloudStore.get().put(png(new File(photoSource, "one.png"), 0xff112233), "same.png", null, null, DAY1, 0, 0, null);
        FileItem two = CloudStore.get().put(png(new File(photoSource, "two.png"), 0xff445566), "same.png", null, null, DAY1 + 60000, 0, 0, null);
        CloudAlbumActivity a = start("source_qfile_assistant");
        row(a, 2).findViewById(R.id.velnelia_album_item_0).performLongClick();
        row(a, 2).findViewById(R.id.velnelia_album_item_1).performClick();
        a.findViewById(R.id.middle_btn).performClick();
        assertFalse(a.inEditMode);
        File first = new File(WeiyunPathUtil.getDownloadDir(), "same.png");
        File second = new File(WeiyunPathUtil.getDownloadDir(), "same(1).png");
        waitUntil(() -> first.exists() && second.exists());
        // By SHA-1, the two saved files must be the two stored photos, in either order, and must
        // differ from each other.
        List<String> stored = List.of(CloudStore.sha1(CloudStore.get().fileOf(one)), CloudStore.sha1(CloudStore.get().fileOf(two)));
        assertTrue(stored.containsAll(List.of(CloudStore.sha1(first), CloudStore.sha1(second))));
        assertFalse(CloudStore.sha1(first).equals(CloudStore.sha1(second)));
        assertEquals(2, CloudStore.get().list(CloudStore.PHOTO_LIB).size()); // a save uploads nothing
    }

    @Test
    public void deleteSelected() {
        putPhoto("a.png", DAY1, 0, 0);
        putPhoto("b.png", DAY2, 0, 0);
        CloudAlbumActivity a = start("source_qfile_assistant");
        // Row 4 holds a.png. After the confirm dialog's right button and a settle, only b.png is
        // left, and the adapter is down to 3 rows: placeholder, header and grid.
        row(a, 4).findViewById(R.id.velnelia_album_item_0).performLongClick();
        a.findViewById(R.id.right_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogRightBtn).performClick();
        settle(3);
        List<FileItem> left = CloudStore.get().list(CloudStore.PHOTO_LIB);
        assertEquals(1, left.size());
        assertEquals("b.png", left.get(0).getFileName());
        assertEquals(3, adapter(a).getCount());
        assertFalse(a.inEditMode);
    }

    @Test
    public void backUpFromTheAlbum() throws Exception {
        // Two PNGs in the Camera folder under the velnelia.photos.dir property are the photos not
        // yet backed up. The card's status text is checked against that count.
        File camera = new File(System.getProperty("velnelia.photos.dir"), "Camera");
        camera.mkdirs();
        png(new File(camera, "p1.png"), 0xff336699);
        png(new File(camera, "p2.png"), 0xff993366);
        CloudAlbumActivity a = start("source_qfile_assistant");
        View card = a.findViewById(R.id.album_backup_card);
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("2张", text(a, R.id.album_backup_status));
        a.albumFragment.onDetach(); // the count still runs when the screen has left its fragment
        // Running the count by hand after onDetach must still give 2 and leave syncing false.
        // attach then joins the fragment back to the activity for the backup that follows.
        new UnBackupPhotoCountRunnable(a.albumFragment).run();
        assertEquals(2, CloudAlbumFragment.getUnBackupPhotoNum(a.albumFragment));
        assertFalse(a.albumFragment.syncing);
        a.albumFragment.attach(a);

        System.setProperty("velnelia.cloud.bps", "40"); // slow uploads, so the running state shows
        // The test waits until l is visible with the text 2 and the speed text ends in /s. Then it
        // lifts the limit, and the store must hold exactly 2 items.
        a.findViewById(R.id.album_backup_action).performClick();
        waitUntil(() -> a.l.getVisibility() == View.VISIBLE && "2".contentEquals(a.l.getText()));
        waitUntil(() -> text(a, R.id.album_backup_speed).endsWith("/s"));
        System.clearProperty("velnelia.cloud.bps");
        waitForCloud(2);
        // After the upload, l hides, the album shows the single day, and the card hides as well.
        waitUntil(() -> a.l.getVisibility() == View.GONE);
        waitUntil(() -> adapter(a).getCount() == 3); // one day: its header, then one row of 2
        waitUntil(() -> card.getVisibility() == View.GONE);

        // A third photo is added through the card body. The picker must start with a filter list,
        // and a result for request code 2 carrying that path must upload it, bringing the store to
        // 3.
        File p3 = png(new File(camera, "p3.png"), 0xff669933);
        a.findViewById(R.id.album_backup_card_body).performClick();
        settle(2);
        Intent picker = nextStarted(PhotoListActivity.class);
        assertNotNull(picker.getStringArrayListExtra("velnelia_filter_data"));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(p3.getAbsolutePath());
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PhotoConst.SELECTED_PATHS", picked));
        waitForCloud(3);
    }

    @Test
    public void moreMenuAndEntries() throws Exception {
        // For this source the sheet that appears after the click has no close-album entry, whose
        // text is the one clicked in feedSourceGuideAndCloseAlbum. Its task-manager entry starts
        // TaskManageActivity, and the select entry enters edit mode.
        CloudAlbumActivity a = start("source_qfile_assistant");
        a.f.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNull(findText(sheet.getWindow().getDecorView(), "关闭相册"));
        findText(sheet.getWindow().getDecorView(), "任务管理器").performClick();
        assertEquals(TaskManageActivity.class.getName(), nextStarted(TaskManageActivity.class).getComponent().getClassName());
        a.f.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择").performClick();
        assertTrue(a.inEditMode);

        // The banner opens the browser at a fixed URL while the cloud app is not installed. Once
        // its package is installed, the banner sends an OpenFromQQ action intent to that package
        // instead.
        a.findViewById(R.id.album_banner).performClick();
        assertEquals("https://www.velnelia.com", nextStarted(QQBrowserActivity.class).getStringExtra("url"));
        PackageInfo cloudApp = new PackageInfo();
        cloudApp.packageName = "com.qq.qcloud";
        shadowOf(app.getPackageManager()).installPackage(cloudApp);
        a.findViewById(R.id.album_banner).performClick();
        Intent open = nextAction("OpenFromQQ");
        assertEquals("com.qq.qcloud", open.getComponent().getPackageName());
    }

    @Test
    public void vipTipsBar() {
        // A non-VIP account sees the member prompt in the tips bar, and its action opens a VIP
        // page. After CloudStore is made VIP, the OK result of that page must refresh the bar to
        // the member text.
        CloudAlbumActivity a = start("source_qfile_assistant");
        settle(2);
        View tips = a.findViewById(R.id.tips_bar);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(texts(tips).contains("Members back up faster and get more space"));
        a.tipsBar.a().performClick();
        Intent vip = nextStarted(QQBrowserActivity.class);
        assertTrue(vip.getStringExtra("url").contains("jhan_wdwj"));
        CloudStore.get().setVip(true);
        shadowOf(a).receiveResult(vip, Activity.RESULT_OK, null);
        settle(2);
        assertTrue(texts(tips).contains("You are a member"));
    }

    // ---- rules, branches and faults mended ----

    @Test
    public void shareOverLimitToasts() throws Exception {
        // 101 photos on DAY1, one second apart, form a single day, so row 1 is its header. One
        // long click plus the header's checkbox selects all 101, one more than the 100 the toast
        // names, so the share button only toasts.
        for (int k = 0; k < 101; k++) {
            putPhoto("p" + k + ".png", DAY1 + k * 1000L, 0, 0);
        }
        CloudAlbumActivity a = start("source_qfile_assistant");
        row(a, 2).findViewById(R.id.velnelia_album_item_0).performLongClick();
        row(a, 1).findViewById(R.id.velnelia_album_item_wrapper_checkbox).performClick();
        assertEquals("101 selected", title(a));
        a.findViewById(R.id.left_btn).performClick();
        assertEquals("最多可以分享100文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedUpTrialForNonVipWithCoupon() {
        CloudAlbumActivity a = start("source_qfile_assistant");
        View speedUp = a.findViewById(R.id.album_backup_speedup);
        TaskPresenter.boostStartTime = 0; // no trial left running by another test in this process
        TaskPresenter.boostActive = false;
        speedUp.performClick(); // no coupon: nothing starts
        assertTrue(a.albumFragment.presenter.getBoostRemainingSeconds() <= 0);
        // A coupon count of "1" is stored under the account's uin. That lets the second click
        // start a trial with time remaining.
        PreferenceUtils.putString(app, String.valueOf(BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin()), "upload_coupon_count", "1");
        speedUp.performClick();
        settle(2);
        assertTrue(a.albumFragment.presenter.getBoostRemainingSeconds() > 0);
    }

    @Test
    public void feedSourceGuideAndCloseAlbum() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        // The server remembers the last query string it received and answers {}. The
        // velnelia.http.base property points the screen's requests at this server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("velnelia.http.base", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // From this source the guide dialog shows on the first open. After its close button is
            // clicked, a second open must not show it again.
            CloudAlbumActivity a = start("source_from_qzone");
            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue(guide instanceof WyQzoneGuideDialog);
            guide.findViewById(R.id.qzone_backup_close).performClick();
            CloudAlbumActivity again = start("source_from_qzone");
            assertFalse(ShadowDialog.getLatestDialog() instanceof WyQzoneGuideDialog && ShadowDialog.getLatestDialog().isShowing());

            // On this source the sheet offers the close-album entry. Confirming it must send
            // is_show_velnelia_album=0 in the query and finish the screen.
            again.f.performClick();
            findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭相册").performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
            assertTrue(query.get().contains("is_show_velnelia_album=0"));
            assertTrue(again.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void missingSourceExtraKeepsTheDefault() {
        putPhoto("a.png", DAY1, 0, 0);
        // Built without the source extra, the activity must fall back to source_qfile_assistant,
        // and the sheet must offer the task-manager entry just as it does for that source.
        CloudAlbumActivity a = Robolectric.buildActivity(CloudAlbumActivity.class, new Intent(app, CloudAlbumActivity.class)).setup().visible().get();
        settle(3);
        assertEquals("source_qfile_assistant", a.velneliaBackupSource);
        a.f.performClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "任务管理器"));
    }

    // ---- helpers ----

    private CloudAlbumActivity start(String source) {
        // setup drives the activity through create, start and resume and makes it visible.
        // settle(3) then gives the first load three seconds before the caller looks at any views.
        Intent intent = new Intent(app, CloudAlbumActivity.class).putExtra("velnelia_backup_source", source);
        CloudAlbumActivity a = Robolectric.buildActivity(CloudAlbumActivity.class, intent).setup().visible().get();
        settle(3);
        return a;
    }

    /** Runs the main looper for about this many seconds, letting the worker threads work. */
    public static void settle(int seconds) {
        // Each second is four 250 ms looper steps, each followed by a 10 ms real sleep. So looper
        // time advances by the full amount, while real time advances by only about 40 ms per
        // second.
        for (int k = 0; k < seconds * 4; k++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Writes an 8x8 PNG of one colour (real PNG bytes, whatever the graphics mode). */
    private static File png(File file, int color) throws Exception {
        // Raw scanlines: 8 rows, each a filter byte left at 0 (no filter) followed by 8 RGB pixels
        // of 3 bytes. That makes 25 bytes per row and 200 in all; the alpha byte of color is
        // dropped.
        byte[] raw = new byte[8 * (1 + 8 * 3)];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // The offset skips y rows of 25 bytes and the row's filter byte. For example, x=2,
                // y=1 gives 25 + 1 + 6 = 32.
                int at = y * 25 + 1 + x * 3;
                raw[at] = (byte) (color >> 16);
                raw[at + 1] = (byte) (color >> 8);
                raw[at + 2] = (byte) color;
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The fixed PNG signature, followed by the chunks IHDR, IDAT and IEND, in the order the
        // format requires.
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // IHDR holds width 8, height 8, bit depth 8, colour type 2 (RGB truecolour), and then
        // compression, filter and interlace methods all 0.
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        // DeflaterOutputStream writes zlib data, as IDAT requires. Closing it before toByteArray
        // flushes the final deflate block.
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        return file;
    }

    /**
     * A chunk is written as length, type, data and CRC. The CRC covers the type and the data but
     * not the length, and the int cast keeps its low 32 bits.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private FileItem putPhoto(String name, long takenTime, double lat, double lon) {
        try {
            // The colour is the name's hash with alpha forced to 0xff, so differently named photos
            // usually differ in content. Any failure becomes an AssertionError, so callers need
            // not declare exceptions.
            File f = png(new File(photoSource, name), 0xff000000 | name.hashCode());
            return CloudStore.get().put(f, name, null, null, takenTime, lat, lon, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs up to 60 rounds of settle(1), about 60 looper seconds, and stops as soon as done is
     * true. The final assert fails the test if it never became true.
     */
    private static void waitUntil(BooleanSupplier done) {
        for (int k = 0; k < 60 && !done.getAsBoolean(); k++) {
            settle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits for at least count items and then asserts exactly count, so an extra upload fails the
     * test instead of passing.
     */
    private void waitForCloud(int count) {
        waitUntil(() -> CloudStore.get().list(CloudStore.PHOTO_LIB).size() >= count);
        assertEquals(count, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
    }

    /**
     * The cast assumes the list's adapter is a HeaderViewListAdapter, and the album adapter is
     * taken from inside it.
     */
    private static CloudAlbumAdapter adapter(Activity a) {
        ListView list = a.findViewById(R.id.album_list);
        return (CloudAlbumAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a fresh view for the position with no recycled view passed in, so it reflects the
     * adapter's current data for that row. That is why tests call row again after each change.
     */
    private static View row(Activity a, int position) {
        return adapter(a).getView(position, null, (ViewGroup) a.findViewById(R.id.album_list));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(Activity a) {
        return text(a, R.id.ivTitleName);
    }

    /**
     * Sets the text directly instead of typing it, presses OK, and settles one second before the
     * caller checks the toast and the form.
     */
    private void typePassword(Activity a, String password) {
        ((EditText) a.findViewById(R.id.message_verify_view)).setText(password);
        a.findViewById(R.id.ok_button).performClick();
        settle(1);
    }

    /** A finger's tap on the screen at the middle of the view. */
    private static void tapOn(Activity a, View v) {
        // Takes the view's position in the window and dispatches a down and an up at its centre
        // through the decor view. Whichever view is on top at that point receives the touch,
        // unlike a performClick on this view.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = a.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Each call enters edit mode with row 2's first cell and presses left_btn. It then clicks the
     * item-th entry of the list in the latest dialog and settles two seconds.
     */
    private void shareVia(CloudAlbumActivity a, int item) {
        row(a, 2).findViewById(R.id.velnelia_album_item_0).performLongClick();
        a.findViewById(R.id.left_btn).performClick();
        ListView targets = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        targets.performItemClick(null, item, targets.getItemIdAtPosition(item));
        settle(2);
    }

    private static Intent nextStarted(Class<?> screen) {
        // Drains started intents in order and discards those for other screens until one names the
        // class. Later intents stay queued, but the discarded ones are gone.
        for (Intent i; (i = shadowOf((android.app.Application) BaseApplicationImpl.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /**
     * Same draining as nextStarted, but matched on the intent's action.
     */
    private static Intent nextAction(String action) {
        for (Intent i; (i = shadowOf((android.app.Application) BaseApplicationImpl.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    private static Intent nextSend() {
        return nextAction(Intent.ACTION_SEND);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null.
     * contentEquals works with any CharSequence, including styled text.
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = findText(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins every TextView's text in depth-first order, each followed by a newline, so that
     * contains can find a phrase anywhere in the tree.
     */
    private static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                sb.append(texts(((ViewGroup) root).getChildAt(k)));
            }
        }
        return sb.toString();
    }
}
