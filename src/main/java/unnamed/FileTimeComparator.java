/*
 * Orders files newest first by takenTime. Ties are broken by the hash code of sha, so equal times
 * still sort the same way each time.
 */
package unnamed;

import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataSource;

import java.util.Comparator;

/**
 * 排序逻辑：拍摄时间降序，拍摄时间相同时按sha的hash排序
 *
 */
public class FileTimeComparator implements Comparator<FileItem> {

    public FileTimeComparator(CloudAlbumDataSource ds) {
		source = ds;
	}
    
    @Override
    public int compare(FileItem lhs, FileItem rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(FileItem lhs, FileItem rhs) {
        long time1 = lhs.takenTime;
        long time2 = rhs.takenTime;

        // Example: a takenTime of 100 against 200 returns 1, so the file taken at 200 comes first.
        if (time1 < time2) {
            return 1;
        } else if (time1 > time2) {
            return -1;
        } else {
            // 确保排序结果一致
            if (lhs.sha.hashCode() < rhs.sha.hashCode()) {
                return -1;
            } else if (lhs.sha.hashCode() > rhs.sha.hashCode()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    
    final CloudAlbumDataSource source;
}
