package com.velnelia.plugin.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.URLDrawable;
import com.sun.net.httpserver.HttpServer;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.UserItem;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.transmission.WeiyunTransmissionGlobal;
import com.velnelia.plugin.HostExample;
import com.velnelia.plugin.cloudalbum.AlbumBackupPlugin;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.VelneliaHostImpl;

@RunWith(RobolectricTestRunner.class)
public class PluginRuntimeTest {

    /**
     * Returns the interface's own list, not a copy. Callers hold this list's monitor while they
     * iterate over it or clear it.
     */
    private static List<Object[]> hostHeard(VelneliaRuntime runtime) {
        return runtime.getPluginInterface().received;
    }

    /** The host is also told the backup's states (1 and up); 0 is the exit. */
    private static boolean heardExit(VelneliaRuntime runtime) {
        // Every recorded call is read as [name, Bundle]. Because getInt falls back to -1, a
        // notify_state call whose Bundle has no param_state never counts as the exit.
        synchronized (hostHeard(runtime)) {
            for (Object[] call : hostHeard(runtime)) {
                if ("velnelia.notify_state".equals(call[0]) && ((Bundle) call[1]).getInt("param_state", -1) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When state is null the extra is left off, which is how actions that carry no state are sent.
     * Idling the main looper afterwards lets the registered receivers run before the caller checks
     * any flags.
     */
    private static void broadcast(String action, Integer state) {
        Intent intent = new Intent(action);
        if (state != null) {
            intent.putExtra("key_plugin_state", state);
        }
        BaseApplicationImpl.getApplication().sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the runtime class of target, so a field declared in a
     * superclass would throw NoSuchFieldException here.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** Job 1: the host starts the plug-in; a file:// image loads; the cloud replacement is set up once. */
    @Test
    public void startLoadsImagesAndSetsUpCloudOnce() throws Exception {
        // The runtime returned by startPlugin must be the same instance that the static getter
        // hands out, so later lookups find the runtime the host started.
        VelneliaRuntime runtime = HostExample.startPlugin();
        assertSame(runtime, VelneliaRuntime.getRuntime());
        assertNotNull(runtime.getPluginInterface());

        // A real 8x8 PNG is written to the cache directory. The loop then polls up to 100 times
        // with 20 ms sleeps (about 2 s), idling the looper each time so anything the load posts to
        // the main thread gets to run.
        File image = new File(BaseApplicationImpl.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        URLDrawable drawable = URLDrawable.getDrawable("file://" + image.getAbsolutePath(), 8, 8, false);
        for (int i = 0; i < 100 && drawable.getStatus() == URLDrawable.LOADING; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(URLDrawable.SUCCESSED, drawable.getStatus());

        // After the first startBackup the cloud global's private host field must hold a
        // VelneliaHostImpl. The second call must leave that same object in place, which shows the
        // setup happens once and not once per backup.
        AlbumBackupPlugin.getInstance().startBackup();
        Object host = field(WeiyunLiteGlobal.getInstance(), "host");
        assertTrue(host instanceof VelneliaHostImpl);
        AlbumBackupPlugin.getInstance().startBackup();
        assertSame(host, field(WeiyunLiteGlobal.getInstance(), "host"));
    }

    /** Job 2: host broadcasts; the idle exit (armed, cancelled, releasing the album cache); file assist; account change. */
    @Test
    public void hostBroadcastsDriveExit() throws Exception {
        VelneliaRuntime runtime = HostExample.startPlugin();
        // Drops whatever the host heard during start-up, so the exit checks below only see
        // notifications caused by these broadcasts.
        synchronized (hostHeard(runtime)) {
            hostHeard(runtime).clear();
        }

        // Entering file assist arms the runtime's private pendingExit flag, and leaving it clears
        // the flag again.
        broadcast("enter_file_assit", null);
        assertTrue((Boolean) field(runtime, "pendingExit"));
        broadcast("exit_file_assit", null);
        assertFalse((Boolean) field(runtime, "pendingExit"));

        // An account change must tell the host about the exit at once, but the kill must come
        // later. So the first wasKilled check is false, and the loop then waits up to 60 × 50 ms
        // (about 3 s) for the kill.
        ShadowProcess.clearKilledProcesses();
        broadcast("mqq.intent.action.ACCOUNT_CHANGED", null);
        assertTrue(heardExit(runtime));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        for (int i = 0; i < 60 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        synchronized (hostHeard(runtime)) {
            hostHeard(runtime).clear();
        }

        // State 1 right after state 0 must cancel the timer that 0 armed, so even 11 minutes of
        // looper time produce no exit.
        broadcast("com.tencent.plugin.state.change", 0);
        broadcast("com.tencent.plugin.state.change", 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertFalse(heardExit(runtime));

        // The cache instance is captured before arming so that its replacement can be detected.
        // With state 0 alone, 9 minutes is not enough, but one more minute (10 in total) fires the
        // exit. After that getInstance must return a different object.
        CloudAlbumDataService cache = CloudAlbumDataService.getInstance();
        broadcast("com.tencent.plugin.state.change", 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(heardExit(runtime));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(heardExit(runtime));
        assertNotSame(cache, CloudAlbumDataService.getInstance());
    }

    /** Job 3: user info comes from the cloud replacement; not VIP, until the test itself makes the account VIP. */
    @Test
    public void userInfoAndMembership() throws Exception {
        // startBackup installs the cloud host before any fetch. The fetcher only counts its calls,
        // so the test can see that each fetch calls back exactly once.
        VelneliaRuntime runtime = HostExample.startPlugin();
        AlbumBackupPlugin.getInstance().startBackup();
        final int[] calls = new int[1];
        VelneliaRuntime.UserInfoFetcher fetcher = () -> calls[0]++;
        // The upload manager is captured once so that its private vipSpeedUp flag can be compared
        // before and after the account becomes VIP.
        Object upload = WeiyunTransmissionGlobal.getInstance().getUploadManager();

        runtime.fetchUserInfo(fetcher);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertNotNull(runtime.getUserItem());
        assertFalse(runtime.isVelneliaVip());
        assertFalse((Boolean) field(upload, "vipSpeedUp"));

        // With VIP set in CloudStore, a second fetch must flip both the runtime's VIP answer and
        // the upload flag. The finally block turns VIP off even if an assertion fails, so it is
        // not left set for later users of CloudStore.get().
        CloudStore.get().setVip(true);
        try {
            runtime.fetchUserInfo(fetcher);
            shadowOf(getMainLooper()).idle();
            assertEquals(2, calls[0]);
            assertTrue(runtime.isVelneliaVip());
            assertTrue((Boolean) field(upload, "vipSpeedUp"));
        } finally {
            CloudStore.get().setVip(false);
        }
    }

    /**
     * Polls up to 200 × 20 ms (about 4 s), leaving room for an http round trip, and idles the
     * looper on each turn. It returns the drawable in whatever state it reached, so callers assert
     * the status themselves.
     */
    private static URLDrawable load(String url, int size) throws InterruptedException {
        URLDrawable drawable = URLDrawable.getDrawable(url, size, size, false);
        for (int i = 0; i < 200 && drawable.getStatus() == URLDrawable.LOADING; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return drawable;
    }

    /** Faults: an http thumbnail is downloaded once into the disk cache; a failed one leaves no part file. */
    @Test
    public void thumbnailsDownloadOnceAndFailuresLeaveNoPartFile() throws Exception {
        HostExample.startPlugin();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 asks for a free port. Every request increments hits. Only the path /thumb answers
        // 200 with the PNG body; any other path gets 404, and a length of -1 means no body is
        // sent.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/thumb");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            // The same URL loaded at sizes 16 and 32 must cost a single request, so the second
            // load has to be served from the disk cache.
            assertEquals(URLDrawable.SUCCESSED, load(base + "/thumb?fid=1", 16).getStatus());
            assertEquals(URLDrawable.SUCCESSED, load(base + "/thumb?fid=1", 32).getStatus());
            assertEquals(1, hits.get());

            // The 404 counts as the second hit and must end as FAILED. No .tmp file may then be
            // left in the thumbnail cache directory; a null from listFiles, meaning there is no
            // directory, counts as zero.
            assertEquals(URLDrawable.FAILED, load(base + "/gone?fid=2", 16).getStatus());
            assertEquals(2, hits.get());
            File[] parts = ThumbnailUtils.getCacheDir(BaseApplicationImpl.getApplication())
                    .listFiles((dir, name) -> name.endsWith(".tmp"));
            assertEquals(0, parts == null ? 0 : parts.length);
        } finally {
            server.stop(0);
        }
    }

    /** Faults: a failed user-info fetch still calls back and keeps the user item it had. */
    @Test
    public void failedUserInfoFetchStillCallsBack() throws Exception {
        VelneliaRuntime runtime = HostExample.startPlugin();
        AlbumBackupPlugin.getInstance().startBackup();
        final int[] calls = new int[1];
        VelneliaRuntime.UserInfoFetcher fetcher = () -> calls[0]++;
        // The item is read right after the first fetch. With the active network info set to null,
        // the second fetch must still call back, making the count 2, and the user item must be the
        // very same object as before.
        runtime.fetchUserInfo(fetcher);
        UserItem item = runtime.getUserItem();
        shadowOf((ConnectivityManager) BaseApplicationImpl.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runtime.fetchUserInfo(fetcher);
        assertEquals(2, calls[0]);
        assertSame(item, runtime.getUserItem());
    }
}
