/*
 * Shares selected cloud files to QQ, QZone, WeChat friends or WeChat timeline, or as a copied
 * link. Each public share method first calls the command manager's checkShareFile with a callback
 * object. Those callbacks use the static access methods to reach the private builders here, which
 * assemble the QQ forward intent, the QZone bundle or the WeChat message with a thumbnail.
 * decodeBitmap is a standalone helper that shrinks a local image file before it is sent to WeChat.
 */
package com.velnelia.plugin.cloudalbum.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.ForwardRecentActivity;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.mobileqq.structmsg.StructMsgFactory;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.wxapi.WXShareHelper;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.app.ThumbnailUtils;
import com.velnelia.plugin.app.VelneliaInterface;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;

import cooperation.qzone.QZoneShareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mqq.app.BaseActivity;

import unnamed.DownloadShareListener;
import unnamed.LinkCopyCallback;
import unnamed.ShareCallback;
import unnamed.ShareWithFlagCallback;
import unnamed.SingleFileShareCallback;

public class WyShareHelper {

    /**
     * Static access methods expose private helpers to the callback classes, which hold a reference
     * to this helper.
     */
    public static String accessShareTitle(WyShareHelper helper) {
        return helper.getShareTitle();
    }

    public static String accessPhotoCountDesc(WyShareHelper helper, int photoCount) {
        return helper.getPhotoCountDesc(photoCount);
    }

    public static void accessSendQqShareIntent(WyShareHelper helper, Activity activity,
            String title, String summary, String url, String thumbUrl, String appName) {
        helper.sendQqShareIntent(activity, title, summary, url, thumbUrl, appName);
    }

    public static void accessSendQZoneShare(WyShareHelper helper, BaseFragmentActivity activity, List selectedFiles, String coverUrl) {
        helper.sendQZoneShare(activity, selectedFiles, coverUrl);
    }

    public static void accessSendWeixinShare(WyShareHelper helper, List list, String biggerThumbUrl, String cmdUrl, boolean isTimeline) {
        helper.sendWeixinShare(list, biggerThumbUrl, cmdUrl, isTimeline);
    }

    public static void accessSendThumbnailShare(WyShareHelper helper, BaseActivity activity, List dataList, String cmdUrl, boolean isTimeline) {
        helper.sendThumbnailShare(activity, dataList, cmdUrl, isTimeline);
    }

    public static String accessAppName(WyShareHelper helper) {
        return helper.getAppName();
    }

    /**
     * The QQ share continues in SingleFileShareCallback after checkShareFile answers; nothing is
     * sent from here directly.
     */
    public void shareFilesToQq(BaseActivity activity, List<FileItem> selectList) {
        WeiyunLiteGlobal.getInstance().getCommandManager().checkShareFile(
                null,
                selectList,
                null,
                new SingleFileShareCallback(this, activity, selectList));
    }

    private String getShareTitle() {
        return "我用微云分享";
    }

    private String getAppName() {
        return "微云";
    }

    private String getPhotoCountDesc(int photoCount) {
        // Builds the summary text from the count; for example, 3 gives 3张照片.
        return "" + photoCount + "张照片";
    }

    private void sendQqShareIntent(
            Activity activity,
            String title, String summary, String url, final String thumbUrl, final String appName) {
        // A missing activity, title, summary or url skips the share; thumbUrl and appName may
        // still be null.
        if (activity == null || title == null || summary == null
                || url == null) {
            return;
        }

        Intent it = new Intent();
        // The activity must be a BasePluginActivity, since the cast throws otherwise; its outer
        // host activity serves as the context for the target class.
        it.setClass(((BasePluginActivity) activity).getOutActivity(), ForwardRecentActivity.class);
        it.putExtra("key_flag_from_plugin", true);
        it.putExtra("pluginName", "web_share");
        it.putExtra("title", title);
        it.putExtra("desc", summary);
        it.putExtra("detail_url", url);
        it.putExtra("forward_type", 1001);
        it.putExtra("req_share_id", -1);
        it.putExtra("pkg_name", "com.tencent.mobileqq");
        it.putExtra("image_url_remote", thumbUrl);
        it.putExtra("brief_key", title);
        it.putExtra("req_type", 1);
        it.putExtra("k_back", true);
        it.putExtra("app_name", appName);
        // Builds the structured message from all extras put so far, so any extra added after this
        // line is absent from the message bytes.
        it.putExtra("stuctmsg_bytes", StructMsgFactory.createFromBundle(it.getExtras()).getBytes());
        // Request code 1 identifies the result in the activity's onActivityResult.
        activity.startActivityForResult(it, 1);
    }

    public void shareFilesToQZone(BaseFragmentActivity activity, final List<FileItem> list) {
        WeiyunLiteGlobal.getInstance().getCommandManager().checkShareFile(
                null,
                list,
                null,
                new ShareCallback(this, activity, list));
    }

