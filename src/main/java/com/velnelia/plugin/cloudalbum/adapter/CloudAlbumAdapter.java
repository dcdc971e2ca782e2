/*
 * Flattens a list of album groups into list rows: each group gets a header row with its date,
 * location and a group checkbox, then grid rows of up to four thumbnails. Each row is stored as
 * one long packing a row type, a group index and a sub-index; rebuildRows fills these and getView
 * decodes them to pick a renderer. Selection is a list kept sorted by a shared comparator so
 * binary search can test and update it. Clicks and long presses on cells either toggle selection
 * or go to the bridge, depending on selectionMode.
 */
package com.velnelia.plugin.cloudalbum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.data.PoiItem;
import com.tencent.widget.AbsListView;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;
import com.velnelia.plugin.cloudalbum.constant.ImageSpec;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.helper.UIHelper;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;
import com.velnelia.plugin.cloudalbum.util.LongArrayList;
import com.velnelia.plugin.cloudalbum.util.WyFileUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.FileItemComparator;
import unnamed.ItemHolderGroup;
import unnamed.ItemViewHolder;
import unnamed.PoiFetchListener;

/**
 * 云相册适配器
 */
public class CloudAlbumAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used for inflation, image loading and the shared placeholder view; getActivity exposes it to
     * helper classes.
     */
    private final Activity activity;

    /**
     * One packed long per list row, plus a leading -1 placeholder; rebuilt from items on every
     * notifyDataSetChanged, so it must not be edited directly.
     */
    private LongArrayList encodedRows;

    /**
     * Groups indexed by the middle field of each encoded row, so its order must match what
     * rebuildRows last saw.
     */
    private List<CloudAlbumItemData> items;

    /**
     * Kept sorted by itemComparator at all times; isSelected and setSelected rely on this for
     * Collections.binarySearch.
     */
    private ArrayList<FileItem> selectedItems;

    private final LayoutInflater inflater;

    /**
     * Reset to the calendar year by rebuildRows, but renderYearHeader may raise it to a later
     * header year.
     */
    private int currentYear;

    private CloudAlbumFragment.OnItemSelectChangeListener selectChangeListener;

    /**
     * Package-visible so ItemHolder.onLongClick can read it; also decides whether checkboxes are
     * drawn.
     */
    boolean selectionMode;

    /**
     * One shared, always-GONE view returned for every type-3 row, created on first use.
     */
    View placeholderView;

    private CloudAlbumAdapter.ICloudAlbumBridge bridge;

    /**
     * Built once on first getGridItemSize call and shared by all adapters.
     */
    private static CloudAlbumAdapter.AdaptiveGridItemParams gridItemParams;

    /**
     * Eight shades indexed by cell position modulo 8; the list mirrors itself so neighbouring
     * cells shade up and back down.
     */
    private static final int[] placeholderColors = new int[]{
        0xffdee2e9, 0xffd4dae5, 0xffcad2e2, 0xffbec5d5,
        0xffbec5d5, 0xffcad2e2, 0xffd4dae5, 0xffdee2e9
    };

    /**
     * Defines the order of selectedItems; every search and insert must use this same comparator.
     */
    private static Comparator<FileItem> itemComparator = new FileItemComparator(null);

    /**
     * The four cell view ids of one grid row, read through getItemViewIds.
     */
    private static final int[] itemViewIds = {
        R.id.velnelia_album_item_0,
        R.id.velnelia_album_item_1,
        R.id.velnelia_album_item_2,
        R.id.velnelia_album_item_3
    };

    static int extractType(long encoded) {
        // Top 8 bits; for the -1 placeholder this would yield 255, which is why callers check for
        // -1 before decoding.
        return (int)((encoded >>> 56) & 0xff);
    }

    // 分组在数据列表中的索引
    static int extractIndex(long encoded) {
        // Keeps 24 bits, so a group index above 16777215 would not survive the round trip.
        return (int)((encoded >>> 32) & 0xffffff);
    }

    // 组内按每行4张划分的行索引
    static int extractSubIndex(long encoded) {
        // Low 32 bits: the grid row within the group for type 2, or the year for type 0 headers.
        return (int)(encoded & 0xffffffffL);
    }

    // 编码
    static long encodeRow(int type, int index, int subIndex) {
        // Example: encodeRow(2, 5, 3) is 2<<56 plus 5<<32 plus 3, which the three extract methods
        // decode back to 2, 5 and 3.
        return (((long)(type & 0xff)) << 56)
                + (((long)(index & 0xffffff)) << 32)
                + subIndex;
    }

    public CloudAlbumAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        Calendar c = Calendar.getInstance();
        this.currentYear = c.get(Calendar.YEAR);
        this.items = new ArrayList<>();
        this.encodedRows = new LongArrayList();
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return encodedRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder gets type 3 so it never shares recycled views with types 0 to 2;
        // getViewTypeCount returns 4 to cover this.
        if (encodedRows.get(position) == -1L) {
            return 3;
        }
        return position < encodedRows.size() ? extractType(encodedRows.get(position)) : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row (-1) holds no item.
        if (position >= encodedRows.size() || position < 0 || encodedRows.get(position) == -1L) {
            return null;
        }
        // Both header and grid rows map back to the whole group, not to a single file.
        int index = extractIndex(encodedRows.get(position));
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemType = getItemViewType(position);

        // Type-3 rows always return the same hidden view and ignore convertView.
        if (itemType == 3) {
            if (placeholderView == null) {
                placeholderView = new View(activity);
            }
            placeholderView.setVisibility(View.GONE);
            return placeholderView;
        }

        long encoded = encodedRows.get(position);
        int type = extractType(encoded);
        int index = extractIndex(encoded);
        int subIndex = extractSubIndex(encoded);

        switch (type) {
            case 0:
                return renderYearHeader(position, convertView, subIndex);
            case 1:
                // An index outside items falls through to case 2, fails the same check and returns
                // convertView unchanged.
                if (index >= 0 && index < items.size()) {
                    return renderItemRow(position, convertView, items.get(index));
                }
            case 2:
                if (index >= 0 && index < items.size()) {
                    return renderGridRow(position, convertView, items.get(index), subIndex);
                }
        }
        return convertView;
    }

    private View renderGridRow(int position, View convertView, CloudAlbumItemData itemData, int subIndex) {
        View view;
        ItemHolderGroup tag;
        if (convertView == null){
            view = inflater.inflate(R.layout.velnelia_fragment_cloud_album_item, null);
            tag = new ItemHolderGroup(this, view);
            // The row height is set only when inflating, so recycled rows keep the size computed
            // then.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getGridItemSize()));
            view.setTag(tag);
        } else {
            view = convertView;
            tag = (ItemHolderGroup)view.getTag();
        }
        tag.itemData = itemData;
        // Example: a group of 6 files at sub-index 1 gives firstItemPos 4 and lastItemPos 5, so
        // cells 0 and 1 show files 4 and 5 and cells 2 and 3 are hidden.
        int firstItemPos = subIndex * 4;
        int lastItemPos = itemData.files.size() - 1;
        for (int i = 0; i < 4; i++) {
            CloudAlbumAdapter.ItemHolder holder = tag.holders[i];
            if (lastItemPos < firstItemPos + i) {
                // INVISIBLE rather than GONE keeps the empty cells' space, so the filled cells
                // keep their width in a short last row.
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                bindGridCell(holder, itemData, firstItemPos + i);
            }
        }
        return view;
    }

    private void bindGridCell(final CloudAlbumAdapter.ItemHolder holder, final CloudAlbumItemData itemData, final int cellIndex) {
        if (itemData.files.size() > cellIndex) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Listeners are set again on each bind because recycled cells may have been reused
            // from another row.
            holder.itemView.setOnClickListener(holder);
            holder.itemView.setOnLongClickListener(holder);
            holder.fileItem = itemData.files.get(cellIndex);
            holder.thumbnail.setVisibility(View.VISIBLE);
            // The cell index within the group, not the list position, picks the placeholder
            // colour.
            loadThumbnail(holder, cellIndex);
            if (selectionMode) {
                // The checkbox reflects membership in selectedItems; the mask is hidden and
                // padding zeroed in every branch.
                boolean selected = isSelected(holder.fileItem);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (selected) {
                    holder.checkBox.setChecked(true);
                    holder.selectMask.setVisibility(View.GONE);
                    holder.itemView.setPadding(0, 0, 0, 0);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectMask.setVisibility(View.GONE);
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.selectMask.setVisibility(View.GONE);
                holder.itemView.setPadding(0, 0, 0, 0);
            }
        }
    }

    private View renderItemRow(int position, View convertView, CloudAlbumItemData itemData) {

        View v;
        ItemViewHolder holder;
        if (convertView == null) {
            v = inflater.inflate(R.layout.velnelia_fragment_cloud_album_item_wrapper, null);
            holder = new ItemViewHolder(null);
            holder.nameText = (TextView)v.findViewById(R.id.velnelia_album_item_wrapper_date);
            holder.extraText = (TextView)v.findViewById(R.id.velnelia_album_item_wrapper_location);
            holder.checkBox = (CheckBox)v.findViewById(R.id.velnelia_album_item_wrapper_checkbox);
            holder.extraView = v.findViewById(R.id.velnelia_album_item_wrapper_extra);
            v.setTag(holder);
            holder.checkBox.setTag(holder);
        } else {
            v = convertView;
            holder = (ItemViewHolder)v.getTag();
        }
        holder.itemData = itemData;
        String str = itemData.dateText;
        // Groups from earlier years get the year and 年 prepended to the date text; groups in the
        // current year show only dateText.
        if (itemData.year < currentYear) {
            str = itemData.year + "年" + itemData.dateText;
        }
        holder.nameText.setText(str);
        // With no stored location the text is hidden and an asynchronous lookup is started from
        // the group's files.
        if (StringUtil.isEmpty(itemData.locationText)) {
            holder.extraText.setVisibility(View.GONE);
            fetchLocationName(holder, itemData);
        } else {
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(itemData.locationText);
        }
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The group checkbox is checked only when every file in the group is selected; clicks
            // go to this adapter's onClick.
            holder.checkBox.setChecked(isAllSelected(itemData));
            holder.checkBox.setOnClickListener(this);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Static accessors let helper classes reach the adapter's activity and private methods.
     */
    public static Activity getActivity(CloudAlbumAdapter adapter) {
        return adapter.activity;
    }

    static void performItemClick(CloudAlbumAdapter adapter, View view) {
        adapter.toggleSelection(view);
    }

    public static void bindLocation(CloudAlbumAdapter adapter, ItemViewHolder holder, CloudAlbumItemData data) {
        adapter.setLocationText(holder, data);
    }

    private void setLocationText(ItemViewHolder holder, CloudAlbumItemData itemData) {
        // Blank or whitespace-only text leaves the view as it is; it never hides an already shown
        // location.
        if (!StringUtil.isEmpty(itemData.locationText.trim())) {
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(itemData.locationText.trim());
        }
    }

    private void fetchLocationName(ItemViewHolder holder, CloudAlbumItemData itemData) {
        if (!CollectionUtils.isEmpty(itemData.files)) {
            // Iterates a copy so the scan works on a snapshot of the group's file list.
            List<FileItem> temp = new ArrayList<>(itemData.files);
            FileItem fileItem = null;
            for (int i = 0; i < temp.size(); i++) {
                FileItem file = temp.get(i);
                // The first file with both coordinates non-zero is used; a file lying exactly on
                // the equator or prime meridian is skipped.
                if (file.getLongitude() != 0 && file.getLatitude() != 0) {
                    fileItem = file;
                    break;
                }
            }
            if (fileItem != null) {
                PoiItem gpsInfo = PoiItem.createGpsInfo(fileItem.getLongitude(), fileItem.getLatitude());
                List<PoiItem> fetchLocationList = new ArrayList<>();
                fetchLocationList.add(gpsInfo);
                // Only one coordinate is sent per group; the listener receives the adapter, group
                // and holder so the result can be shown in this row.
                WeiyunLiteGlobal.getInstance().getPoiManager().fetchPoi(fetchLocationList, new PoiFetchListener(this, itemData, holder));
            }

        }
    }

    private View renderYearHeader(int position, View convertView, int year) {
        View v;
        ItemViewHolder holder;
        if (convertView == null) {
            v = inflater.inflate(R.layout.velnelia_fragment_cloud_album_year_item, null);
            holder = new ItemViewHolder(null);
            holder.itemView = v.findViewById(R.id.velnelia_layout_cloud_album_year_header);
            holder.nameText = (TextView)v.findViewById(R.id.velnelia_tv_cloud_album_year);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ItemViewHolder) v.getTag();
        }
        // A header year later than currentYear raises it, which makes that header hidden;
        // rebuildRows resets this.
        if (year > currentYear) {
            currentYear = year;
        }

        // Only headers for years before currentYear are visible.
        holder.itemView.setVisibility(year < currentYear ? View.VISIBLE : View.GONE);
        holder.nameText.setText(year + "年");
        return v;
    }

    private void loadThumbnail(CloudAlbumAdapter.ItemHolder holder, int position) {
        if (holder.fileItem != null) {
            FileItem fileItem = holder.fileItem;
            holder.thumbnail.setContentDescription(fileItem.getFileName());
            // Example: cell index 9 gives 9 % 8 = 1, the second colour; the colour is shown until
            // the thumbnail loads, or stays if there is no thumbnail URL.
            ColorDrawable placeHolderDrawable = new ColorDrawable(placeholderColors[position % placeholderColors.length]);
            if (!TextUtils.isEmpty(fileItem.getThumbUrl())) {
                holder.thumbnail.setImageDrawable(WyFileUtils.loadImageAndDownload(activity, placeHolderDrawable, fileItem.getThumbUrl(), ImageSpec.MIDDLE.getWidth(), ImageSpec.MIDDLE.getHeight()));
            } else {
                holder.thumbnail.setImageDrawable(placeHolderDrawable);
            }
        }
    }

    /**
     * Uses the application context, so the size does not depend on which activity asks first.
     */
    public static int getGridItemSize() {
        if (gridItemParams == null) {
            gridItemParams = new CloudAlbumAdapter.AdaptiveGridItemParams(BaseApplicationImpl.getApplication());
        }
        return gridItemParams.getItemSize(BaseApplicationImpl.getApplication());
    }

    private boolean isAllSelected(CloudAlbumItemData itemData) {
        // A group with more files than the total selection cannot be fully selected, which skips
        // the per-file search; an empty group passes and counts as fully selected.
        if (itemData.files.size() <= selectedItems.size()) {
            List<FileItem> temp = new ArrayList<>(itemData.files);
            boolean isAllSelected = true;
            for (FileItem fileItem : temp) {
                if (!isSelected(fileItem)) {
                    isAllSelected = false;
                    break;
                }
            }

            return isAllSelected;
        } else {
            return false;
        }
    }

    private void setAllSelected(CloudAlbumItemData dataItem, boolean isSelected) {
        // Passes shouldNotify false so the listener is not called once per file; the caller
        // notifies once afterwards.
        List<FileItem> temp = new ArrayList<>(dataItem.files);
        for (FileItem fileItem : temp) {
            setSelected(fileItem, isSelected, false);
        }
    }

    public boolean isSelected(FileItem fileItem) {
        return Collections.binarySearch(selectedItems, fileItem, itemComparator) >= 0;
    }

    public void setSelected(FileItem fileItem, boolean isSelected, boolean shouldNotify) {
        boolean isNotified = false;
        // binarySearch returns minus the insertion point minus one when absent, so an index of -3
        // means insert at 2, keeping the list sorted.
        int index = Collections.binarySearch(selectedItems, fileItem, itemComparator);
        if (isSelected) {
            // Selecting an already selected file or deselecting an absent one changes nothing and
            // triggers no notification.
            if (index < 0) {
                selectedItems.add(-index - 1, fileItem);
                isNotified = true;
            }
        } else {
            if (index >= 0) {
                selectedItems.remove(index);
                isNotified = true;
            }
        }
        if (shouldNotify && isNotified) {
            notifySelectionChanged();
        }
    }

    public void setSelectionMode(boolean enable) {
        selectionMode = enable;
        // Leaving selection mode drops the selection without calling the listener, then redraws to
        // hide the checkboxes.
        if (!enable) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<FileItem> getSelectedItems() {
        // Returns the internal list itself; any change made by a caller must keep the comparator
        // order or later searches fail.
        return selectedItems;
    }

    public void setOnItemSelectChangeListener(CloudAlbumFragment.OnItemSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    private void notifySelectionChanged() {
        if (selectChangeListener != null) {
            selectChangeListener.onItemSelectChanged();
        }
    }

    public void setItems(List<CloudAlbumItemData> items) {
        // A null list is ignored; otherwise the list is stored by reference and rows are rebuilt
        // without notifying the view.
        if (items != null) {
            this.items = items;
            rebuildRows();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt before super so getCount and getView already see the new layout when
        // the list redraws.
        rebuildRows();
        super.notifyDataSetChanged();
    }

    private void rebuildRows() {

        int itemCount = items.size();
        int lastYear = 0;

        Calendar c = Calendar.getInstance();
        // Undoes any raise made by renderYearHeader.
        this.currentYear = c.get(Calendar.YEAR);
        encodedRows.clear();
        // Row 0 is always the hidden placeholder, so data rows start at position 1.
        encodedRows.add(-1L);

        for (int i = 0; i < itemCount; i++) {
            CloudAlbumItemData group = items.get(i);
            if (group == null) {
                // Null groups produce no rows, but i still indexes items so encoded indices map
                // straight into the list.
                continue;
            }
            if (lastYear != group.year) {
                lastYear = group.year;
            }
            encodedRows.add(encodeRow(1, i, 0));
            // Ceiling of size/4: 9 files give 8/4+1 = 3 rows, 4 files give 1, and an empty group
            // gives 0+1 = 1 row whose four cells are all invisible.
            int gridRowCount = (group.files.size() - 1) / 4 + 1;
            for (int j = 0; j < gridRowCount; j++){
                encodedRows.add(encodeRow(2, i, j));
            }
        }
    }

    public void setBridge(CloudAlbumAdapter.ICloudAlbumBridge bridge) {
        this.bridge = bridge;
    }

    private void toggleSelection(View view) {
        // Expects the clicked view's tag to be an ItemHolder.
        CloudAlbumAdapter.ItemHolder holder = (CloudAlbumAdapter.ItemHolder) view.getTag();
        FileItem fileItem = holder.fileItem;
        if (selectionMode) {
            boolean isSelected = isSelected(fileItem);
            // Notifies the listener first, then rebuilds and redraws so the group checkbox
            // reflects the new state.
            setSelected(fileItem, !isSelected, true);
            notifyDataSetChanged();
        } else {
            if (bridge != null) {
                bridge.onItemClick(fileItem);
            }
        }
    }

    /**
     * Returns true only when a bridge handled the press, so the system treats it as consumed.
     */
    final boolean handleLongPress(View v) {
        CloudAlbumAdapter.ItemHolder holder = (CloudAlbumAdapter.ItemHolder) v.getTag();
        FileItem fileItem = holder.fileItem;
        boolean result = false;
        if (bridge != null) {
            bridge.onItemLongPress(fileItem);
            result = true;
        }
        return result;
    }

    public static int[] getItemViewIds() {
        return itemViewIds;
    }

    @Override
    public void onClick(View v) {
        // Only the group checkbox id is handled; other views routed here are ignored.
        switch (v.getId()) {
            case R.id.velnelia_album_item_wrapper_checkbox: {  //行的checkbox
                onCheckBoxClick(v);
                break;
            }
        }
    }

    /**
     * 行复选框：切换该时间段内全部图片的选中状态
     */
    private void onCheckBoxClick(View v) {
        ItemViewHolder tag = (ItemViewHolder)v.getTag();
        // If the whole group is already selected the click clears it; any partial selection is
        // completed instead.
        if (isAllSelected(tag.itemData)) {
            setAllSelected(tag.itemData, false);
        } else {
            setAllSelected(tag.itemData, true);
        }
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Notifies the listener but does not redraw; checkboxes refresh on the next
        // notifyDataSetChanged.
        selectedItems.clear();
        notifySelectionChanged();
    }

    /**
     * Holds the views of one grid cell and the file currently bound to it; instances are reused as
     * rows are recycled.
     */
    public static class ItemHolder implements View.OnClickListener, View.OnLongClickListener {

        final CloudAlbumAdapter adapter;
        public View itemView;  // 每张图片的itemView
        public FileItem fileItem;
        public View selectMask;
        public CheckBox checkBox;
        public ImageView thumbnail;
        public View badge;
        public ItemHolderGroup rowHolder;

        public ItemHolder(CloudAlbumAdapter adapter,View itemView) {
            this.adapter = adapter;
            this.itemView = itemView;
            this.thumbnail = (ImageView)itemView.findViewById(R.id.velnelia_image_album_item);
            this.selectMask = itemView.findViewById(R.id.velnelia_image_select_mask);
            this.checkBox = (CheckBox)itemView.findViewById(R.id.velnelia_cb_album_item);
            this.badge = itemView.findViewById(R.id.velnelia_image_play_icon_svg);
            // Clicks on both the cell and its checkbox go to onClick, which always passes itemView
            // so the tag is read from the same view.
            this.itemView.setOnClickListener(this);
            this.checkBox.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            CloudAlbumAdapter.performItemClick(adapter, itemView);
        }

        @Override
        public boolean onLongClick(View v) {
            // In selection mode the long press is consumed and does nothing; otherwise the bridge
            // decides.
            return adapter.selectionMode ? true : adapter.handleLongPress(v);
        }
    }

    /**
     * Receives cell clicks outside selection mode and long presses.
     */
    public interface ICloudAlbumBridge {

        void onItemClick(FileItem fileItem);

        void onItemLongPress(FileItem fileItem);
    }

    /**
     * Caches the cell edge for both orientations, computed once from the screen size at creation.
     */
    public static class AdaptiveGridItemParams {

        private int landscapeSize;
        private int portraitSize;

        public AdaptiveGridItemParams(Context context) {
            // Three 2dp gaps between four cells; for example, if 2dp is 6px a 1080px-wide portrait
            // screen gives (1080 - 18) / 4 = 265 after integer division.
            int padding = UIHelper.dpToPx(context, 2.0F) * 3;
            // In landscape the width gives the landscape size and the height gives the portrait
            // size, and the reverse in portrait, so later rotation needs no recomputing.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeSize = (UIHelper.getScreenWidth(context) - padding) / 4;
                portraitSize = (UIHelper.getScreenHeight(context) - padding) / 4;
            } else {
                portraitSize = (UIHelper.getScreenWidth(context) - padding) / 4;
                landscapeSize = (UIHelper.getScreenHeight(context) - padding) / 4;
            }
        }

        public int getItemSize(Context context) {
            // Reads the orientation on each call, so the size follows rotation while the stored
            // values stay fixed.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return landscapeSize;
            } else {
                return portraitSize;
            }
        }
    }
}
