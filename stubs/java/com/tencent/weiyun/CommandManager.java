// Stands in for the cloud SDK's command manager: list, delete, share and user-info commands,
// answered from the local cloud store (com.tencent.weiyun.store.CloudStore): list, delete and user info
// on the caller's thread, share links posted to the main thread.
package com.tencent.weiyun;

import android.os.Handler;
import android.os.Looper;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.tencent.weiyun.callback.DeleteDirFileCallback;
import com.tencent.weiyun.callback.FetchFileListCallback;
import com.tencent.weiyun.callback.FetchUserInfoCallback;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.data.UserItem;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.utils.NetworkUtils;

import cooperation.weiyun.ResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommandManager {
    /** Items per onSuccess call. */
    public static final int PAGE_SIZE = 100;

    private final WeiyunLiteGlobal global;
    private String libPath;

    CommandManager(WeiyunLiteGlobal global) {
        this.global = global;
    }

    private boolean offline() {
        return !NetworkUtils.isNetworkAvailable(global.getContext());
    }

    /**
     * Pages the stored items of library libId to the callback, PAGE_SIZE at a time, with an empty
     * list of items to drop (this client drops its own items as it deletes them). knownCount (what
     * the caller holds), mask and the last argument do not narrow the answer: the whole library is
     * sent.
     */
    public void fetchFileListRecursively(int libId, int knownCount, int mask, int sortType, FetchFileListCallback callback) {
        if (offline()) {
            callback.onError(ResponseHandler.ERR_NETWORK, "network unavailable", 0, true);
            return;
        }
        CloudStore store = CloudStore.get();
        List<FileItem> all = store.list(libId);
        int from = 0;
        do {
            int to = Math.min(all.size(), from + PAGE_SIZE);
            List<FileItem> page = new ArrayList<>(all.subList(from, to));
            callback.onSuccess(page, new ArrayList<FileItem>(), all.size(), to >= all.size());
            from = to;
        } while (from < all.size());
    }

    /** Removes the items (of both lists) from the store; an item not stored gives an error. */
    public void deleteDirFile(List<FileItem> dirItems, List<FileItem> fileItems, DeleteDirFileCallback callback) {
        if (offline()) {
            callback.onError(ResponseHandler.ERR_NETWORK, "network unavailable");
            return;
        }
        List<FileItem> all = new ArrayList<>();
        if (dirItems != null) {
            all.addAll(dirItems);
        }
        if (fileItems != null) {
            all.addAll(fileItems);
        }
        boolean missing = false;
        CloudStore store = CloudStore.get();
        for (FileItem item : all) {
            if (!store.remove(item.getFileId())) {
                missing = true;
            }
        }
        if (missing) {
            callback.onError(ResponseHandler.ERR_FILE_NOT_EXIST, "file not found");
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Answers a link: for one file the local URL of its stored bytes; for several, the URL of a
     * share list (one stored-file URL a line) written into the cloud folder.
     */
    public void checkShareFile(List<FileItem> dirItems, List<FileItem> fileItems, String password, CheckShareFileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (offline()) {
            main.post(() -> callback.onError(ResponseHandler.ERR_NETWORK, "network unavailable"));
            return;
        }
        CloudStore store = CloudStore.get();
        List<String> urls = new ArrayList<>();
        for (FileItem item : fileItems) {
            FileItem stored = store.find(item.getFileId());
            if (stored == null) {
                main.post(() -> callback.onError(ResponseHandler.ERR_FILE_NOT_EXIST, "file not found"));
                return;
            }
            urls.add("file://" + store.fileOf(stored).getAbsolutePath());
        }
        if (urls.size() == 1) {
            main.post(() -> callback.onSuccess(urls.get(0)));
            return;
        }
        File list = new File(new File(store.getDir(), "share"), UUID.randomUUID() + ".txt");
        list.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(list)) {
            out.write(String.join("\n", urls).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            main.post(() -> callback.onError(ResponseHandler.ERR_IO, e.getMessage()));
            return;
        }
        main.post(() -> callback.onSuccess("file://" + list.getAbsolutePath()));
    }

    public void fetchUserInfo(FetchUserInfoCallback callback) {
        if (offline()) {
            callback.onError(ResponseHandler.ERR_NETWORK, "network unavailable", 0);
            return;
        }
        CloudStore store = CloudStore.get();
        UserItem item = new UserItem();
        item.usedSpace = store.usedSpace();
        item.totalSpace = store.totalSpace();
        item.velneliaVip = store.isVip();
        item.velneliaSuperVip = false;
        callback.onSuccess(item, 0);
    }

    /** The native library needs no loading here; the path is kept. */
    public void loadLibFromPath(String path) {
        this.libPath = path;
    }
}
