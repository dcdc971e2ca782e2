/*
 * Measures upload throughput in the background and stores an estimate in the TaskPresenter's
 * uploadSpeed field. Each test runs on a private HandlerThread started in the constructor. A test
 * POSTs a 512 KB body to a fixed HTTP endpoint, times the request, and converts the result in
 * updateSpeedEstimate. start() queues the first test, handleMessage queues each next test five
 * minutes after the last one finishes, and stop() clears the queue. The volatile working flag
 * carries start and stop from callers on other threads to the handler thread.
 */
package com.velnelia.plugin.cloudalbum.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.weiyun.utils.NetworkUtils;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

import cooperation.weiyun.channel.HttpChannel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ExpectSpeedHelper implements Handler.Callback {

    TaskPresenter presenter;
    String TAG = "ExpectSpeedHelper";
    long uploadSpeed;
    /**
     * start and stop write this flag on the caller's thread, and the handler thread reads it,
     * which is why it is volatile.
     */
    volatile boolean working;
    String urlTemplate = "/ftnup/weiyun?method=%s&uin=%s&filesha=%s&filesize=%s&nettype=%d&reqid=%s&flag=%d";
    DefaultHttpClient httpClient = null;
    Handler handler;
    int msgSpeedTest = 1;

    public ExpectSpeedHelper(TaskPresenter presenter) {
        final HandlerThread mThread = new HandlerThread("speed_expect", Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
        this.handler = new Handler(mThread.getLooper(), this);
        this.presenter = presenter;
    }

    public void start() {
        // A call made while already working is ignored, so repeated starts do not create a second
        // test chain.
        if (working == false) {
            working = true;
            Log.e(TAG, "start working ... ");
            // This clears any leftover test before queuing one to run at once.
            handler.removeMessages(msgSpeedTest);
            handler.sendEmptyMessage(msgSpeedTest);
        }
    }

    /**
     * Clears the queued test. A post already in progress is not interrupted, but queues no next test.
     */
    public void stop() {
        working = false;
        handler.removeMessages(msgSpeedTest);
    }

    private URL buildSpeedTestUrl() throws MalformedURLException {
        VelneliaRuntime runtime = (VelneliaRuntime) VelneliaRuntime.getRuntime();
        String uin = runtime.getAccount();
        final BaseApplicationImpl app = BaseApplicationImpl.getApplication();
        int netType = NetworkUtils.getNetworkType(app);
        String requestId = String.valueOf(System.currentTimeMillis());
        // The file hash and size slots are left empty and the flag is 0. The current time in
        // milliseconds serves as the request id, so each test gets a distinct id unless two tests
        // run in the same millisecond.
        String query = String.format(urlTemplate, "uploadspeed", uin, "", "", netType, requestId, 0);
        // The formatted query becomes the URL's file part, which gives a plain HTTP URL on port
        // 80.
        return new URL("http", "upload.velnelia.com", 80, query);
    }

    private HttpPost buildPostRequest(URL url) {

        HttpPost httpRequest = new HttpPost(url.toString());
        httpRequest.addHeader("Accept", "*/*");
        httpRequest.addHeader("Accept-Language", "zh-CN");
        httpRequest.addHeader("Charset", "UTF-8");
        httpRequest.addHeader("Proxy-Connection", "Keep-Alive");
        httpRequest.addHeader("Pragma", "no-cache");
        httpRequest.addHeader("Content-type", "multipart/form-data");
        // The client is created on first use and reused for later tests. This code is reached only
        // from handleMessage, on the handler thread.
        if (httpClient == null) {
            httpClient = HttpChannel.a();
        }
        HttpChannel.a(httpClient, 0);
        return httpRequest;
    }

    private void runSpeedTest() {
        int pkgSize = 512 * 1024; // package的大小为512KB
        // A new array is allocated on each run, and Java fills it with zero bytes.
        byte[] bytePackage = new byte[pkgSize];
        try {
            // create HTTP post request
            URL url = buildSpeedTestUrl();
            Log.e(TAG, "create Uri = " + url);
            HttpPost httpRequest = buildPostRequest(url);
            ByteArrayEntity requestEntity = new ByteArrayEntity(bytePackage);

            httpRequest.setEntity(requestEntity);
            // Only the execute call is inside the timed span, so building the request is not
            // counted.
            long beginTime = System.currentTimeMillis();
            httpClient.execute(httpRequest);
            long endTime = System.currentTimeMillis();
            long duration = endTime - beginTime;
            Log.e(TAG, "post Test package time = " + duration);
            // duration as msec
            long expectSpeed = pkgSize * 1000L / duration;
            // 更新预估速度到presenter
            updateSpeedEstimate(expectSpeed);
        } catch (ClientProtocolException e) {
            // A network or URL failure is only printed, and uploadSpeed keeps its previous value.
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateSpeedEstimate(long expectSpeed) {
        long currDownloadSpeed = presenter.downloadSpeed;
        // 保存上行速度
        if (expectSpeed > currDownloadSpeed * 1.1) {
            uploadSpeed = expectSpeed - currDownloadSpeed;
        } else {
            uploadSpeed = currDownloadSpeed / 10; // 近似一个小速度
        }
        // This is written straight into the presenter's public field, from the handler thread.
        presenter.uploadSpeed = uploadSpeed;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == msgSpeedTest) {
            runSpeedTest();
            // Repeats every 5 minutes (300000 ms) after each test finishes, unless stop() came
            // while it ran or a start() after that stop already queued the next test.
            if (working && !handler.hasMessages(msgSpeedTest)) {
                handler.sendEmptyMessageDelayed(msgSpeedTest, 5 * 60 * 1000);
            }
        }
        // Returning false lets Handler fall through to its own handleMessage.
        return false;
    }
}
