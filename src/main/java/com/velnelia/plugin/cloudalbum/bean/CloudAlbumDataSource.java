/*
 * Builds the album's grouped view from file items. A file whose SHA is already known is recorded
 * as a duplicate instead of being grouped. Other files are bucketed by day in UTC+8; within a day
 * a file joins the group whose representative is under 1000 m away (or any that day when neither
 * has coordinates), or else starts a new group, which may trigger a place lookup. Four structures
 * move together: the sorted group list in albumData, a map from each representative's file id to
 * its group, per-day lists of representatives, and the SHA map. Add and remove run under the
 * static lock, then set dirty and notify listeners.
 */
package com.velnelia.plugin.cloudalbum.bean;

import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.data.PoiItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumResult;
import com.velnelia.plugin.cloudalbum.util.Algorithms;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.FileItemComparator;
import unnamed.AlbumItemLocationComparator;
import unnamed.PoiFetchCallback;

public class CloudAlbumDataSource {
    /**
     * Static monitor used by init, insertFiles and removeFilesLocked; created with new, so it is a
     * separate object from the cached Integer 0.
     */
    public static final Integer lock = new Integer(0);
    /**
     * Maps the file id of each location group's first file, its representative, to that group.
     */
    protected HashMap<String, CloudAlbumItemData> itemByFileId;
    /**
     * Maps a SHA to the first file seen with it; later files with that SHA are treated as
     * duplicates.
     */
    protected HashMap<String, FileItem> itemBySha;
    /**
     * Files whose SHA was already held by another file id; they stay out of the groups and are
     * added again when the file holding their SHA is removed.
     */
    public CopyOnWriteArrayList<FileItem> duplicateItems;
    public CloudAlbumData albumData;
    private Comparator<CloudAlbumItemData> itemComparator = new AlbumItemLocationComparator(this);
    private Comparator<FileItem> fileComparator = new FileItemComparator(this);
    /**
     * Positions in albumData.items whose representative changed during a removal;
     * resortStaleGroups re-sorts them afterwards.
     */
    private List<Integer> staleIndices;
    /**
     * Per-day groups keyed by day index; their files are the representatives of that day's
     * location groups, not every file of the day.
     */
    private HashMap<Long, CloudAlbumItemData> itemsByDay;
    /**
     * Set after every add or remove; CloudAlbumDataService clears it when it rebuilds its caches.
     */
    public boolean dirty;
    CopyOnWriteArrayList<CloudAlbumResult> listeners = new CopyOnWriteArrayList<>();

    public CloudAlbumDataSource() {
        init();
    }