    private void sendQZoneShare(BaseFragmentActivity activity, final List<FileItem> selectedFiles, String coverUrl) {
        // Returns silently when the activity or its interface is missing.
        if (activity == null)
            return;

        VelneliaInterface velneliaInterface = activity.getVelneliaInterface();
        if (velneliaInterface == null)
            return;

        final String shareTitle = getShareTitle();
        final String shareBrief = getPhotoCountDesc(selectedFiles.size());
        final Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareBrief);
        bundle.putString("detail_url", coverUrl);
        ArrayList<String> images = new ArrayList<String>(1);
        // Uses only the first file's thumbnail, requested at 128 by 128, so selectedFiles must
        // hold at least one item.
        images.add(ThumbnailUtils.appendUrlParams(activity, selectedFiles.get(0).getThumbUrl(), 128, 128));
        bundle.putStringArrayList("image_url", images);
        bundle.putLong("req_share_id", 0L);

        // Sends from the outer host activity, so the cast again requires a BasePluginActivity.
        QZoneShareManager.shareToQzone(velneliaInterface, ((BasePluginActivity) activity).getOutActivity(),
                bundle, null, 1);
    }

    public void shareToWeixinFriend(BaseActivity activity, List<FileItem> list) {
        sendWeixinFileShare(activity, list, false);
    }

    public void shareToWeixinTimeline(BaseActivity activity, List<FileItem> list) {
        sendWeixinFileShare(activity, list, true);
    }

    private void sendWeixinFileShare(BaseActivity activity, final List<FileItem> list, final boolean isTimeline) {
        WeiyunLiteGlobal.getInstance().getCommandManager().checkShareFile(
                null,
                list,
                null, new ShareWithFlagCallback(this, activity, list, isTimeline));
    }

    private void sendThumbnailShare(final BaseActivity activity, final List<FileItem> dataList, final String cmdUrl, final boolean isTimeline) {
        // Only the first file's thumbnail is downloaded; DownloadShareListener is handed the
        // result to continue the share.
        ThumbnailUtils.downloadThumbnail(activity, dataList.get(0).getThumbUrl(),
                new DownloadShareListener(this, activity, dataList, cmdUrl, isTimeline));
    }

    private void sendWeixinShare(List<FileItem> list, String biggerThumbUrl, String cmdUrl, boolean isTimeline) {
        // The current time in milliseconds serves as the share action id.
        String actionId = String.valueOf(System.currentTimeMillis());
        // An empty path or a failed decode falls back to the bundled default share icon.
        Bitmap bitmap = !TextUtils.isEmpty(biggerThumbUrl) ? decodeBitmap(biggerThumbUrl) : null;
        if (bitmap == null) {
            bitmap = BitmapManager.decodeResource(BaseApplicationImpl.getApplication().getResources(), R.drawable.velnelia_share_default_icon);
        }

        if (isTimeline) {
            WXShareHelper.getInstance().shareToTimeline(actionId, getShareTitle(), bitmap, getPhotoCountDesc(list.size()), cmdUrl);
        } else {
            WXShareHelper.getInstance().shareToFriend(actionId, getShareTitle(), bitmap, getPhotoCountDesc(list.size()), cmdUrl);
        }
    }

    public void shareAsLink(BaseActivity activity, List<FileItem> selectList) {
        // LinkCopyCallback receives the checkShareFile result; this method only starts the check.
        WeiyunLiteGlobal.getInstance().getCommandManager().checkShareFile(
                null,
                selectList,
                null,
                new LinkCopyCallback(this, activity));
    }

    // decode bitmap for weixin.
    public static Bitmap decodeBitmap(String path) {
        // Decodes in two passes: the first reads only the dimensions, and the second decodes
        // pixels downsampled according to the width.
        Bitmap bitmap = null;
        if (path == null) {
            return null;
        }

        try {
            File file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapManager.decodeFile(file.getAbsolutePath(), options);
                int width = options.outWidth;
                // The sample size is the integer ratio of width to 150: a 640 px wide image gives
                // 4, one 299 px wide gives 1, and widths up to 150 keep full size. The decoder
                // rounds values that are not powers of two down, so a 500 px image gives 3 and
                // decodes at 2.
                if (width > 150) {
                    int scale = width / 150;

                    options.inSampleSize = scale;
                }
                options.inJustDecodeBounds = false;
                bitmap = BitmapManager.decodeFile(file.getAbsolutePath(), options);
            }

        } catch (OutOfMemoryError e) {
            // ignore
        } catch (Throwable e) {
            // ignore
        }

        // Returns null when the path is null, the file is missing, or decoding failed or threw.
        return bitmap;
    }

}
