/*
 * Drives CloudAlbumPresenter and TaskPresenter against the CloudStore under Robolectric. Each test
 * seeds the store with generated photo files through store and photo, calls the presenter, then
 * checks the store, the shared CloudAlbumDataService and the callback messages gathered in
 * results. setUp and tearDown both release the data service, and tearDown also clears the upload
 * property, so no test depends on another's leftovers. waitFor lets background work finish while
 * it drains the main looper.
 */
package com.velnelia.plugin.cloudalbum.presenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.CloudStore;
import com.velnelia.plugin.HostExample;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The cloud album's data layer on the cloud store: load, delete, upload and track. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoreDataTest {
    /**
     * The two times are 172800000 ms (two days) apart, so photos taken at each fall into different
     * day groups.
     */
    private static final long DAY1 = 1735725600000L; // 2025-01-01 10:00 UTC+8
    private static final long DAY2 = 1735898400000L; // 2025-01-03 10:00 UTC+8

    private final Context app = BaseApplicationImpl.getApplication();
    private VelneliaRuntime runtime;
    private final List<String> results = new ArrayList<>();
    /**
     * Records each callback as a string: showResult as "show <ok> <message>", and notifyComplete
     * as "complete <ok>" without its message. Tests compare either the last entry or the whole
     * list.
     */
    private final CloudAlbumResult result = new CloudAlbumResult() {
        @Override
        public void showResult(boolean ok, String message) {
            results.add("show " + ok + " " + message);
        }

        @Override
        public void notifyComplete(boolean ok, String message) {
            results.add("complete " + ok);
        }
    };

    @Before
    public void setUp() {
        CloudAlbumDataService.getInstance().release(); // a new process: no album cached from another test
        runtime = HostExample.startPlugin();
    }

    @After
    public void tearDown() {
        // Set only by the upload test; clearing it keeps the value out of later tests.
        System.clearProperty("velnelia.cloud.bps");
        CloudAlbumDataService.getInstance().release();
    }

    private File photo(String name, int size) throws IOException {
        File f = new File(app.getFilesDir(), name);
        byte[] data = new byte[size];
        // The content depends on the name's hash (cut to a byte) and on the size's low byte in the
        // first position, so files with different names or sizes get different bytes.
        Arrays.fill(data, (byte) name.hashCode());
        data[0] = (byte) size;
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    private FileItem store(String name, long taken, double lat, double lon) throws IOException {
        // The file is 100 bytes plus the name's length, e.g. 105 for "a.jpg". Its taken time and
        // coordinates go to the store, and the new FileItem is returned for later deletes.
        return CloudStore.get().put(photo(name, 100 + name.length()), name, null, null, taken, lat, lon, null);
    }

    /**
     * Polls the condition for up to 15 seconds. Between checks it runs pending main-looper tasks
     * and sleeps 20 ms.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void fetchRemoteFilesGroupsByDayAndPlaceWithoutDuplicates() throws Exception {
        store("a.jpg", DAY1, 22.5400, 114.0500);
        store("b.jpg", DAY1 + 3600000, 22.5401, 114.0501);
        store("c.jpg", DAY2, 39.9000, 116.4000);
        CloudAlbumPresenter presenter = new CloudAlbumPresenter(result);

        presenter.fetchRemoteFiles(2);
        // Fetching a second time must not add the three files again: the count below stays 3.
        presenter.fetchRemoteFiles(2);

        assertEquals(3, CloudAlbumDataService.getInstance().getFileCount());
        List<CloudAlbumItemData> groups = presenter.getCloudAlbumItems();
        assertEquals(2, groups.size());
        // Newest day first: c.jpg alone on DAY2. a.jpg and b.jpg are an hour apart on DAY1 and
        // about 15 m apart (0.0001° of each coordinate), so they share one group.
        assertEquals(1, groups.get(0).files.size());
        assertEquals("c.jpg", groups.get(0).files.get(0).getFileName());
        assertEquals(2, groups.get(1).files.size());
        assertTrue(groups.get(1).locationText, groups.get(1).locationText.contains("22.54"));
        assertEquals("show true 加载成功", results.get(results.size() - 1));

        // With no active network, the next fetch is expected to report failure with the text of
        // string resource 2131505212.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        presenter.fetchRemoteFiles(2);
        assertEquals("show false " + app.getString(2131505212), results.get(results.size() - 1));
    }

    @Test
    public void deleteFilesRemovesFromStoreAndAlbum() throws Exception {
        store("a.jpg", DAY1, 0, 0);
        FileItem gone = store("b.jpg", DAY2, 0, 0);
        CloudAlbumPresenter presenter = new CloudAlbumPresenter(result);
        presenter.fetchRemoteFiles(2);

        // After deleting b.jpg, it must be gone from the store, the data service's count and the
        // album groups. Only a.jpg remains.
        presenter.deleteFiles(new ArrayList<>(Arrays.asList(gone)));

        assertEquals(1, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
        assertEquals(null, CloudStore.get().find(gone.fileId));
        assertEquals(1, CloudAlbumDataService.getInstance().getFileCount());
        assertEquals("a.jpg", presenter.getCloudAlbumItems().get(0).files.get(0).getFileName());
    }

    @Test
    public void deletingAGroupsNewestPhotoKeepsItsSpotInOneGroup() throws Exception {
        // a.jpg (DAY1 + 2 h) is newer than b.jpg (DAY1), so it heads the day's group.
        FileItem newest = store("a.jpg", DAY1 + 7200000, 0, 0);
        store("b.jpg", DAY1, 0, 0);
        CloudAlbumPresenter presenter = new CloudAlbumPresenter(result);
        presenter.fetchRemoteFiles(2);

        presenter.deleteFiles(new ArrayList<>(Arrays.asList(newest)));
        // c.jpg (DAY1 + 1 h) is now the newest on DAY1. The refetch must place it at the head of
        // the same single group rather than opening a second one.
        store("c.jpg", DAY1 + 3600000, 0, 0);
        presenter.fetchRemoteFiles(2);

        List<CloudAlbumItemData> groups = presenter.getCloudAlbumItems();
        assertEquals(1, groups.size());
        assertEquals("c.jpg", groups.get(0).files.get(0).getFileName());
        assertEquals(2, groups.get(0).files.size());
    }

    @Test
    public void deletingAnEmptiedGroupAndAnotherGroupsHeadResortsThatGroup() throws Exception {
        // e.jpg is alone on DAY2. On DAY1, x.jpg joins h.jpg's group, while g2.jpg and g3.jpg each
        // lie about 2.1 km from h.jpg and 4.1 km from each other. That gives the four groups
        // asserted below.
        FileItem other = store("e.jpg", DAY2, 0, 0);
        FileItem head = store("h.jpg", DAY1 + 4 * 3600000, 22.5000, 114.0000);
        store("g2.jpg", DAY1 + 3 * 3600000, 22.5030, 114.0200);
        store("g3.jpg", DAY1 + 2 * 3600000, 22.5060, 113.9800);
        store("x.jpg", DAY1 + 3600000, 22.5085, 114.0000); // 945 m from h.jpg: its group
        CloudAlbumPresenter presenter = new CloudAlbumPresenter(result);
        presenter.fetchRemoteFiles(2);
        assertEquals(4, presenter.getCloudAlbumItems().size());

        // Deleting e.jpg empties its group. Deleting h.jpg leaves x.jpg as its group's only file
        // and head.
        presenter.deleteFiles(new ArrayList<>(Arrays.asList(other, head)));

        List<String> heads = new ArrayList<>();
        for (CloudAlbumItemData group : presenter.getCloudAlbumItems()) {
            heads.add(group.files.get(0).getFileName());
        }
        assertEquals(Arrays.asList("g2.jpg", "g3.jpg", "x.jpg"), heads); // by latitude within the day
    }

    @Test
    public void deleteFilesSendsOneBatchPerFiftyFiles() throws Exception {
        List<FileItem> items = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            // Each photo gets its own time, DAY1 + i ms, and its own name.
            items.add(store("p" + i + ".jpg", DAY1 + i, 0, 0));
        }
        CloudAlbumPresenter presenter = new CloudAlbumPresenter(result);
        presenter.fetchRemoteFiles(2);
        // Clears the load messages so that only the delete's callbacks are compared.
        results.clear();

        // Exactly fifty files sit on the batch boundary that the test name gives.
        presenter.deleteFiles(items);

        assertTrue(CloudStore.get().list(CloudStore.PHOTO_LIB).isEmpty());
        assertEquals(0, CloudAlbumDataService.getInstance().getFileCount());
        // one batch: the data source's and the delete callback's confirmation, no empty extra batch
        assertEquals(Arrays.asList("complete true", "complete true"), results);
    }

    @Test
    public void uploadFilesRunsRealJobsIntoTheStore() throws Exception {
        // Stays set until tearDown clears it.
        System.setProperty("velnelia.cloud.bps", "32768");
        // Each upload file is 48 KiB (49152 bytes).
        File a = photo("up1.jpg", 48 * 1024);
        File b = photo("up2.jpg", 48 * 1024);
        String account = runtime.getHostAccount();
        TaskPresenter presenter = TaskPresenter.create(app, null);

        presenter.uploadFiles(Arrays.asList(a.getPath(), b.getPath()), null, true);
        presenter.reloadTasks();

        // The test expects the first task to reach status 4 while the second is still at 1.
        // Suspending the second task must set 8, and restarting it must set 1 again.
        waitFor(() -> TransferProviderHelper.getUploadTasks(account).get(0).status == 4);
        List<TaskBean> tasks = TransferProviderHelper.getUploadTasks(account);
        assertEquals(2, tasks.size());
        assertEquals("up1.jpg", tasks.get(0).taskName);
        assertEquals(1, tasks.get(1).status);
        long second = tasks.get(1).id;
        presenter.suspendUploadJob(second);
        assertEquals(8, TransferProviderHelper.getUploadTasks(account).get(1).status);
        presenter.restartUploadJob(second, true);
        assertEquals(1, TransferProviderHelper.getUploadTasks(account).get(1).status);

        // Both tasks must end at status 5, with each file found in the store by the SHA-1 of its
        // content.
        waitFor(() -> TransferProviderHelper.getUploadTasks(account).get(1).status == 5);
        tasks = TransferProviderHelper.getUploadTasks(account);
        assertEquals(5, tasks.get(0).status);
        assertTrue(CloudStore.get().contains(CloudStore.sha1(a)));
        assertTrue(CloudStore.get().contains(CloudStore.sha1(b)));
        assertEquals(2, CloudStore.get().list(CloudStore.PHOTO_LIB).size());
        assertFalse(presenter.hasActiveJobs());
        // The finished list is filled later than the provider's statuses, so it is polled.
        waitFor(() -> presenter.getFinishedTaskList().size() == 2);
        assertTrue(presenter.getUploadTaskList().isEmpty());

        // Removing a finished task with true takes it out of the provider, leaving one task.
        presenter.removeUploadTask(tasks.get(0), true);
        assertEquals(1, TransferProviderHelper.getUploadTasks(account).size());
        presenter.destroy();
    }

    @Test
    public void uploadWithoutNetworkFailsWithARetryableError() throws Exception {
        File a = photo("off.jpg", 1024);
        TaskPresenter presenter = TaskPresenter.create(app, null);
        // The network goes away before the upload starts. The job is expected to end at status 6,
        // with nothing stored.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        presenter.uploadFiles(Arrays.asList(a.getPath()), null, true);

        waitFor(() -> TransferProviderHelper.getUploadTasks(runtime.getHostAccount()).get(0).status == 6);
        // Reloads the tasks before hasFailedUploadWithError is asked, as the upload test does
        // before reading its lists.
        presenter.reloadTasks();
        assertTrue(presenter.hasFailedUploadWithError());
        assertTrue(CloudStore.get().list(CloudStore.PHOTO_LIB).isEmpty());
        presenter.destroy();
    }
}
