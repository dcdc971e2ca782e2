package com.velnelia.plugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.velnelia.plugin.app.VelneliaRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.device.MediaStoreProvider;

/**
 * The start: plays the host's part and no more. It sets the account, points the cloud folder and
 * the photo folder, creates VelneliaRuntime as the host's plug-in loader does and calls onCreate,
 * then opens the screen named by -Dscreen= (default CloudAlbumActivity), prints the texts the
 * screen shows and writes target/screens/&lt;screen&gt;.png.
 *
 * <pre>mvn -q test -Dtest=HostExample -Dscreen=CloudAlbumActivity [-Dphotos=DIR] [-Dvelnelia.account=10001]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HostExample {
    /** The plug-in id the host loads the runtime under. */
    public static final String PLUGIN_ID = "VelneliaPlugin.apk";

    /** Screens the start can open: name -> activity class and the extras the host hands it. */
    public static final Map<String, Screen> SCREENS = new LinkedHashMap<String, Screen>();

    public static class Screen {
        final Class<? extends Activity> activity;
        final Bundle extras = new Bundle();

        Screen(Class<? extends Activity> activity) {
            this.activity = activity;
        }

        Screen put(String key, Object value) {
            if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else {
                extras.putString(key, String.valueOf(value));
            }
            return this;
        }
    }

    static Screen screen(String name, Class<? extends Activity> activity) {
        Screen s = new Screen(activity);
        SCREENS.put(name, s);
        return s;
    }

    // Add a screen with one line: screen("Name", SomeActivity.class).put("extra", value);
    static {
        screen("AlbumBackupLaunchActivity", com.velnelia.plugin.albumbackup.activity.AlbumBackupLaunchActivity.class).put("isvip", false).put("showTitleBar", true);
        screen("AlbumChooseActivity", com.velnelia.plugin.albumbackup.activity.AlbumChooseActivity.class).put("extra_from", "from_launch").put("isvip", false);
        screen("AlbumBackupActivity", com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity.class).put("isvip", false);
        screen("AlbumBackupSettingActivity", com.velnelia.plugin.albumbackup.activity.AlbumBackupSettingActivity.class);
        screen("CloudAlbumActivity", com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity.class).put("velnelia_backup_source", "source_qfile_assistant");
        screen("TaskManageActivity", com.velnelia.plugin.cloudalbum.activity.TaskManageActivity.class);
    }

    private static final boolean CLOUD_DIR_GIVEN = given("velnelia.cloud.dir");
    private static final boolean PHOTOS_DIR_GIVEN = given("velnelia.photos.dir");

    /** Whether the command line gave the setting (remembered JVM-wide, before any start sets it). */
    private static boolean given(String key) {
        String marker = "hostexample.given." + key;
        if (System.getProperty(marker) == null) {
            System.setProperty(marker, String.valueOf(System.getProperty(key) != null));
        }
        return Boolean.parseBoolean(System.getProperty(marker));
    }

    /**
     * What the host does to start the plug-in: the account (setting velnelia.account, default
     * 10001), the cloud folder (velnelia.cloud.dir, default &lt;files&gt;/cloud), the photo folder
     * (velnelia.photos.dir or -Dphotos, default &lt;files&gt;/photos) with the MediaStore stand-in over it, Wi-Fi,
     * mounted storage, graphics set up on the main thread, then the runtime.
     */
    public static VelneliaRuntime startPlugin() {
        BaseApplicationImpl app = BaseApplicationImpl.getApplication();
        if (System.getProperty("velnelia.account") == null) {
            System.setProperty("velnelia.account", "10001");
        }
        if (!CLOUD_DIR_GIVEN) {
            System.setProperty("velnelia.cloud.dir", new File(app.getFilesDir(), "cloud").getPath());
        }
        if (!PHOTOS_DIR_GIVEN) {
            String photos = System.getProperty("photos");
            System.setProperty("velnelia.photos.dir",
                    photos != null ? photos : new File(app.getFilesDir(), "photos").getPath());
        }
        new File(System.getProperty("velnelia.cloud.dir")).mkdirs();
        new File(System.getProperty("velnelia.photos.dir")).mkdirs();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The device is on Wi-Fi (the album backup runs only there).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One file decode on the main thread, the path the plug-in's image loads take, sets native graphics
        // up before the plug-in's thread pools decode (a first decode on several threads at once can abort the JVM).
        File png = new File(app.getCacheDir(), "warm-up.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        BitmapFactory.decodeFile(png.getPath());
        VelneliaRuntime runtime = PluginRuntime.launch(app, PLUGIN_ID, new VelneliaRuntime(), new Bundle());
        shadowOf(getMainLooper()).idle();
        return runtime;
    }

    @Test
    public void start() throws Exception {
        VelneliaRuntime runtime = startPlugin();
        String name = System.getProperty("screen", "CloudAlbumActivity");
        Screen screen = SCREENS.get(name);
        if (screen == null) {
            System.out.println("Plug-in started: account " + runtime.getAccount() + ", VIP " + runtime.isVelneliaVip()
                    + ", host interface " + (runtime.getPluginInterface() != null) + ". Screens: " + SCREENS.keySet());
            return;
        }
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), screen.activity).putExtras(screen.extras);
        Activity activity = Robolectric.buildActivity(screen.activity, intent).setup().visible().get();
        // Let the screen's delayed work (user info after 500 ms, first loads) run as it would on a device.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + name + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Wrote " + out.getPath());
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                collectTexts(group.getChildAt(k), out);
            }
        }
    }
}
