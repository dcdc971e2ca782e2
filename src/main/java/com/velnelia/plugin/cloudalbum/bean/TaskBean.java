package com.velnelia.plugin.cloudalbum.bean;

/**
 * One row of the transfer list: an upload or download task (itemType 0) or a section header
 * (itemType 1). status holds a JobState value.
 */
public class TaskBean {
    public long id;
    /** 0 task, 1 header. */
    public int itemType;
    /** 1 upload, 0 download. */
    public int taskType;
    public int status;
    public int subState;
    public int errorCode;
    public String errorMsg;
    public String cloudKey;
    public String parentKey;
    public String taskName;
    public String localPath;
    public String thumbnailUrl;
    public String uploadSHA;
    public String cloudPath;
    public long taskModifyTime;
    public long fileModifyTime;
    public long curSize;
    public long fileSize;
    public long speed;
    public long exSpeed;
    public long duration;
    public boolean isRapidUpload;
    /** Headers only: the number of ongoing and failed tasks below it. */
    public int ongoingAndFailedCount;
}
