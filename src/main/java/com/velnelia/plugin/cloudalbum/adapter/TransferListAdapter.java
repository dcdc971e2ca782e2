/*
 * Backs a list of transfer tasks with three kinds of rows: in-progress tasks, finished tasks and
 * section headers, chosen from each TaskBean's itemType and status. getView inflates a row once
 * per recycled view, stores a holder in its tag and rebinds it on every call; task rows branch
 * further on taskType (0 and 1) to set status text, colours, icons and thumbnails. Each task row
 * owns a SpeedProcessor that is registered in a shared list, so updateProgress can route live
 * progress to the row currently bound to that task id. Header buttons forward clicks to an
 * optional listener, and setTasks and updateState feed the flags that decide which header hint or
 * secondary action appears.
 */
package com.velnelia.plugin.cloudalbum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.filemanager.util.FileManagerUtil;
import com.tencent.weiyun.utils.NetworkUtils;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.ImageSpec;
import com.velnelia.plugin.cloudalbum.constant.JobState;
import com.velnelia.plugin.cloudalbum.helper.SpeedProcessor;
import com.velnelia.plugin.cloudalbum.presenter.TransferController;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;
import com.velnelia.plugin.cloudalbum.util.WyFileUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.TaskViewHolder;
import unnamed.HeaderViewHolder;

public class TransferListAdapter extends BaseAdapter {
    /**
     * Private copy of the rows, refilled only by setTasks; positions passed to every getter and
     * binder index into it.
     */
    private List<TaskBean> tasks;
    /**
     * One processor per task row ever inflated, appended in createTaskView; entries are removed
     * only by clearProcessors, so the list grows with the number of task views created.
     */
    private List<SpeedProcessor> speedProcessors;
    private LayoutInflater inflater;
    private TransferController transferController;
    private BaseFragmentActivity activity;
    /**
     * These three values are read only in the non-VIP header branch, and only after updateState
     * sets them; until then they hold false, false and 0.
     */
    boolean showSecondaryAction;
    boolean showRemaining;
    long remaining;
    /**
     * Set by setTasks and read only in the VIP header branch, where it gates the pause hint.
     */
    private boolean showPauseHint;
    private OnHeaderActionClickListener headerActionListener;

    /**
     * Static accessor used by the header click handlers; because they call it at click time, a
     * listener set after binding still receives clicks, and a null listener makes the click a
     * no-op.
     */
    public static OnHeaderActionClickListener getHeaderActionListener(
            TransferListAdapter adapter) {
        return adapter.headerActionListener;
    }

