/*
 * Handles upload-job state callbacks by writing results through TaskWriter. On state 4 it stores
 * the job's MD5 and SHA as the checksum of the task whose id is the job id. On state 5 it marks a
 * second upload when the album context reports existing content. Progress callbacks do nothing.
 */
package unnamed;

import android.content.Context;

import com.velnelia.plugin.albumbackup.db.TaskWriter;
import com.velnelia.plugin.albumbackup.upload.AlbumUploadJobContext;
import com.velnelia.sdk.job.BaseUploadJob;
import com.velnelia.sdk.job.Job;
import com.velnelia.sdk.job.UploadJobContext;

public class AlbumUploadListener implements Job.JobListener {
    private final Context context;
    
    public AlbumUploadListener(Context context) {
        this.context = context;
    }

    public void notifyStateChanged(int state, final Job job) {
        switch (state) {
        case 4: {
            String md5;
            // Assumes every job reaching state 4 is a BaseUploadJob; other Job types throw
            // ClassCastException.
            BaseUploadJob uploadJob = (BaseUploadJob) job;
            UploadJobContext uploadJobContext = uploadJob.getUploadJobContext();
            md5 = uploadJobContext.getMd5();
            String sha = uploadJobContext.getSha();
            saveFileHashes(job.getId(), md5, sha);
            break;
        }
        case 5: {
            BaseUploadJob baseUploadJob=(BaseUploadJob)job;
            // This local shadows the Android Context field, so the write below needs this.context.
            AlbumUploadJobContext context=(AlbumUploadJobContext) baseUploadJob.getUploadJobContext();
            if (context.IsContentExist() && context.getExistFlag()) {
                // Uses the context's id rather than job.getId().
                new TaskWriter(this.context).markSecondUpload(context.getId());
            }
            break;
        }
        default:
            break;
        }
    }
    
    public void notifyProgressChanged(long p, long t, Job job) {
    }

    private void saveFileHashes(long taskId, String md5, String sha) {
        new TaskWriter(context).updateChecksum(taskId, md5, sha);
    }
}
