/*
 * Mutable upload-task data holder with no behavior; callers read and set its public fields
 * directly.
 */
package com.velnelia.plugin.albumbackup.db;

/**
 * 上传任务实体
 */
public class Task {
	public long taskId;
	public long uin;
	public long curSize;
	public double latitude;
	public double longitude;
	public String parentKey;
	public String parentParentKey;
	public long takeTime;
	public String path;
	public String md5;
	public String fileId;
}
