/*
 * Keeps a list ordered by inserting one element at its comparator position, which only works if
 * the list is already sorted by that same comparator.
 */
package com.velnelia.plugin.cloudalbum.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Algorithms {

    public static <K> boolean insertSorted(List<K> list, K key, Comparator<K> comparator) {
        boolean isInserted = false;
        int size = list.size();
        if (size > 0) {
            K lastFileItem = list.get(size - 1);
            // Shortcut: a key greater than the last element is appended without searching, e.g. 9
            // into [1, 3, 5].
            if (comparator.compare(lastFileItem, key) < 0) {
                list.add(list.size(), key);
                return true;
            }
        }
        int index = Collections.binarySearch(list, key, comparator);
        // A non-negative index means an equal element exists, so nothing is added and false is
        // returned. Otherwise -index-1 is the insertion point: key 4 in [1, 3, 5] gives -3, so
        // index 2 and [1, 3, 4, 5].
        if (index < 0) {
            index = -index - 1;
            if (index >= 0 && index <= list.size()) {
                list.add(index, key);
                isInserted = true;
            }
        }
        return isInserted;
    }

}
