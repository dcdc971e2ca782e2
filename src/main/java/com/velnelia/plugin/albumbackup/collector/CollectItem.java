/*
 * Plain mutable holder for one collected item, the type passed to
 * PicCollectorListener.onItemCollected; fields left unset stay zero or null.
 */
package com.velnelia.plugin.albumbackup.collector;

public class CollectItem {
    public double latitude;
    public long id;
    public String bucketId;
    public double longitude;
    public long dateAdded;
    public String filePath;
    public long dateModified;
    public String displayName;
    public long dateTaken;
    public String extraInfo;
    public long size;
    public String remark;
}