    public TransferListAdapter(BaseFragmentActivity fragmentActivity,
            TransferController transferController) {
        // Views are inflated through this inflater with a null parent, so inflated rows do not
        // take layout parameters from the list.
        inflater = ((LayoutInflater) fragmentActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.activity = fragmentActivity;
        speedProcessors = new ArrayList();
        this.transferController = transferController;
        tasks = new ArrayList();
    }

    /**
     * Copies the given list's elements into the adapter's own list, so later changes to the
     * caller's list do not show until the next call; notifyDataSetChanged then rebinds the visible
     * rows.
     */
    public void setTasks(final List<TaskBean> taskList, boolean showPauseHint) {
        this.showPauseHint = showPauseHint;
        tasks.clear();
        tasks.addAll(taskList);
        notifyDataSetChanged();
    }

    /**
     * Only stores the header flags and refreshes; the task list itself is unchanged.
     */
    public void updateState(boolean showSecondaryAction, boolean showRemaining,
            long remaining) {
        this.showSecondaryAction = showSecondaryAction;
        this.showRemaining = showRemaining;
        this.remaining = remaining;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    public TaskBean getTask(int position) {
        return tasks.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        // The task's own id is used as the stable item id rather than the position.
        return tasks.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: itemType 0 with a status that JobState.isFinished accepts gives 1; itemType 0
        // otherwise gives 0; any non-zero itemType gives 2 whatever its status.
        TaskBean task = getTask(position);
        // 0: task in progress, 1: finished task, 2: header
        if (task.itemType == 0) {
            return JobState.isFinished(task.status) ? 1 : 0;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, so the list recycles a view only
        // into a row of the same type and the holder cast in each binder matches the tag.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is bound right after creation so both branches leave the row showing the
        // current task.
        if (convertView == null) {
            final View view = createViewForType(position);
            bindView(position, view, parent);
            return view;
        } else {
            bindView(position, convertView, parent);
            return convertView;
        }
    }

    /**
     * Types 0 and 1 share one layout; they differ only in how bindTaskView fills it.
     */
    private View createViewForType(int position) {
        View view = null;
        switch (getItemViewType(position)) {
        case 0:
        case 1:
            view = createTaskView();
            break;
        case 2:
            view = createHeaderView();
            break;
        }
        return view;
    }

    /**
     * Builds a header row and keeps its four text views in a holder stored as the view's tag,
     * which bindHeaderView reads back.
     */
    public View createHeaderView() {
        final View view = inflater.inflate(2130906738, null);
        final HeaderViewHolder holder = new HeaderViewHolder();
        holder.titleView = (TextView) view.findViewById(2131442784);
        holder.primaryActionView = (TextView) view.findViewById(2131442785);
        holder.primaryActionView.setVisibility(View.VISIBLE);
        holder.hintView = (TextView) view.findViewById(2131442786);
        holder.secondaryActionView = (TextView) view.findViewById(2131442787);
        view.setTag(holder);
        return view;
    }

    /**
     * Besides caching the row's views, gives the holder a fresh SpeedProcessor and registers it,
     * which is what later lets updateProgress reach this row.
     */
    private View createTaskView() {
        final View view = inflater.inflate(2130906741, null);
        final TaskViewHolder holder = new TaskViewHolder();
        holder.nameView = (TextView) view
                .findViewById(2131442793);
        holder.thumbnailView = (ImageView) view
                .findViewById(2131428374);
        holder.statusView = (TextView) view
                .findViewById(2131442794);
        holder.statusIcon = (ImageView) view
                .findViewById(2131436164);
        holder.speedView = (TextView) view
                .findViewById(2131442795);
        holder.actionView = (TextView) view
                .findViewById(2131442796);
        holder.progressBar = (ProgressBar) view
                .findViewById(2131442798);
        holder.actionIcon = (ImageView) view
                .findViewById(2131442797);
        holder.progressContainer = (RelativeLayout) view
                .findViewById(2131442792);
        holder.speedProcessor = new SpeedProcessor();
        speedProcessors.add(holder.speedProcessor);

        view.setTag(holder);
        return view;
    }

    public void bindView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case 0:
        case 1:
            bindTaskView(view, position);
            break;
        case 2:
            bindHeaderView(position, view);
            break;
        }
    }

    /**
     * Name and thumbnail are set for every task row; the status area is filled either with live
     * state (type 0) or with a destination path (type 1).
     */
    private void bindTaskView(View view, int position) {
        final TaskBean task = getTask(position);
        int viewType = getItemViewType(position);
        TaskViewHolder holder = (TaskViewHolder) view.getTag();
        int taskType = task.taskType;
        // Computed for every task row but used only for finished downloads, as the folder shown in
        // their status text.
        String directory = TransferProviderHelper.parentPath(task.localPath);
        // Records which task this recycled row now shows.
        holder.taskId = task.id;
        holder.nameView.setText(task.taskName);
        switch (viewType) {
        case 0:
            bindStateByType(taskType, holder, task);
            break;
        case 1:
            bindTextByType(taskType, holder, directory, task);
            break;
        }
        bindThumbnailByType(taskType, task, holder);
    }

    /**
     * Click listeners are replaced on each bind so a recycled header acts on the task at its
     * current position, not the one it was first bound to.
     */
    public void bindHeaderView(int position, View view) {
        HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
        final TaskBean task = getTask(position);
        holder.primaryActionView.setVisibility(View.VISIBLE);
        holder.primaryActionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != getHeaderActionListener(TransferListAdapter.this)) {
                    getHeaderActionListener(TransferListAdapter.this).onPrimaryClick(task);
                }
            }
        });
        holder.secondaryActionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != getHeaderActionListener(TransferListAdapter.this)) {
                    getHeaderActionListener(TransferListAdapter.this).onSecondaryClick(task);
                }
            }
        });
        // A successful header hides both the hint and the secondary action; any other status shows
        // a title filled with ongoingAndFailedCount.
        if (task.status == JobState.SUCCESS) {
            holder.titleView
                    .setText(activity.getString(2131505213));
            holder.primaryActionView
                    .setText(activity.getString(2131498668));
            holder.hintView.setVisibility(View.INVISIBLE);
            holder.secondaryActionView.setVisibility(View.INVISIBLE);
        } else {
            holder.titleView.setText(activity.getString(2131505185, task.ongoingAndFailedCount));
            // The primary button text follows the controller: one string while transfers can be
            // paused, another when they cannot.
            if (!transferController.canPauseTransfers()) {
                holder.primaryActionView.setText(activity
                        .getString(2131493104));
            } else {
                holder.primaryActionView.setText(activity
                        .getString(2131493028));
            }
            // VIP and non-VIP headers use different hints: VIP users see the pause hint, others
            // may see a secondary action or a remaining-count hint.
            if (((VelneliaRuntime) VelneliaRuntime.getRuntime()).isVelneliaVip()) {
                // For VIP users, the hint shows only while a transfer can be paused and an upload
                // is under way (the flag given to setTasks); otherwise it is hidden again.
                if (transferController.canPauseTransfers() && showPauseHint) {
                    holder.hintView.setText(activity
                            .getString(2131505204));
                    holder.hintView.setVisibility(View.VISIBLE);
                    holder.secondaryActionView.setVisibility(View.INVISIBLE);
                } else {
                    holder.hintView.setVisibility(View.INVISIBLE);
                }
            } else {
                // The secondary action needs showSecondaryAction, no remaining-count hint and a
                // busy transfer; for example showSecondaryAction true, showRemaining true and busy
                // hides it in favour of the hint below.
                if (showSecondaryAction && !showRemaining && transferController.isTransferBusy()) {
                    holder.secondaryActionView.setVisibility(View.VISIBLE);
                } else {
                    holder.secondaryActionView.setVisibility(View.INVISIBLE);
                }
                // The remaining count is formatted with String.valueOf, so remaining 3 is passed
                // as the text "3"; the secondary action is hidden again so the two never show
                // together.
                if (showRemaining && transferController.isTransferBusy()) {
                    holder.secondaryActionView.setVisibility(View.INVISIBLE);
                    holder.hintView.setVisibility(View.VISIBLE);
                    holder.hintView.setText(activity.getString(
                            2131505206, String.valueOf(remaining)));
                } else {
                    holder.hintView.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Only taskType 1 (upload state) and 0 (download state) are handled; rows of any other type
     * keep whatever state their recycled view last showed.
     */
    private void bindStateByType(int taskType, final TaskViewHolder holder,
            TaskBean task) {
        if (taskType == 1) {
            bindUploadState(holder, task);
        } else if (taskType == 0) {
            bindDownloadState(holder, task);
        }
    }

    /**
     * Download rows attach the progress bar and speed view to the row's processor and point it at
     * this task id, so updateProgress updates this row.
     */
    private void bindDownloadState(final TaskViewHolder holder, final TaskBean task) {
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.speedProcessor.setProgressBar(holder.progressBar);
        holder.speedProcessor.setSpeedView(holder.speedView);
        // Download rows get no extra text view; upload rows route extra text into actionView.
        holder.speedProcessor.setExtraTextView(null);
        holder.speedProcessor.setTaskId(task.id);

        holder.statusIcon
                .setImageResource(2130847931);
        switch (task.status) {
        // Running rows show progress and speed but hide actionView entirely, since download rows
        // have no extra text.
        case JobState.RUNNING:
            holder.statusView
                    .setTextColor(activity.getResources().getColor(
                            2131559710));
            holder.statusView
                    .setText(activity.getString(2131499965));
            holder.actionIcon
                    .setImageResource(2130844029);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.speedView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.GONE);
            break;
        case JobState.SUCCESS:
            // Success, failure and pause reuse applyErrorState, which hides the progress widgets
            // while keeping their space; only the colour, message and action icon differ.
            applyErrorState(holder,
                    activity.getString(2131505195),
                    2131559712,
                    2130846680);
            break;
        case JobState.FAILED:
            applyErrorState(holder,
                    getErrorMessage(task),
                    2131559711,
                    2130844028);
            break;
        case JobState.PAUSED:
            applyErrorState(holder,
                    activity.getString(2131505193),
                    2131559710,
                    2130844028);
            break;
        // Any other status picks its message from the network state: no network first, then the
        // two listed error codes without Wi-Fi, then a general message; for example err_code
        // 1810004 with network but no Wi-Fi takes the middle branch.
        default:
            int err_code = task.errorCode;
            int messageResId = 0;
            int action_icon_res_id = 0;
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                messageResId = 2131505190;
                action_icon_res_id = 2130844028;
            } else if ((err_code == 1810003 || err_code == 1810004)
                    && !NetworkUtils.isWifiAvailable(activity)) {
                messageResId = 2131505191;
                action_icon_res_id = 2130844028;
            } else {
                messageResId = 2131505192;
                action_icon_res_id = 2130847939;
            }
            // Unlike the explicit cases, this one collapses the whole progress area.
            holder.progressContainer.setVisibility(View.GONE);
            applyErrorState(holder, activity.getString(messageResId),
                    2131559710, action_icon_res_id);
            break;
        }
    }

    /**
     * Upload rows also route the processor's extra text into actionView, which is why a running
     * upload keeps actionView visible.
     */
    private void bindUploadState(final TaskViewHolder holder,
            final TaskBean task) {
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.speedProcessor.setProgressBar(holder.progressBar);
        holder.speedProcessor.setSpeedView(holder.speedView);
        holder.speedProcessor.setExtraTextView(holder.actionView);
        holder.speedProcessor.setTaskId(task.id);

        holder.statusIcon
                .setImageResource(2130847940);
        switch (task.status) {
        case JobState.RUNNING:

            holder.statusView
                    .setTextColor(activity.getResources().getColor(
                            2131559710));
            // For an active sub-state the bar is reset to 0 and the processor is told about it,
            // and a different status text is shown than for a plain running upload.
            if (JobState.isActiveSubState(task.subState)) {
                holder.statusView
                        .setText(activity.getString(2131505194));
                holder.speedView.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(0);
                holder.speedProcessor.setSubStateActive(true);
            } else {
                holder.speedProcessor.setSubStateActive(false);
                holder.statusView
                        .setText(activity.getString(2131499956));
            }
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.speedView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionIcon
                    .setImageResource(2130844029);
            break;

        case JobState.SUCCESS:
            applyErrorState(holder,
                    activity.getString(2131500181),
                    2131559712,
                    2130846680);
            break;

        case JobState.FAILED:

            applyErrorState(holder,
                    getErrorMessage(task),
                    2131559711,
                    2130844028);
            break;

        case JobState.PAUSED:
            applyErrorState(holder,
                    activity.getString(2131505193),
                    2131559710,
                    2130844028);
            break;

        // Same message selection as the download default branch, with its own choice of action
        // icons for each case.
        default:
            String message = "";
            int action_icon_res_id = 0;

            int err_code = task.errorCode;

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                message = activity
                        .getString(2131505190);
                action_icon_res_id = 2130847939;
            } else if ((err_code == 1810003 || err_code == 1810004)
                    && !NetworkUtils.isWifiAvailable(activity)) {
                message = activity
                        .getString(2131505191);
                action_icon_res_id = 2130844028;
            } else {
                message = activity
                        .getString(2131505192);
                action_icon_res_id = 2130847939;
            }

            holder.progressContainer.setVisibility(View.GONE);
            applyErrorState(holder, message, 2131559710,
                    action_icon_res_id);
            break;
        }
    }

    /**
     * Returns errorMsg unchanged when it is non-empty; when it is empty, only types 1 and 0 get a
     * fallback string, and other types get the empty or null value back.
     */
    private String getErrorMessage(TaskBean task) {
        int taskType = task.taskType;
        String errorMsg = task.errorMsg;
        if (TextUtils.isEmpty(errorMsg)) {
            if (taskType == 1) {
                errorMsg = activity
                        .getString(2131500180);
            } else if (taskType == 0) {
                errorMsg = activity.getString(2131503354);
            }
        }
        return errorMsg;
    }

    /**
     * Only finished rows reach here; the status icon is hidden, and since finished rows have their
     * own view type, that hidden icon never carries over into an in-progress row.
     */
    private void bindTextByType(int taskType, TaskViewHolder holder,
            String directory, TaskBean task) {
        holder.statusIcon.setVisibility(View.GONE);
        if (taskType == 1) {
            bindCloudPathText(holder, task);
        } else if (taskType == 0) {
            bindLocalPathText(holder, directory);
        }
    }

    private void bindCloudPathText(final TaskViewHolder holder,
            final TaskBean task) {
        resetStatusViews(holder);
        // Clearing the task id means updateProgress can no longer match this finished row, so late
        // progress events for the task do not redraw it.
        holder.speedProcessor.setTaskId(0L);
        if (task.cloudPath != null) {
            // Every "/home" occurrence in the path is replaced by a localized label; a path that
            // then equals exactly "/CloudAlbum" is shown as a separate label instead.
            String cloudPath = task.cloudPath.replace("/home",
                    activity.getString(2131505179));
            if (cloudPath.equals("/CloudAlbum")) {
                cloudPath = activity
                        .getString(2131505180);
            }
            // The status text is set only when cloudPath is non-null; the colour below is applied
            // either way.
            String message = activity.getResources().getString(
                    2131505187, cloudPath);
            holder.statusView.setText(message);
        }
        holder.statusView.setTextColor(activity.getResources().getColor(
                2131559710));
    }

    private void bindLocalPathText(final TaskViewHolder holder,
            String directory) {
        // As for uploads, the row stops receiving progress and shows only the parent folder of the
        // local file.
        resetStatusViews(holder);
        holder.speedProcessor.setTaskId(0L);

        holder.statusView
                .setText(activity
                        .getResources()
                        .getString(
                                2131505186,
                                directory));
        holder.statusView.setTextColor(activity.getResources().getColor(
                2131559710));
    }

    /**
     * Empties and collapses the speed, action and progress views so a recycled in-progress row
     * shows no leftover numbers once it is finished; statusView is left to the caller.
     */
    private void resetStatusViews(final TaskViewHolder holder) {
        holder.speedView.setText("");
        holder.actionView.setText("");
        holder.speedView.setVisibility(View.GONE);
        holder.actionView.setVisibility(View.GONE);
        holder.progressContainer.setVisibility(View.GONE);
    }

    /**
     * Shows a static status: message in the given colour, a visible action icon, and progress,
     * speed and action text made INVISIBLE so the row keeps its height.
     */
    private void applyErrorState(final TaskViewHolder holder, String message,
            int textResId, int actionResId) {
        holder.statusView.setTextColor(activity.getResources().getColor(textResId));
        holder.statusView.setText(message);
        holder.actionIcon.setVisibility(View.VISIBLE);
        holder.actionIcon.setImageResource(actionResId);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.speedView.setVisibility(View.INVISIBLE);
        holder.actionView.setVisibility(View.INVISIBLE);
        // Texts are cleared too, so stale speed figures do not reappear if a later bind makes
        // these views visible.
        holder.speedView.setText("");
        holder.actionView.setText("");
    }

    private void bindThumbnailByType(int taskType, TaskBean task,
            TaskViewHolder holder) {
        // Only type 0 loads from thumbnailUrl; every other type loads from localPath.
        if (taskType == 0) {
            bindRemoteThumbnail(task, holder);
        } else {
            bindLocalThumbnail(task, holder);
        }
    }

    /**
     * The file-type icon for the task name acts as the placeholder passed to the loader, at the
     * MIDDLE image size.
     */
    private void bindLocalThumbnail(TaskBean task, TaskViewHolder holder) {
        int iconResId = FileManagerUtil.getFileIconResId(task.taskName);
        Drawable loadingDrawable = activity.getResources().getDrawable(iconResId);
        Drawable drawable = WyFileUtils.loadImage(activity, loadingDrawable,
                task.localPath, ImageSpec.MIDDLE.getWidth(),
                ImageSpec.MIDDLE.getHeight());
        holder.thumbnailView.setImageDrawable(drawable);
    }

    private void bindRemoteThumbnail(TaskBean task, TaskViewHolder holder) {
        int iconResId = FileManagerUtil.getFileIconResId(task.taskName);
        Drawable loadingDrawable = activity.getResources().getDrawable(iconResId);
        // Without a thumbnail URL the file-type icon is shown directly and no load is started.
        if (!TextUtils.isEmpty(task.thumbnailUrl)) {
            Drawable drawable = WyFileUtils.loadImageAndDownload(activity,
                    loadingDrawable, task.thumbnailUrl, ImageSpec.MIDDLE
                            .getWidth(), ImageSpec.MIDDLE.getHeight());
            holder.thumbnailView.setImageDrawable(drawable);
        } else {
            holder.thumbnailView.setImageDrawable(loadingDrawable);
        }
    }

    /**
     * Linear search for the first registered processor bound to this task id; if none matches, for
     * example after clearProcessors or when the row was rebound as finished, the event is dropped.
     */
    public void updateProgress(TaskBean task) {
        SpeedProcessor speedProcessor = null;
        for (int i = 0; i < speedProcessors.size(); i++) {
            if (task.id == speedProcessors.get(i).getTaskId()) {
                speedProcessor = speedProcessors.get(i);
                break;
            }
        }
        if (null != speedProcessor) {
            // The event carries current and total size, both speed values and the id, and the
            // processor updates the views it was given at bind time.
            SpeedProcessor.ProgressEvent event = new SpeedProcessor.ProgressEvent(task.curSize,
                    task.fileSize, task.exSpeed, task.speed, task.id);
            speedProcessor.onProgress(event);
        }
    }

    /**
     * Empties the registry only; processors already held by existing rows are not re-registered,
     * so those rows stop receiving progress until new task views are created.
     */
    public void clearProcessors() {
        speedProcessors.clear();
    }

    public void setHeaderActionListener(OnHeaderActionClickListener listener) {
        headerActionListener = listener;
    }

    /**
     * Receives header button clicks together with the header TaskBean that was bound when the
     * click happened.
     */
    public interface OnHeaderActionClickListener {

        public void onPrimaryClick(final TaskBean task);

        public void onSecondaryClick(final TaskBean task);
    }
}
