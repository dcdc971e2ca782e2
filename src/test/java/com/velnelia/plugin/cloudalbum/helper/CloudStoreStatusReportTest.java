/*
 * Checks that a broadcast to AlbumStatusBroadcastReceiver makes the plug-in file one album report
 * with the cloud store. The test writes three camera photos, stores only the first, and backdates
 * the account's latest_usage_time preference. It then drains the main looper until a report
 * appears or 15 seconds pass, and compares the report's four numbers.
 */
package com.velnelia.plugin.cloudalbum.helper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.weiyun.store.CloudStore;
import com.velnelia.plugin.HostExample;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;

import cooperation.weiyun.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The cloud-side album status report, sent to the cloud store. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoreStatusReportTest {
    @After
    public void tearDown() {
        // Releases the shared album data service so no cached album carries into the next test.
        CloudAlbumDataService.getInstance().release();
    }

    @Test
    public void receiverReportsLocalPhotosNotInTheCloud() throws Exception {
        VelneliaRuntime runtime = HostExample.startPlugin();
        Context app = BaseApplicationImpl.getApplication();
        File camera = new File(System.getProperty("velnelia.photos.dir"), "Camera");
        camera.mkdirs();
        File[] photos = new File[3];
        for (int i = 0; i < 3; i++) {
            photos[i] = new File(camera, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                // Lengths of 100, 101 and 102 bytes make the three files differ.
                out.write(new byte[100 + i]);
            }
        }
        // Only IMG_0 goes into the store, which leaves the two camera photos the report is
        // expected to count as new.
        CloudStore.get().put(photos[0], photos[0].getName(), null, null, 1735725600000L, 0, 0, null);
        // Three days and one hour back (259200000 + 3600000 ms before now), which the test expects
        // to give during_days 3.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 86400000L - 3600000L;
        PreferenceUtils.a(app, runtime.getAccount(), "latest_usage_time", String.valueOf(threeDaysAgo));

        app.sendBroadcast(new Intent(app, AlbumStatusBroadcastReceiver.class));

        long end = System.currentTimeMillis() + 15000;
        while (CloudStore.get().getAlbumReports().isEmpty()) {
            // Fails once 15 seconds have passed; otherwise it runs the queued main-looper work and
            // sleeps 20 ms so other threads can file the report.
            assertTrue("no report", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // {during_days, new_pic_number, unbaked_pic_number, new_user}
        assertArrayEquals(new int[] {3, 2, 2, 0}, CloudStore.get().getAlbumReports().get(0));
    }
}
