// Stand-in for the host chat app's share sheet adapter: rows for the share targets, each row's id
// being its item number (0 chat, 1 social feed, 2 chat-app friend, 3 chat-app moments, 4 copy link).
package com.tencent.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetAdapter extends BaseAdapter {

    private static final String[] LABELS = {"Send to chat", "Share to feed", "Chat-app friend", "Chat-app moments", "Copy link"};

    public static class Item {
        public final int id;
        public final String label;

        Item(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    private final Context context;
    private List<Item> items = new ArrayList<>();

    public ActionSheetAdapter(Context context) {
        this.context = context;
    }

    public static Item createItem(int id) {
        return new Item(id, id >= 0 && id < LABELS.length ? LABELS[id] : String.valueOf(id));
    }

    public void setItems(List items) {
        this.items = new ArrayList<Item>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(32, 24, 32, 24);
        view.setText(items.get(position).label);
        return view;
    }

    /** A sheet listing the adapter's rows above a cancel button that reports to buttonListener. */
    public static ActionSheet createActionSheet(Context context, ActionSheetAdapter adapter, AdapterView.OnItemClickListener itemListener,
            DialogInterface.OnDismissListener dismissListener, ActionSheet.OnButtonClickListener buttonListener, boolean showTitle) {
        ActionSheet sheet = new ActionSheet(context);
        android.widget.ListView list = new android.widget.ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemListener);
        sheet.content.addView(list);
        sheet.setOnButtonClickListener(buttonListener);
        sheet.setCancelReportsToListener("Cancel");
        sheet.setOnDismissListener(dismissListener);
        return sheet;
    }
}
