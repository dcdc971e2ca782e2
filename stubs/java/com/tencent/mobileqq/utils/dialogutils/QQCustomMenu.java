// Stands in for the host chat app's custom menu model: an ordered list of (id, title) items that
// the context-menu dialog shows.
package com.tencent.mobileqq.utils.dialogutils;

import java.util.ArrayList;
import java.util.List;

public class QQCustomMenu {
    final List<Integer> ids = new ArrayList<>();
    final List<String> titles = new ArrayList<>();

    /** Adds an item with its id and title. */
    public void a(int id, String title) {
        ids.add(id);
        titles.add(title);
    }

    public int size() {
        return ids.size();
    }

    public int getId(int index) {
        return ids.get(index);
    }

    public String getTitle(int index) {
        return titles.get(index);
    }
}
