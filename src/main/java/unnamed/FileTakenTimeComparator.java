/*
 * Sorts FileItem objects. Both raw Object arguments are cast, so a list holding any other type
 * throws ClassCastException.
 */
package unnamed;

import com.tencent.weiyun.data.FileItem;

import java.util.Comparator;

public final class FileTakenTimeComparator
  implements Comparator
{
  @Override
  public int compare(Object lhs, Object rhs)
  {
    return compareItems((FileItem)lhs, (FileItem)rhs);
  }

  // Newer taken time first; equal times are ordered by the hash of the sha.
  public int compareItems(FileItem file1, FileItem file2)
  {
    int i = -1;
    // A greater taken time on file1 skips this block with i still -1, so the later item sorts
    // first.
    if (file1.getTakenTime() <= file2.getTakenTime())
    {
      if (file1.getTakenTime() < file2.getTakenTime())
      {
        i = 1;
      }
      else
      {
        String sha1 = file1.getSha();
        String sha2 = file2.getSha();
        // If either sha is null, or both hashes are equal, the items compare as 0; for example,
        // two items with the same time and shas null and "ab" return 0.
        if ((sha1 != null) && (sha2 != null))
        {
          // i is still -1 here, so the item with the larger sha hash sorts first.
          if (sha1.hashCode() > sha2.hashCode())
            return i;
          if (sha1.hashCode() < sha2.hashCode())
            return 1;
        }
        i = 0;
      }
    }
    return i;
  }
}
