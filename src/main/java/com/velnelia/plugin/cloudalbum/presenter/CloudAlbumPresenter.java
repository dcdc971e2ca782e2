/*
 * Connects the cloud album screens to the shared CloudAlbumDataService and to the device's image
 * store. The constructor subscribes a CloudAlbumResult to the service's data source, and release
 * undoes that, optionally releasing the service as well. Remote work goes to the WeiyunLiteGlobal
 * command manager with callback objects that hold this presenter. That work is a recursive file
 * list fetch sized by getTotalCount, and deletes split into batches of 50. One MediaStore content
 * observer serves the registered PhotoChangeListeners, and static helpers list local images and
 * upload keys that are not already uploaded or queued.
 */
package com.velnelia.plugin.cloudalbum.presenter;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.utils.AlbumUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumData;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataSource;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;
import com.velnelia.plugin.cloudalbum.util.WyFileUtils;

import cooperation.weiyun.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.DeleteFileItemsCallback;
import unnamed.FetchFileListCallback;
import unnamed.PhotoContentObserver;

public class CloudAlbumPresenter {

    private List<PhotoChangeListener> photoListeners;
    private ContentObserver mediaObserver;
    /**
     * This field is taken from the singleton at construction. getCloudAlbumItems and
     * getCloudAlbumCount call getInstance again instead of using it.
     */
    private CloudAlbumDataService dataService = CloudAlbumDataService.getInstance();
    private CloudAlbumDataSource dataSource;
    private CloudAlbumResult result;

    private static final int PAGE_SIZE = 50;

    /**
     * These static accessors read private state of a given presenter for code outside the class.
     */
    public static CloudAlbumDataSource getDataSource(CloudAlbumPresenter presenter) {
        return presenter.dataSource;
    }

    public static CloudAlbumResult getResult(CloudAlbumPresenter presenter) {
        return presenter.result;
    }

    public static List getPhotoListeners(CloudAlbumPresenter presenter) {
        return presenter.photoListeners;
    }

    public CloudAlbumPresenter(CloudAlbumResult result) {
        this.dataSource = dataService.getDataSource();
        this.result = result;
        // The result stays a listener of the data source until release removes it.
        this.dataSource.addListener(this.result);
        photoListeners = new ArrayList<PhotoChangeListener>();
    }

