/*
 * Comparator for sorting FileItem lists through the raw Comparator interface, so compare casts
 * both arguments before delegating to compareFiles.
 */
package unnamed;

import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataSource;

import java.util.Comparator;

/**
 * Orders files by descending taken time, then by the hash code of their sha.
 */
public class FileItemComparator implements Comparator {
    final CloudAlbumDataSource dataSource;

    public FileItemComparator(CloudAlbumDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Both arguments must be FileItem; anything else throws ClassCastException.
     */
    public int compare(Object obj1, Object obj2) {
        FileItem file1 = (FileItem)obj1;
        FileItem file2 = (FileItem)obj2;
        return compareFiles(file1, file2);
    }

    public int compareFiles(FileItem file1, FileItem file2) {
        int result = 0;
        if (file1.getTakenTime() < file2.getTakenTime())
            result = 1;
        else {
            if (file1.getTakenTime() > file2.getTakenTime())
                return -1;

            String sha1 = file1.getSha();
            String sha2 = file2.getSha();

            // A null sha on either side makes files with equal taken time compare as equal.
            if (((sha1 == null) || (sha2 == null)))
                return 0;

            // Hash codes, not the strings, are compared, so different shas with equal hash codes
            // return 0; for example equal times and hashes 5 and 9 give -1.
            if (sha1.hashCode() < sha2.hashCode())
                return -1;
            else {
                if (sha1.hashCode() > sha2.hashCode())
                    result = 1;
            }
        }

        return result;
    }
}
