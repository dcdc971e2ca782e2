/*
 * Backs the album choosing list. It holds GalleryEntity rows added from outside and a set of
 * selected bucket ids, which starts from the stored ids whose buckets still exist. Each row shows
 * an icon, a name, a count and a switch. The switch gets a new AlbumCheckChangeListener, built
 * from this adapter and the row's bucket id, on every bind. select and deselect change only the
 * in-memory set, and saveSelection writes the whole set back to the config.
 */
package com.velnelia.plugin.albumbackup.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.utils.DeviceInfoUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.Switch;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig;
import com.velnelia.plugin.utils.MediaStoreHelper;
import com.velnelia.plugin.utils.MediaStoreHelper.GalleryEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AlbumItemHolder;
import unnamed.AlbumCheckChangeListener;

/**
 *
 * Adapter for album choosing.
 */
public class AlbumChooseAdapter extends BaseAdapter
{
    private static final String TAG = "AlbumChooseAdapter";
    private final AlbumBackupConfig backupConfig;

    /**
     * Width in pixels left for a row's name and count text, fixed at construction from the display
     * width minus two margins and two paddings.
     */
    private int availableWidth;
    /**
     * Untyped list of rows; getEntity casts each read to GalleryEntity, so anything else placed
     * here fails when its row is read.
     */
    private ArrayList items = new ArrayList();
    /**
     * Bucket ids as strings. Being a HashSet, selecting an id twice keeps one entry, and the saved
     * order is not the order of selection.
     */
    private HashSet selectedIds = new HashSet();
    private Context context;
    private LayoutInflater inflater;
    private Paint paint = new Paint();
    private OnItemChangedListener onItemChangedListener;

    public static OnItemChangedListener getOnItemChangedListener(AlbumChooseAdapter adapter)
    {
        return adapter.onItemChangedListener;
    }

    /**
     * Returns the live set, not a copy, so a caller can change the selection through it.
     */
    public static HashSet getSelectedIds(AlbumChooseAdapter adapter)
    {
        return adapter.selectedIds;
    }

    public AlbumChooseAdapter(Context context, AlbumBackupConfig backupConfig)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.backupConfig = backupConfig;
        availableWidth = computeItemWidth();
        // loadSelected runs only here, so buckets removed later stay selected until a new adapter
        // is built.
        loadSelected();
    }

    /**
     * Add items to display to adapter.
     */
    public void addItems(List allMediaEntities)
    {
        // Appends without calling notifyDataSetChanged; the caller has to do that for the list to
        // refresh.
        items.addAll(allMediaEntities);
    }

    /**
     * Drops stored ids whose bucket no longer exists in the media store, removing them from the
     * list getCollectAlbums returned. Ids must be numeric, since Long.parseLong throws on anything
     * else.
     */
    private void loadSelected()
    {
        List selected = backupConfig.getCollectAlbums();
        Iterator iterator = selected.iterator();
        ContentResolver resolver = context.getContentResolver();
        while (iterator.hasNext())
        {
            if (!MediaStoreHelper.bucketExists(resolver, Long.parseLong((String)iterator.next())))
            {
                iterator.remove();
            }
        }
        selectedIds.addAll(selected);
    }

    /**
     * Clear items.
     */
    public void clearItems()
    {
        items.clear();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    public GalleryEntity getEntity(int position)
    {
        return (GalleryEntity) items.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the entity's numeric id, not its string bucket id.
        return getEntity(position).id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        AlbumItemHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.album_backup_album_choose_item, null);
            holder = new AlbumItemHolder(null);
            holder.icon = (ImageView) view.findViewById(R.id.album_backup_album_choose_item_icon);
            holder.nameView = (TextView) view.findViewById(R.id.album_backup_album_choose_item_name);
            holder.countView = (TextView) view.findViewById(R.id.album_backup_album_choose_item_count);
            holder.checkBox = (Switch) view.findViewById(R.id.album_backup_album_choose_item_switch);
            view.setTag(holder);
        }
        else
        {
            holder = (AlbumItemHolder) view.getTag();
        }

        GalleryEntity entity = getEntity(position);
        String bucketId = entity.bucketId;
        // The listener is replaced before bindItem calls setChecked, so a recycled switch does not
        // report against the bucket it showed before.
        holder.checkBox.setOnCheckedChangeListener(new AlbumCheckChangeListener(this, bucketId));
        bindItem(holder, entity);
        view.setContentDescription(context.getString(R.string.album_backup_item_description, entity.name, entity.count));

        return view;
    }

    private int computeItemWidth()
    {
        // For example, on a 1080 px wide display with margins of 16 and 24 px and paddings of 8
        // and 12 px, this gives 1080 - 60 = 1020 px.
        return (int) DeviceInfoUtil.getDisplayWidth()
                - this.context.getResources().getDimensionPixelSize(R.dimen.album_backup_margin_s)
                - this.context.getResources().getDimensionPixelSize(R.dimen.album_backup_margin_m)
                - this.context.getResources().getDimensionPixelSize(R.dimen.album_backup_padding_s)
                - this.context.getResources().getDimensionPixelSize(R.dimen.album_backup_padding_m);
    }

    private void bindItem(AlbumItemHolder holder, GalleryEntity entity)
    {
        // Without a path, no icon is loaded and a recycled row's icon is cleared.
        if (entity.path != null && entity.path.length() != 0) {
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.album_backup_gallery_item_icon_size);
            URLDrawable drawable = URLDrawable
                    .getDrawable("file://" + entity.path, iconSize, iconSize, false);
            holder.icon.setImageDrawable(drawable);
        } else {
            holder.icon.setImageDrawable(null);
        }
        // The count is shown in brackets, for example "(12)" for twelve items.
        holder.countView.setText(String.format("(%d)", entity.count));
        // The switch state comes from selectedIds, not from the config, so unsaved selections
        // survive row recycling.
        holder.checkBox.setChecked(selectedIds.contains(entity.bucketId));
        // The name is capped at the width left after the count text, measured at the count view's
        // text size; with 1020 px available and a count 60 px wide, the name gets at most 960 px.
        paint.setTextSize(holder.countView.getTextSize());
        int countWidth = (int) paint.measureText(holder.countView.getText().toString());
        holder.nameView.setMaxWidth(availableWidth - countWidth);
        holder.nameView.setText(entity.name);
    }

    public void select(String bucketId)
    {
        selectedIds.add(bucketId);
    }

    public void deselect(String bucketId)
    {
        selectedIds.remove(bucketId);
    }

    public void saveSelection()
    {
        if (QLog.isColorLevel())
        {
            QLog.d(TAG, 2, "AlbumBackup:Write selected albums=" + selectedIds);
        }
        // Reports the number of selected albums, sent as a string, each time the selection is
        // saved.
        ReportController.reportClickEvent(
                null,
                "dc01331",
                "",
                "",
                "Velnelia_Backup",
                "Amount_Backup",
                0, 0,
                "" + selectedIds.size(),
                "", "", "");

        Iterator iterator = selectedIds.iterator();
        // The config receives an iterator over the live set rather than a list, so it sees the set
        // as it is when setCollectAlbums runs.
        backupConfig.setCollectAlbums(iterator);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener)
    {
        onItemChangedListener = listener;
    }

    /**
     * 图片文件夹选择Listener回调接口
     */
    public interface OnItemChangedListener {
        /**
         * 列表Item状态变化回调接口函数
         * @param bucketId 选中的图片文件夹ID
         * @param state Item的状态信息，true为选中状态，否则为非选中状态
         */
        void onItemChanged(String bucketId, boolean state);
    }
}