    public void release(boolean over) {
        if (this.dataSource != null) {
            this.dataSource.removeListener(this.result);
        }
        // With over false, only the listener is removed. With over true, the data source is
        // dropped as well and the service is released.
        if (over) {
            this.dataSource = null;
            if (this.dataService != null) {
                this.dataService.release();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void registerPhotoObserver(Context context, PhotoChangeListener listener) {
        // A null listener is not stored, but the observer is still created and registered.
        if (listener != null) {
            photoListeners.add(listener);
        }
        if (mediaObserver == null) {
            // One observer serves all listeners. new Handler() binds it to the calling thread's
            // Looper, so this method must run on a thread that has one.
            mediaObserver = new PhotoContentObserver(this, new Handler());
        }
        final ContentResolver resolver = context.getContentResolver();
        // Passing true also reports changes to URIs below the external images URI.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    public void unregisterPhotoObserver(Context context, PhotoChangeListener listener) {
        final ContentResolver resolver = context.getContentResolver();
        if (mediaObserver != null) {
            // The observer is unregistered from the resolver on every call, even while other
            // listeners remain. The reference is dropped only when the list empties, so the next
            // register call builds a new observer.
            resolver.unregisterContentObserver(mediaObserver);
        }
        photoListeners.remove(listener);
        if (photoListeners.size() == 0)
            mediaObserver = null;
    }

    public void fetchRemoteFiles(final int mask) {
        // When NetworkUtil.g returns false, a failure with the string resource 2131505212 is
        // reported to the result, and no fetch starts.
        if (!NetworkUtil.g(BaseApplication.getContext())) {
            this.result.showResult(false, BaseApplicationImpl.getContext().getResources().getString(2131505212));
        } else {
            // The expected total passed to the fetch comes from getTotalCount, which includes
            // duplicate items.
            WeiyunLiteGlobal.getInstance().getCommandManager().fetchFileListRecursively(2, getTotalCount(), mask, 3, new FetchFileListCallback(this));
        }
    }

    public int getTotalCount() {
        // Duplicates held by the data source are added to the service's file count. For example,
        // 200 files and 5 duplicates give 205.
        if (dataSource.duplicateItems != null) {
            return dataService.getFileCount() + dataSource.duplicateItems.size();
        } else {
            return dataService.getFileCount();
        }
    }

    public void deleteFiles(List<FileItem> files) {
        // Sends batches of PAGE_SIZE. For example, 120 files give n = 3: [0,50), [50,100),
        // [100,120). Each callback receives its own batch.
        int n = (files.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (int i = 0; i < n; i++) {
            // subList returns views backed by files, so the caller must not structurally change
            // that list while the callbacks may still use their batches.
            List<FileItem> sublist = files.subList(i * PAGE_SIZE, Math.min((i + 1) * PAGE_SIZE, files.size()));
            WeiyunLiteGlobal.getInstance().getCommandManager().deleteDirFile(null, sublist, new DeleteFileItemsCallback(this, sublist));
        }
    }

    public List<CloudAlbumItemData> getCloudAlbumItems() {
        final CloudAlbumDataService service = CloudAlbumDataService.getInstance();
        return service.getItems();
    }

    public int getCloudAlbumCount() {
        final CloudAlbumDataService service = CloudAlbumDataService.getInstance();
        final CloudAlbumData data = service.getAlbumData();
        // This is zero when the service has no album data yet.
        return data != null ? data.itemCount : 0;
    }

    /**
     * A count of 0 or less means no limit. With a count of 3, the loop stops after the third key.
     */
    public static ArrayList<String> getUploadTaskKeys(int count) {
        ArrayList<String> fileNames = new ArrayList<>();
        VelneliaRuntime runtime = (VelneliaRuntime) VelneliaRuntime.getRuntime();
        List<TaskBean> list = TransferProviderHelper.getUploadTasks(runtime.getAccount());
        for (int i = 0; i < list.size(); i++) {
            String key = WyFileUtils.buildTaskKey(list.get(i));
            fileNames.add(key);
            if (count > 0 && fileNames.size() >= count) {
                break;
            }
        }
        return fileNames;
    }

    public static List<String> queryLocalImagePaths(Context context, int count) {
        List<String> paths = new ArrayList<>();
        // The keys of every upload task and the ids of files already in the cloud album are the
        // two exclusion sets for the scan below.
        final List<String> uploadTaskKeys = getUploadTaskKeys(0);
        final Set uploadedFileIds = CloudAlbumDataService.getInstance().getFileIdSet();

        String selectAlbum = PreferenceUtils.a(VelneliaRuntime.getRuntime().getApplication(),
                VelneliaRuntime.getRuntime().getAccount(), "pref_select_album");
        // An empty preference becomes a null album, and AlbumUtil.a builds the selection from that
        // value.
        if (!TextUtils.isEmpty(selectAlbum)) {
            selectAlbum = PreferenceUtils.a(selectAlbum);
        } else {
            selectAlbum = null;
        }
        String select = AlbumUtil.a(selectAlbum);
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, select, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body does
            // not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int colIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(colIndex);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        String key = WyFileUtils.buildFileKey(file);
                        // Keys from WyFileUtils.buildFileKey are checked against both sets, so a
                        // file that is already queued or already in the cloud is skipped.
                        if (!uploadTaskKeys.contains(key) && !uploadedFileIds.contains(key)) {
                            // Inserting at index 0 reverses the cursor order, so rows A, B and C
                            // give [C, B, A].
                            paths.add(0, filePath);
                        }
                    }
                }
                // The limit is checked after every row, whether it was kept or skipped, and
                // breaking out still reaches cursor.close below.
                if (count > 0 && paths.size() >= count) {
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return paths;
    }

    public List<String> filterOutTransferredPaths(List<String> inputs) {
        List<String> outputs = new ArrayList<>();
        String selfUin = ((VelneliaRuntime) VelneliaRuntime.getRuntime()).getAccount();
        List<String> transferings = TransferProviderHelper.getPendingUploadPaths(selfUin);
        // Input order and duplicates are kept. A path is dropped when it is among the current
        // account's pending upload paths.
        for (String path : inputs) {
            if (!transferings.contains(path)) {
                outputs.add(path);
            }
        }
        return outputs;
    }

    public List<FileItem> filterOutTransferredFiles(List<FileItem> inputs) {
        List<FileItem> outputs = new ArrayList<>();
        String selfUin = ((VelneliaRuntime) VelneliaRuntime.getRuntime()).getAccount();
        List<String> transferings = TransferProviderHelper.getPendingDownloadKeys(selfUin);
        for (FileItem fileItem : inputs) {
            // Files are matched by file id against the current account's pending download keys.
            if (!transferings.contains(fileItem.getFileId())) {
                outputs.add(fileItem);
            }
        }
        return outputs;
    }

    /**
     * registerPhotoObserver collects these listeners, and unregisterPhotoObserver removes them.
     */
    public interface PhotoChangeListener {
        void onPhotoChanged();
    }
}
