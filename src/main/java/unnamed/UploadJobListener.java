/*
 * Listens for upload job state changes and stores their results through a TaskWriter built from
 * the stored context. State 4 saves the job's MD5 and SHA under its job ID. State 5 marks a second
 * upload when the album upload context reports existing content with the exist flag set. Other
 * states and progress updates are only logged.
 */
package unnamed;

import android.content.Context;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.db.TaskWriter;
import com.velnelia.plugin.albumbackup.upload.AlbumUploadJobContext;
import com.velnelia.sdk.job.BaseUploadJob;
import com.velnelia.sdk.job.Job;
import com.velnelia.sdk.job.UploadJobContext;

/**
 * 上传Job状态监听器
 */
public class UploadJobListener implements Job.JobListener {

	/**
	 * This context is used only to build a new TaskWriter for each write.
	 */
	private final Context context;
	public UploadJobListener(Context context){
		this.context = context;
	}
	
	@Override
	public void notifyStateChanged(int state, Job job) {
		
		CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JawkM8wHlCfcnH/bbQM7Kvbq6daw0iPq85FkJrRhDjEbyi+SISMCiyB10LAwnWyZmfVdFwWSlkgmtAWJVWUNRbWrdxllAF7hyrlr3j+kXioBg7DiyOwcOsidznLfNjdCvnivA/P4xVL0=", 0);
		switch (state) {
		case 4: {
			// The cast assumes any job reporting state 4 is a BaseUploadJob; any other job type
			// would throw ClassCastException.
			UploadJobContext uploadJobContext = ((BaseUploadJob) job)
					.getUploadJobContext();
			writeHashes(job.getId(), uploadJobContext.getMd5(), uploadJobContext.getSha());
			break;
		}
		case 5: {
			// State 5 additionally requires an AlbumUploadJobContext rather than a plain
			// UploadJobContext.
			AlbumUploadJobContext myUploadJobContext = (AlbumUploadJobContext) ((BaseUploadJob) job)
					.getUploadJobContext();
			// Both checks must hold, and the mark is keyed by the context's ID rather than by
			// job.getId().
			if(myUploadJobContext.IsContentExist() && myUploadJobContext.getExistFlag()){
				TaskWriter writer = new TaskWriter(context);
				writer.markSecondUpload(myUploadJobContext.getId());
			}
			break;
		}
		default:

		}
	}


	@Override
	public void notifyProgressChanged(long bytesWritten, long total,Job job) {
		CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JawkM8wHlCfcnH/bbQM7Kvbq6daw0iPq85FkJrRhDjEbyi+SISMCiyB10LAwnWyZmfVdFwWSlkgmtAWJVWUNRbWrdxllAF7hyP7COt7hUVSNS17Tr+aabdTVUZ1PSivIyZghBVssPsLfwBRQqrcDeog==", 0);
	}



	/**
	 * The checksums are keyed by the job ID, and a fresh writer is created on every call.
	 */
	private void writeHashes(long jobId, String md5, String sha){
		CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JawkM8wHlCfcnH/bbQM7Kvbq6daw0iPq85FkJrRhDjEbyi+SISMCiyB10LAwnWyZmfVdFwWSlkgmtAWJVWUNRbRILDifUT97YFvY1zXwQj/0CORsTCFHSFKNJhdh+qOmiRrxQxTYHc+s=", 0);
		TaskWriter writer = new TaskWriter(context);
		writer.updateChecksum(jobId, md5, sha);
	}


}
