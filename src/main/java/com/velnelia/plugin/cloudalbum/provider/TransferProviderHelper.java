/*
 * Reads the upload and download transfer lists kept for one uin and turns them into TaskBean
 * records or lists of pending work. Every read and clear goes through buildTransferKey, so both
 * transfer list helpers are queried with the same per-uin key. Raw bean state codes are first
 * passed through mapUploadState or mapDownloadState, because the two lists number their states
 * differently, and only the mapped JobState values reach any JobState check. Each call reads the
 * lists again, and the class keeps no fields between calls.
 */
package com.velnelia.plugin.cloudalbum.provider;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.weiyun.transmission.upload.transferlist.UploadBean;
import com.tencent.weiyun.transmission.upload.transferlist.UploadTransferListHelper;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.JobState;

import cooperation.weiyun.sdk.download.transferlist.DownloadBean;
import cooperation.weiyun.sdk.download.transferlist.DownloadTransferListHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferProviderHelper {

    /**
     * Cuts at the last separator character, so "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM". The path
     * must contain a separator; null or empty input is returned unchanged.
     */
    public static String parentPath(final String path) {
        return (!TextUtils.isEmpty(path)) ?
                path.substring(0, path.lastIndexOf(File.separatorChar)) : path;
    }

    /**
     * Deletes the successfully finished upload and download tasks in the transfer lists for this uin.
     */
    public static void clearSuccessTasks(final String uin) {
        UploadTransferListHelper.deleteAllSuccessTask(buildTransferKey(uin));
        DownloadTransferListHelper.deleteAllSuccessTask(buildTransferKey(uin));
    }

    /**
     * Copies every download bean into a TaskBean in transfer-list order. taskType 0 marks these as
     * downloads, against 1 in getUploadTasks. status holds the mapped JobState value, not the raw
     * bean code.
     */
    public static List<TaskBean> getDownloadTasks(final String uin) {
        List<DownloadBean> downloadBeans = DownloadTransferListHelper.getTransferList(buildTransferKey(uin));
        List<TaskBean> taskBeans = new ArrayList<>(downloadBeans.size());
        for (DownloadBean downloadBean : downloadBeans) {
            TaskBean taskBean = new TaskBean();
            taskBean.itemType = 0;
            taskBean.taskType = 0;
            taskBean.id = downloadBean.id;
            taskBean.cloudKey = downloadBean.fileId;
            taskBean.parentKey = downloadBean.pDirKey;
            taskBean.taskName = downloadBean.fileName;
            taskBean.localPath = downloadBean.localPath;
            taskBean.taskModifyTime = downloadBean.insertTime;
            taskBean.thumbnailUrl = downloadBean.thumbUrl;
            taskBean.curSize = downloadBean.curSize;
            taskBean.fileSize = downloadBean.fileSize;
            taskBean.status = mapDownloadState(downloadBean.state);
            taskBean.uploadSHA = downloadBean.sha;
            taskBean.errorCode = downloadBean.errorCode;
            taskBean.errorMsg = downloadBean.errorMsg;
            // Downloads fill cloudPath from a full cloud path, while getUploadTasks fills the same
            // field from the bean's cloud directory name.
            taskBean.cloudPath = downloadBean.cloudPath;
            taskBeans.add(taskBean);
        }
        return taskBeans;
    }

    // 待下载的文件的cloudKey
    public static List<String> getPendingDownloadKeys(final String uin) {
        List<String> pendingKeys = new ArrayList<>();
        List<DownloadBean> downloadBeans = DownloadTransferListHelper.getTransferList(buildTransferKey(uin));
        for (DownloadBean downloadBean : downloadBeans) {
            // The raw code is mapped before isFinished sees it. An unlisted code becomes 0 first.
            if (!JobState.isFinished(mapDownloadState(downloadBean.state))) {
                pendingKeys.add(downloadBean.fileId);
            }
        }
        return pendingKeys;
    }

    // 待上传的文件的本地路径
    public static List<String> getPendingUploadPaths(final String uin) {
        List<String> pendingPaths = new ArrayList<>();

        List<UploadBean> uploadBeans = UploadTransferListHelper.getTransferList(buildTransferKey(uin));
        List<String> waitingPaths = new ArrayList<>();
        List<String> pausedPaths = new ArrayList<>();
        // Splits unfinished uploads into two groups: those JobState.isWaiting accepts, and every
        // other state isFinished rejects, which all land in pausedPaths. Each group keeps
        // transfer-list order.
        for (UploadBean uploadBean : uploadBeans) {
            int state = mapUploadState(uploadBean.state);
            if (!JobState.isFinished(state)) {
                if (JobState.isWaiting(state)) {
                    waitingPaths.add(uploadBean.localPath);
                } else {
                    pausedPaths.add(uploadBean.localPath);
                }
            }
        }
        // 等待中的排在前面
        pendingPaths.addAll(waitingPaths);
        pendingPaths.addAll(pausedPaths);

        return pendingPaths;
    }

    /**
     * Same conversion as getDownloadTasks but with taskType 1, and it also sets fileModifyTime and
     * duration, which the download conversion leaves unset.
     */
    public static List<TaskBean> getUploadTasks(final String uin) {
        List<UploadBean> uploadBeans = UploadTransferListHelper.getTransferList(buildTransferKey(uin));
        List<TaskBean> taskBeans = new ArrayList<>(uploadBeans.size());
        for (UploadBean uploadBean : uploadBeans) {
            TaskBean taskBean = new TaskBean();
            taskBean.itemType = 0;
            taskBean.taskType = 1;
            taskBean.id = uploadBean.id;
            taskBean.cloudKey = uploadBean.fileId;
            taskBean.parentKey = uploadBean.pDirKey;
            taskBean.taskName = uploadBean.fileName;
            taskBean.localPath = uploadBean.localPath;
            taskBean.taskModifyTime = uploadBean.insertTime;
            taskBean.fileModifyTime = uploadBean.localModified;
            taskBean.thumbnailUrl = uploadBean.thumbUri;
            taskBean.curSize = uploadBean.curSize;
            taskBean.fileSize = uploadBean.fileSize;
            taskBean.status = mapUploadState(uploadBean.state);
            taskBean.uploadSHA = uploadBean.sha;
            taskBean.duration = uploadBean.duration;
            taskBean.errorCode = uploadBean.errorCode;
            taskBean.errorMsg = uploadBean.errorMsg;
            taskBean.cloudPath = uploadBean.cloudDirName;
            taskBeans.add(taskBean);
        }
        return taskBeans;
    }

    /**
     * Uploads and downloads share this key, e.g. uin "12345" gives "velnelia_12345". A null uin
     * gives "velnelia_null" through string concatenation.
     */
    @NonNull
    private static String buildTransferKey(String uin) {
        return "velnelia_" + uin;
    }

    /**
     * Maps upload-list codes: 1 is waiting, 2 and 3 are both running, 4 is paused, 5 is success
     * and 6 is failed. Any other code falls through and returns 0.
     */
    public static int mapUploadState(int state) {
        int result = 0;
        switch (state) {
            case 1:
                result = JobState.WAITING;
                break;
            case 2:
                result = JobState.RUNNING;
                break;
            case 3:
                result = JobState.RUNNING;
                break;
            case 4:
                result = JobState.PAUSED;
                break;
            case 5:
                result = JobState.SUCCESS;
                break;
            case 6:
                result = JobState.FAILED;
                break;
        }
        return result;
    }

    /**
     * Download codes are numbered one step shorter than upload codes: 3 is paused here but running
     * for uploads, 4 is success and 5 is failed. Other codes return 0, so the two mappers are not
     * interchangeable.
     */
    public static int mapDownloadState(int state) {
        int result = 0;
        switch (state) {
            case 1:
                result = JobState.WAITING;
                break;
            case 2:
                result = JobState.RUNNING;
                break;
            case 3:
                result = JobState.PAUSED;
                break;
            case 4:
                result = JobState.SUCCESS;
                break;
            case 5:
                result = JobState.FAILED;
                break;
        }
        return result;
    }

}