    /**
     * Equirectangular approximation on a sphere of radius 6,367,000 m, with the longitude
     * difference scaled by the cosine of the mean latitude. Example: points 0.01 degrees of
     * latitude apart give about 1111 m, just over the 1000 m limit used by isSameLocation.
     */
    public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double R = 6367000.0;
        double x = Math.toRadians((lon1 - lon2)) * R * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians((lat1 - lat2)) * R;
        return Math.sqrt(x * x + y * y);
    }

    public void addListener(CloudAlbumResult resultListener) {
        // Duplicates are ignored, so a listener is notified once per change.
        if (!listeners.contains(resultListener)) {
            listeners.add(resultListener);
        }
    }

    public void removeListener(CloudAlbumResult resultListener) {
        if (listeners.contains(resultListener)) {
            listeners.remove(resultListener);
        }
    }

    private void init() {
        synchronized (lock) {
            resetCaches();
        }
    }

    /**
     * Existing containers are cleared instead of replaced, so references held elsewhere see the
     * empty state.
     */
    private void resetCaches() {
        if (itemByFileId == null) {
            itemByFileId = new HashMap<>();
        } else {
            itemByFileId.clear();
        }
        if (itemBySha == null) {
            itemBySha = new HashMap<>();
        } else {
            itemBySha.clear();
        }
        if (duplicateItems == null) {
            duplicateItems = new CopyOnWriteArrayList<>();
        } else {
            duplicateItems.clear();
        }
        if (albumData != null) {
            albumData.items.clear();
        } else {
            albumData = new CloudAlbumData();
            albumData.items = new ArrayList<>();
            albumData.items.clear();
        }
        if (itemsByDay == null) {
            itemsByDay = new HashMap<>();
        } else {
            itemsByDay.clear();
        }
        if (staleIndices == null) {
            staleIndices = new ArrayList<>();
        } else {
            staleIndices.clear();
        }
    }

    public void addFiles(List<FileItem> items) {
        if (items == null) {
            return;
        } else {
            // Files reach addFile in the comparator's order, which decides which file opens each
            // new group and which arrives later.
            Collections.sort(items, fileComparator);
            insertFiles(items);
            dirty = true;
            for (int index = 0; index < listeners.size(); index ++) {
                CloudAlbumResult resultListener = listeners.get(index);
                // Listeners are called after dirty is set, so a listener that reads the service
                // gets rebuilt caches.
                resultListener.notifySuccess(true, "remove success");//成功回调
            }
        }
    }

    private void insertFiles(List<FileItem> items) {
        synchronized (lock) {
            for (FileItem item : items) {
                addFile(item);
            }
        }
    }

    private void addFile(FileItem item) {
        if (item == null) {
            return;
        }
        // isDuplicate also registers the SHA of a new file, so it has to run once per file before
        // grouping.
        if (isDuplicate(item)) {
            return;
        }
        // The day is derived from the taken time, so a file whose taken time is corrected by
        // isDuplicate on a later add still stays in its old group.
        long dayIndex = toDayIndex(item.getTakenTime());
        CloudAlbumItemData existingGroup = itemsByDay.get(dayIndex);
        if (existingGroup != null) {
            FileItem sameItem = null;
            boolean found = false;
            // Only the day's representatives are compared; on a match isSameSpot has already
            // inserted the file into that group, so the first match wins.
            for (FileItem fi : existingGroup.files) {
                if (isSameSpot(item, fi)) {
                    sameItem = fi;
                    found = true;
                    break;
                }
            }

            if (found) {
                // When the new file was taken later than the representative it matched, it may now
                // be the group's first file; replaceRepresentative checks that and moves the key
                // and the day entry.
                if (sameItem.getTakenTime() < item.getTakenTime()) {
                    String oldKey = getFileKey(sameItem);
                    replaceRepresentative(oldKey, itemByFileId.get(oldKey), item, sameItem, existingGroup);
                }
            } else {
                // No nearby group that day, or no groups at all that day: the file starts a new
                // location group.
                addToDay(item, dayIndex);
            }
        } else {
            addToDay(item, dayIndex);
        }
    }

    public void removeFiles(List<String> fileids) {
        // For an empty list nothing changes and no listener is called.
        if (CollectionUtils.isEmpty(fileids)) {
            return;
        } else {
            // removeFileIds may re-add released duplicates through addFiles, so listeners get
            // notifySuccess before this notifyComplete.
            removeFilesLocked(fileids);
            dirty = true;
            for (int index = 0; index < listeners.size(); index ++) {
                CloudAlbumResult resultListener = listeners.get(index);
                resultListener.notifyComplete(true, "删除成功");//成功回调
            }
        }
    }

    private void removeFilesLocked(List<String> fileids) {
        synchronized (lock) {
            removeFileIds(fileids);
        }
    }

    private void removeFileIds(List<String> fileids) {
        // Ids are struck from this set as they are found, so the scan stops once all requested ids
        // are gone; an id that is not present keeps it scanning to the end.
        HashSet<String> idSet = new HashSet<>(fileids);
        List<FileItem> removeItems = new ArrayList<FileItem>();//移除的数据
        Iterator<CloudAlbumItemData> groupIterator = albumData.items.iterator();
        boolean done = false;
        int groupIndex = 0;
        while (groupIterator.hasNext() && !done) {
            CloudAlbumItemData group = groupIterator.next();
            Iterator<FileItem> fileIterator = group.files.iterator();
            // Position of the current file in its group; after the first file is removed it is
            // decremented so the next file is again treated as position 0.
            int fileIdx = 0;
            while (fileIterator.hasNext()) {
                FileItem item = fileIterator.next();
                if (idSet.contains(item.getFileId())) {
                    fileIterator.remove();//移除掉item
                    if (item instanceof FileItem) {
                        // Freeing the SHA lets a duplicate with the same content be grouped when
                        // it is re-added at the end.
                        itemBySha.remove(item.getSha());
                        // index-- keeps the loop on the same slot after a removal shifts later
                        // entries down.
                        for (int index = 0; index < duplicateItems.size(); index ++) {
                            FileItem tempFileItem = duplicateItems.get(index);
                            if (tempFileItem.getSha().equals(item.getSha())) {
                                removeItems.add(duplicateItems.remove(index));
                                index--;
                            }
                        }
                    }
                    // The group's last file is gone: the group, the file's day-list entry and its
                    // key are all removed.
                    if (group.files.isEmpty()) {//如果当天数据没有了就移除掉这一天的分组
                        groupIterator.remove();
                        //从当天图片集合里面移除掉
                        CloudAlbumItemData dayGroup = itemsByDay.get(group.dayIndex);
                        if (dayGroup != null && dayGroup.files.contains(item)) {
                            dayGroup.files.remove(item);
                        }

                        if (staleIndices.contains(groupIndex)) {
                            staleIndices.remove(Integer.valueOf(groupIndex));
                        }
                        groupIndex--; // the groups after it move up by one

                        String oldKey = getFileKey(item);
                        itemByFileId.remove(oldKey);
                    } else if (fileIdx == 0) {
                        // The removed file was the representative, so the group is rekeyed to its
                        // new first file and marked for re-sorting.
                        fileIdx--;
                        staleIndices.add(groupIndex);//添加到待重新排序集合
                        // itemByFileId still holds the old representative's key at this point,
                        // which is how this group is found.
                        CloudAlbumItemData headedGroup = itemByFileId.get(getFileKey(item));
                        if (headedGroup != null && CollectionUtils.isNotEmpty(headedGroup.files)) {
                            FileItem rep = headedGroup.files.get(0);
                            moveRepresentative(item, headedGroup, rep);
                            String oldKey = getFileKey(item);
                            itemByFileId.remove(oldKey);
                            String newKey = getFileKey(rep);
                            itemByFileId.put(newKey, headedGroup);
                        }
                    }

                    idSet.remove(item.getFileId());
                    // Once all ids are found, the inner loop breaks and done ends the outer loop
                    // after this group.
                    if (idSet.isEmpty()) {
                        done = true;
                        break;
                    }
                }
                fileIdx++;
            }
            groupIndex++;
        }
        // Groups whose representative changed may now be out of order, so each is taken out and
        // re-inserted.
        resortStaleGroups();

        // Detached duplicates go back in; with their SHA freed, the first of them becomes a
        // grouped file and the rest duplicates of it. The lock is already held here, and Java
        // monitors are reentrant.
        addFiles(removeItems);
    }


    /**
     * The first argument is the incoming file. On a location match with a representative that owns
     * a group, the file is inserted into that group, and true tells addFile it has been placed.
     */
    private boolean isSameSpot(FileItem old, FileItem fileItem) {
        if (isSameLocation(old, fileItem)) {
            CloudAlbumItemData group = itemByFileId.get(getFileKey(fileItem));
            if (group != null) {
                insertIntoGroup(old, group);
                return true;
            }
        }
        return false;
    }

    private void insertIntoGroup(FileItem fileItem, CloudAlbumItemData group) {
        Algorithms.insertSorted(group.files, fileItem, fileComparator);
    }

    /**
     * Adds the file to the day's representative list and opens a new one-file location group for
     * it; if the day list already holds this file it returns early and no group is made.
     */
    private void addToDay(FileItem item, long dayIndex) {
        CloudAlbumItemData dayGroup = itemsByDay.get(dayIndex);
        if (dayGroup == null) {
            dayGroup = createGroup(dayIndex, item);
            dayGroup.files.add(item);
            itemsByDay.put(dayIndex, dayGroup);
        } else if (dayGroup.files.contains(item)) {
            return;
        } else {
            Algorithms.insertSorted(dayGroup.files, item, fileComparator);
        }

        // Every call that gets here creates a new location group, even when the day already has
        // other groups.
        CloudAlbumItemData group = createGroup(dayIndex, item);
        group.files.add(item);
        Algorithms.insertSorted(albumData.items, group, itemComparator);

        String fileKey = getFileKey(item);
        itemByFileId.put(fileKey, group);

        // A coordinate of exactly 0 counts as missing. The place lookup reports back through the
        // new location group.
        if (item.getLatitude() != 0 && item.getLongitude() != 0) {
            if (StringUtil.isEmpty(group.cityName)) {
                fetchLocationName(group, item);
            }
        }
    }

    /**
     * Calendar months start at 0, hence the +1; a group taken on January 5 gets the text 1月5日.
     */
    private CloudAlbumItemData createGroup(long dayIndex, FileItem item) {
        CloudAlbumItemData group = new CloudAlbumItemData();
        group.dayIndex = dayIndex;
        group.takenTime = item.getTakenTime();
        group.date = new Date(group.takenTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(group.date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuffer buffer = new StringBuffer();
        buffer.append(month).append("月").append(day).append("日");
        group.dateText = buffer.toString();
        group.year = year;
        group.month = month;
        group.day = day;
        return group;
    }

    /**
     * Sends a single GPS point, longitude first, to the place service; the callback receives this
     * source and the given group.
     */
    private void fetchLocationName(CloudAlbumItemData dateGroup, FileItem item) {
        if (item.getLatitude() != 0 && item.getLongitude() != 0) {
            PoiItem poiItem = PoiItem.createGpsInfo(item.getLongitude(), item.getLatitude());
            List<PoiItem> items = new ArrayList<>();
            items.add(poiItem);
            WeiyunLiteGlobal.getInstance().getPoiManager().fetchPoi(items, new PoiFetchCallback(this, dateGroup));
        }
    }

    /**
     * Runs after isSameSpot has inserted item into group. Nothing happens for a group of one file
     * or when item did not land first; otherwise the group takes item's date fields, is rekeyed to
     * its file id, swaps existsItem for item in the day list and is re-sorted in albumData.
     */
    private void replaceRepresentative(String key, CloudAlbumItemData group, FileItem item,
                                       FileItem existsItem, CloudAlbumItemData dayGroup) {
        if (group == null || group.files.size() <= 1) {
            return;
        }
        FileItem representative = group.files.get(0);
        if (item.equals(representative)) {
            updateGroup(group, representative);
            itemByFileId.remove(key);
            String newKey = getFileKey(item);
            itemByFileId.put(newKey, group);

            dayGroup.files.remove(existsItem);
            Algorithms.insertSorted(dayGroup.files, item, fileComparator);

            albumData.items.remove(group);
            Algorithms.insertSorted(albumData.items, group, itemComparator);
        }
    }

    private double latitudeOf(FileItem information) {
            return information.getLatitude();
    }

    public double longitudeOf(FileItem information) {
        return information.getLongitude();
    }

    /**
     * Same day first; if either file has both coordinates, the distance must be under 1000 m, with
     * the other file's coordinates used as they are, including 0. Two files without coordinates on
     * the same day always match.
     */
    private boolean isSameLocation(FileItem first, FileItem second) {
        if (getDayIndex(first) != getDayIndex(second)) {
            return false;
        }
        if ((latitudeOf(second) != 0 && longitudeOf(second) != 0) || (latitudeOf(first) != 0 && longitudeOf(first) != 0)) {
            double distance = distanceMeters(second.getLatitude(), second.getLongitude(), first.getLatitude(), first.getLongitude());
            return distance < 1000;
        }
        return true;
    }

    /**
     * Returns true for a repeat of a known SHA and refreshes one time field of the stored file:
     * taken time if it differs, else modify time. A different file id goes into duplicateItems,
     * the same id is dropped. A new SHA is registered and false is returned.
     */
    private boolean isDuplicate(FileItem item) {
        FileItem existing = itemBySha.get(item.getSha());
        if (existing != null && existing.equals(item)) {
            return true;
        } else if (existing != null) {
            if (existing.getTakenTime() != item.getTakenTime()) {
                existing.setTakenTime(item.getTakenTime());
            } else if (existing.getModifyTime() != item.getModifyTime()) {
                existing.setModifyTime(item.getModifyTime());
            }
            if (!item.getFileId().equals(existing.getFileId())) {
                duplicateItems.add(item);
            }
            return true;
        } else {
            itemBySha.put(item.getSha(), item);
            return false;
        }
    }

    /**
     * Each recorded position is re-inserted by the group comparator; positions past the end are
     * skipped, and the list is emptied for the next removal.
     */
    private void resortStaleGroups() {
        for (int index : staleIndices) {
            if (albumData.items.size() > index) {
                CloudAlbumItemData temp = albumData.items.get(index);
                albumData.items.remove(index);
                Algorithms.insertSorted(albumData.items, temp, itemComparator);
            }
        }
        staleIndices.clear();
    }

    /**
     * Replaces picture with newRepresentative in the day list, copies its date into the group and
     * starts a place lookup for it; nothing changes when the day list is missing or empty.
     */
    private void moveRepresentative(FileItem picture, CloudAlbumItemData group, FileItem newRepresentative) {
        CloudAlbumItemData dayGroup = itemsByDay.get(getDayIndex(picture));
        if (dayGroup != null && CollectionUtils.isNotEmpty(dayGroup.files)) {
            if (dayGroup.files.contains(picture)) {
                dayGroup.files.remove(picture);
            }
            Algorithms.insertSorted(dayGroup.files, newRepresentative, fileComparator);
            updateGroup(group, newRepresentative);
            String oldKey = getFileKey(picture);
            itemByFileId.remove(oldKey);
            String newKey = getFileKey(newRepresentative);
            itemByFileId.put(newKey, group);
        }
    }

    /**
     * Counts files in the location groups only; duplicates are not included.
     */
    public void recomputeCounts() {
        albumData.itemCount = 0;
        for (int index = 0; index < albumData.items.size(); index ++) {
            albumData.itemCount += albumData.items.get(index).files.size();
        }
    }

    /**
     * Negative day numbers are clamped to 0, so very early timestamps all share day 0.
     */
    private long toDayIndex(long timestamp) {
        return Math.max(0, toDayNumber(timestamp));
    }

    /**
     * Days since the epoch in UTC+8: 8 hours are added before dividing by 86,400,000 ms. Example:
     * 57,600,000 (16:00 UTC on day 0) gives 86,400,000 / 86,400,000 = 1, the next local day.
     */
    private long toDayNumber(long timestamp) {
        long dayMs = 60 * 60 * 24 * 1000;
        long offsetMs = 8 * 60 * 60 * 1000;
        return (offsetMs + timestamp) / dayMs;
    }

    public long getDayIndex(FileItem item) {
        return toDayIndex(item.getTakenTime());
    }

    /**
     * Groups are keyed by file id, not by SHA.
     */
    private String getFileKey(FileItem item) {
        return item.getFileId();
    }

    /**
     * Also starts a place lookup, which only goes out when both coordinates are non-zero.
     */
    public void updateGroup(CloudAlbumItemData group, FileItem item) {
        group.takenTime = item.getTakenTime();
        group.dayIndex = toDayIndex(item.getTakenTime());
        group.date = new Date(item.getTakenTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(group.date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuffer buffer = new StringBuffer();
        buffer.append(month).append("月").append(day).append("日");
        group.dateText = buffer.toString();
        group.year = year;
        group.month = month;
        group.day = day;
        fetchLocationName(group, item);
    }
}
