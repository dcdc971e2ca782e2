/*
 * Mutable data holder with no logic, pairing a task id with a status and a local path.
 */
package com.velnelia.plugin.albumbackup.db;

/**
 * 上传任务的实体类
 */
public class LoadTask {
	public long taskId;
	public int status;//任务状态
	public String path; //图片本地路径
}
