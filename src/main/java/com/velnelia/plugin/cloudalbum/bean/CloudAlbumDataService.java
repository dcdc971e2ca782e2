/*
 * Lazily created singleton wrapping one shared CloudAlbumDataSource, with flat caches built from
 * its groups: the grouped files in group order, a set of item keys, and file infos for files whose
 * library id is 2. The caches are rebuilt when they are missing or when the source's dirty flag is
 * set. rebuild clears that flag, so readers see changes from addFiles or removeFiles on their next
 * call. The cache methods synchronize on the service, separately from the source's static lock.
 * release frees the native side of the grouped files and drops both instance and source, so the
 * next getInstance starts empty.
 */
package com.velnelia.plugin.cloudalbum.bean;

import com.tencent.mobileqq.filemanager.data.VelneLiaFileInfo;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.util.WyFileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CloudAlbumDataService {
    /**
     * 单例对象
     */
    private static CloudAlbumDataService instance;
    /**
     * Static and created together with the instance in getInstance; release sets it back to null.
     */
    private static CloudAlbumDataSource dataSource;
    /**
     * Flat list of the grouped files in group order, refilled by rebuild; suppressed duplicates
     * are not in it.
     */
    public ArrayList<FileItem> fileItems;
    /**
     * Item keys of the grouped files plus the keys of suppressed duplicates, so a duplicate still
     * counts as present.
     */
    private HashSet<String> fileIdSet;
    public ArrayList<VelneLiaFileInfo> fileInfos;

    /**
     * Not synchronized: the first call creates the instance and an empty data source, and later
     * calls return the same object until release clears it.
     */
    public static CloudAlbumDataService getInstance() {
        if (instance == null) {
            instance = new CloudAlbumDataService();
            initDataSource();
        }
        return instance;
    }

    /**
     * 初始化
     */
    private static void initDataSource() {
        dataSource = new CloudAlbumDataSource();
        dataSource.albumData = new CloudAlbumData();
        dataSource.albumData.items = new ArrayList<>();
    }

    /**
     * 获取数据源
     * @return
     */
    public CloudAlbumDataSource getDataSource() {
        return dataSource;
    }

    /**
     * 获取数据源
     */
    public CloudAlbumData getAlbumData() {
        CloudAlbumDataSource dataSource = getDataSource();
        if (dataSource == null) {
            return null;
        }
        // Recomputes itemCount on every call so the total matches the current groups.
        dataSource.recomputeCounts();
        return dataSource.albumData;
    }

    /**
     * 分组列表
     *
     * @return
     */
    public List<CloudAlbumItemData> getItems() {
        // Returns the live group list, so a caller's changes reach the data source; it falls back
        // to a new empty list when there is no album data.
        CloudAlbumData albumData = getAlbumData();
        if (albumData != null && albumData.items != null) {
            return albumData.items;
        }
        return new ArrayList<>();
    }

    /**
     * 获取图片标识集合
     * @return
     */
    public synchronized HashSet<String> getFileIdSet() {
        // Rebuilding when the source is dirty keeps the set in step with the latest add or remove.
        if (fileIdSet == null || dataSource.dirty) {
            rebuild();
        }
        return fileIdSet;
    }


    /**
     * 获取图片数量
     * @return
     */
    public synchronized int getFileCount() {
        // The fast path is used only while the flat cache is current; otherwise the group sizes
        // are summed directly without a rebuild, e.g. groups of 3 and 2 files give 5.
        if (this.fileItems != null && dataSource != null && !dataSource.dirty) {
            return this.fileItems.size();
        }
        List<CloudAlbumItemData> items = getItems();
        int count = 0;
        for (int index = 0; index < items.size(); index ++) {
            CloudAlbumItemData itemData = items.get(index);
            if (itemData.files != null) {
                count += itemData.files.size();
            }
        }
        return count;
    }

    /**
     * Returns item keys for at most the first 2500 cached files, in flat-list order, or null when
     * there are none; null entries are skipped, so the list can be shorter than the cap.
     */
    public ArrayList<String> getFilePaths() {
        List<FileItem> fileItems = getFileItems();
        int count = fileItems == null ? 0 : fileItems.size();
        if (count > 2500) {
            count = 2500;
        }
        ArrayList<String> paths = null;
        if (count > 0) {
            paths = new ArrayList<String>(count);
            for (int index = 0; index < count; index ++) {
                FileItem itemData = fileItems.get(index);
                if (itemData != null) {
                    String itemKey = WyFileUtils.buildItemKey(itemData);
                    paths.add(itemKey);
                }
            }
        }
        return paths;
    }

    /**
     * 重建数据
     */
    private void rebuild() {
        // The caches are reused and cleared rather than replaced, so the set and list handed out
        // by getFileIdSet and getFileInfos show the new contents.
        if (this.fileItems == null) {
            this.fileItems = new ArrayList<>();
        }
        if (this.fileInfos == null) {
            this.fileInfos = new ArrayList<>();
        }
        if (fileIdSet == null) {
            fileIdSet = new HashSet<>();
        }
        this.fileItems.clear();
        this.fileInfos.clear();
        fileIdSet.clear();
        List<CloudAlbumItemData> items = getItems();//获取数据(每日数据组)
        if (items != null) {
            for (int index = 0; index < items.size(); index ++) {
                CloudAlbumItemData itemData = items.get(index);//每日数据组
                if (itemData.files != null) {
                    fileItems.addAll(itemData.files);//添加日期组的图片
                    for (int i = 0; i < itemData.files.size(); i++) {
                        FileItem fileItem = itemData.files.get(i);
                        String itemKey = WyFileUtils.buildItemKey(fileItem);
                        fileIdSet.add(itemKey);
                        // Only files with library id 2 become file infos; every grouped file still
                        // goes into the flat list and the key set.
                        if (fileItem.getLibId() == 2) {
                            VelneLiaFileInfo fileInfo = WyFileUtils.toVelneLiaFileInfo(fileItem);
                            this.fileInfos.add(fileInfo);
                        }
                    }
                }
            }

            // The data source keeps duplicates out of the groups, but their keys are added here so
            // key lookups still find them.
            for (FileItem fileItem : dataSource.duplicateItems) {
                String itemKey = WyFileUtils.buildItemKey(fileItem);
                fileIdSet.add(itemKey);
            }
            // Clearing the flag here lets the getters skip rebuilding until the source changes
            // again.
            dataSource.dirty = false;
        }
    }

    /**
     * 获取图片信息集合（只包含 libId 为 2 的文件）
     * @return
     */
    public synchronized ArrayList<VelneLiaFileInfo> getFileInfos() {
        // Returns the live cached list, not a copy.
        if (fileInfos == null || dataSource.dirty) {
            rebuild();
        }
        return this.fileInfos;
    }

    /**
     * 获取图片源数据
     *
     * @return
     */
    public synchronized ArrayList<FileItem> getFileItems() {
        if (fileItems == null || dataSource.dirty) {
            rebuild();
        }
        // Returns a shallow copy, so callers can iterate or modify it without touching the cache.
        ArrayList<FileItem> cloneList = new ArrayList<>(fileItems.size());
        cloneList.addAll(fileItems);
        return cloneList;
    }

    /**
     * Rebuilds the caches from the data source now.
     */
    public synchronized void reload() {
        rebuild();
    }

    public synchronized void release() {
        // A missing or stale flat list is rebuilt first, so every grouped item is freed below.
        if (dataSource != null && (fileItems == null || dataSource.dirty)) {
            rebuild();
        }
        // Native resources are freed before the list is cleared; the same items leave the source
        // groups when the album data is dropped below.
        if (fileItems != null) {
            for (FileItem item : fileItems) {
                item.releaseNative();
            }
            fileItems.clear();
        }
        if (fileIdSet != null) {
            fileIdSet.clear();
        }
        // Dropping the static source and the instance makes the next getInstance build a fresh,
        // empty pair.
        if (dataSource != null) {
            if (dataSource.albumData != null) {
                if (dataSource.albumData.items != null) {
                    dataSource.albumData.items.clear();
                    dataSource.albumData.items = null;
                }
                dataSource.albumData = null;
            }
            dataSource = null;
        }
        instance = null;
    }
}
