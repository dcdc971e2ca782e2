/*
 * Builds the rows of a transfer list. setData flattens running and finished tasks into one list,
 * and puts a synthetic header bean in front of each non-empty group. getView then inflates and
 * binds either a header row or a task row. Each row keeps its holder and click listeners as view
 * tags, and every bind points those listeners at the current task. Each task row also owns a
 * SpeedProcessor kept in speedProcessors; binding gives it a task id, and updateProgress later
 * sends progress events to the processor with the matching id. Mode 1 and mode 0 tasks use
 * separate state and thumbnail logic, and only mode 1 rows show speed.
 */
package com.velnelia.plugin.cloudalbum.adapter.transfer;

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
import com.velnelia.plugin.cloudalbum.helper.SpeedProcessor$ProgressEvent;
import com.velnelia.plugin.cloudalbum.presenter.TransferController;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;
import com.velnelia.plugin.cloudalbum.util.WyFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.TaskTimeComparator;
import unnamed.TaskTimeDescComparator;
import unnamed.PauseResumeClickListener;
import unnamed.TransferOperationClickListener;
import unnamed.TaskSelectClickListener;
import unnamed.TransferViewHolder;
import unnamed.HeaderViewHolder;

public class TransferListAdapter extends BaseAdapter
{
    /**
     * Source of the inflater, strings, colors, drawables and network checks, and also handed to
     * the row click listeners through getActivity.
     */
    private BaseFragmentActivity activity;
    /**
     * Holds header beans and task beans mixed together, in display order; an index into this list
     * is the adapter position.
     */
    private List items;// 要显示的任务列表

    /**
     * Asked for isTransferring when the running-group header is bound.
     */
    private TransferController controller;

    private LayoutInflater inflater;

    /**
     * Only stored here and handed out through getHeaderActionListener.
     */
    private TransferListAdapter$OnHeaderActionClickListener headerActionListener;// 头栏的按钮点击事件监听者

    private TransferListAdapter$OperationListener operationListener;// 任务操作接口监听者

    /**
     * Recomputed by each setData call. Only mode 1 tasks that are neither paused nor failed set
     * it, and it decides whether the running header shows its detail text.
     */
    private boolean hasActiveTask;// 是否包含非暂停的活动任务

    // 速度管理类
    private List speedProcessors;

    /**
     * These static accessors give the helper listener classes, which are constructed with this
     * adapter, a way to reach its private state.
     */
    public static BaseFragmentActivity getActivity(TransferListAdapter adapter)
    {
        return adapter.activity;
    }

    public static TransferListAdapter$OnHeaderActionClickListener getHeaderActionListener(TransferListAdapter adapter)
    {
        return adapter.headerActionListener;
    }

    public static TransferListAdapter$OperationListener getOperationListener(TransferListAdapter adapter)
    {
        return adapter.operationListener;
    }

    public static TransferController getController(TransferListAdapter adapter)
    {
        return adapter.controller;
    }

    /**
     * Entry point for the operation listeners: state 1 is routed to onUploadOperation, any other
     * value to onDownloadOperation.
     */
    public static void dispatchOperation(TransferListAdapter adapter, int state, long taskId)
    {
        adapter.notifyOperationListener(state, taskId);
    }

    /**
     * Both lists start empty, so getCount is 0 until setData runs.
     */
    public TransferListAdapter(BaseFragmentActivity activity,
            TransferController controller)
    {
        this.inflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        speedProcessors = new ArrayList();
        this.controller = controller;
        items = new ArrayList();
    }

    /**
     * Rebuilds items from scratch. Example: with 2 running and 3 finished tasks, items ends up
     * holding 7 entries: a RUNNING header with taskCount 2, the 2 running tasks, a SUCCESS header,
     * then the 3 finished tasks. A list that CollectionUtils.isNotEmpty rejects adds neither a
     * header nor rows. Both argument lists are sorted in place, so the caller's order changes.
     */
    public void setData(List runningTasks, List finishedTasks)
    {
        // Reset first, so a true value from an earlier call does not survive when there are no
        // running tasks this time.
        hasActiveTask = false;
        items.clear();
        if (CollectionUtils.isNotEmpty(runningTasks))
        {// 处理普通任务
            TaskBean headerBean = new TaskBean();
            // Marks the bean as a header: getItemViewType treats any itemType other than
            // ITEM_TYPE_NORMAL (0) as a header.
            headerBean.itemType = 1;
            // bindHeaderView tells the two headers apart only by this state, RUNNING here and
            // SUCCESS for the finished group.
            headerBean.state = JobState.RUNNING;
            headerBean.taskCount = runningTasks.size();
            // 判断是否有处于活动状态的任务
            for (int i = 0; i < runningTasks.size(); i++)
            {
                TaskBean bean = (TaskBean)runningTasks.get(i);
                // The scan stops at the first qualifying task, because one is enough to set the
                // flag.
                if (bean.mode == 1 && !JobState.isPaused(bean.state)
                        && !JobState.isFailed(bean.state))
                {
                    hasActiveTask = true;
                    break;
                }
            }
            // items was just cleared, so inserting at 0 is the same as appending; the header goes
            // in before its rows.
            items.add(0, headerBean);

            // Running tasks are ordered by TaskTimeComparator and finished ones by
            // TaskTimeDescComparator below, so the two groups can sort in opposite directions.
            Collections.sort(runningTasks, new TaskTimeComparator(this));
            items.addAll(runningTasks);
        }

        if (CollectionUtils.isNotEmpty(finishedTasks))
        {// 处理已完成任务
            TaskBean headerBean = new TaskBean();
            headerBean.itemType = 1;
            headerBean.state = JobState.SUCCESS;
            // Inserting at index items.size() appends, which places this header after the whole
            // running group.
            items.add(items.size(), headerBean);

            Collections.sort(finishedTasks, new TaskTimeDescComparator(this));
            items.addAll(finishedTasks);
        }

        // Makes the list view call getView again, so every visible row is rebound from the new
        // items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    public TaskBean getTask(int position)
    {
        return (TaskBean)items.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getTask(position);
    }

    @Override
    public long getItemId(int position)
    {
        return getTask(position).taskId;
    }


    @Override
    public int getViewTypeCount()
    {
        // Three pools: headers, unfinished tasks and finished tasks. The list view recycles a
        // convertView only within its own type, so getView never receives a view built for another
        // type.
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Task rows are split by JobState.isFinished. A task that finishes changes view type and
        // is bound into a finished-type view from then on.
        TaskBean bean = getTask(position);
        if (bean.itemType == ITEM_TYPE_NORMAL)
        {
            // 根据任务当前状态来判断使用哪一个viewType
            if (JobState.isFinished(bean.state))
            {
                return TransferListAdapter.ITEM_TYPE_NORMAL_FOR_FINISH;
            }
            else
            {
                return TransferListAdapter.ITEM_TYPE_NORMAL;
            }
        }
        else
        {
            return TransferListAdapter.ITEM_TYPE_HEADER;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A view is inflated only when none can be recycled; bindView always runs afterwards, so a
        // reused row is fully overwritten.
        if (convertView == null)
        {
            convertView = createViewForType(position);
        }
        bindView(position, convertView, parent);
        return convertView;
    }

    /** 根据view type来生成对应的view */
    private View createViewForType(int position)
    {
        // getItemViewType returns only the three handled constants, so the switch always assigns a
        // view.
        View convertView = null;
        int type = getItemViewType(position);
        switch (type)
        {
            // 头ITEM
            case ITEM_TYPE_HEADER:
                convertView = createHeaderView();
                break;
            case ITEM_TYPE_NORMAL:
            case ITEM_TYPE_NORMAL_FOR_FINISH:
                convertView = createTaskView();
                break;
        }
        return convertView;
    }
    /** 头Item布局 */
    public View createHeaderView()
    {
        // The pause/resume listener is stored as a tag keyed by the subtitle's view id, so
        // bindHeaderView can fetch the same instance whenever this header view is recycled.
        View v = inflater.inflate(2130905239, null);
        HeaderViewHolder holder = new HeaderViewHolder(null);
        holder.titleText = ((TextView)v.findViewById(2131306002));
        holder.subtitleText = ((TextView)v.findViewById(2131306004));
        holder.subtitleText.setVisibility(View.VISIBLE);
        holder.detailText = ((TextView)v.findViewById(2131306003));
        PauseResumeClickListener listener = new PauseResumeClickListener(this, null);
        holder.subtitleText.setOnClickListener(listener);
        v.setTag(holder.subtitleText.getId(), listener);
        v.setTag(holder);
        return v;
    }

    /** Task Item布局 */
    private View createTaskView()
    {
        // Row layout with two click listeners, keyed by the thumbnail id and the container id; the
        // holder itself goes in the untagged slot.
        View view = inflater.inflate(2130905242, null);
        TransferViewHolder holder = new TransferViewHolder(null);
        holder.statusText = ((TextView)view.findViewById(2131306011));
        holder.thumbnail = ((ImageView)view.findViewById(2131296891));
        TaskSelectClickListener listener = new TaskSelectClickListener(this, null);
        holder.thumbnail.setOnClickListener(listener);
        view.setTag(holder.thumbnail.getId(), listener); 
        holder.sizeText = ((TextView)view.findViewById(2131306013));
        holder.checkBox = ((ImageView)view.findViewById(2131306012));
        holder.nameText = ((TextView)view.findViewById(2131306014));
        holder.dateText = ((TextView)view.findViewById(2131306015));
        holder.progressBar = ((ProgressBar)view.findViewById(2131306017));
        holder.iconView = ((ImageView)view.findViewById(2131306016));
        holder.container = ((RelativeLayout)view.findViewById(2131306010));
        TransferOperationClickListener operationClickListener = new TransferOperationClickListener(this, null);
        holder.container.setOnClickListener(operationClickListener);
        view.setTag(holder.container.getId(), operationClickListener); 
        // 为当前item创建一个speedProcessor,维护对应的速度与进度
        holder.speedProcessor = new SpeedProcessor();
        // The processor stays in this list as long as the list is not cleared. After
        // clearSpeedProcessors, updateProgress finds none for rows that already exist until new
        // rows are inflated.
        speedProcessors.add(holder.speedProcessor);
        view.setTag(holder);
        return view;
    }

    public void bindView(int position, View view, ViewGroup parent)
    {
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            // 头Item
            case ITEM_TYPE_HEADER:
                bindHeaderView(position, view);
                break;
            // task Item
            case ITEM_TYPE_NORMAL:
            case ITEM_TYPE_NORMAL_FOR_FINISH:
                bindTaskView(view, position);
                break;
            default:
                break;
        }
    }

    /** 设置任务item布局内容 */
    private void bindTaskView(View view, int position)
    {
        // The view type is read again here to choose between unfinished and finished binding.
        TaskBean task = getTask(position);
        int viewType = getItemViewType(position);

        TransferViewHolder holder = (TransferViewHolder)view.getTag();

        int mode = task.mode;
        long taskId = task.taskId;
        // The listeners receive this display path as the file name, while the status text below
        // shows task.fileName.
        String fileName = TransferProviderHelper.getDisplayPath(task.filePath);
        int state = task.state;
        String fileKey = task.fileKey;
        int subType = task.subErrorCode;
        long statusTime = task.taskId;

        // Listeners are re-pointed on every bind; otherwise a recycled row would act on the task
        // it showed before.
        TaskSelectClickListener selectListener = (TaskSelectClickListener)view.getTag(holder.thumbnail.getId());
        selectListener.setTask(task);
        
        TransferOperationClickListener operationListener = (TransferOperationClickListener)view.getTag(holder.container.getId());
        operationListener.setMode(mode);
        operationListener.setTaskId(taskId);
        operationListener.setFileName(fileName);
        operationListener.setFileKey(fileKey);
        // The operation passed to the listener is the task's current state value.
        operationListener.setOperation(state);
        operationListener.setSubType(subType);

        holder.timestamp = statusTime;
        holder.statusText.setText(task.fileName);

        // Only the two task view types reach this method, so header values need no case.
        switch (viewType)
        {
            // 当前状体为未完成状态
            case ITEM_TYPE_NORMAL:
                updateStateView(mode, holder, task);
                break;
            case ITEM_TYPE_NORMAL_FOR_FINISH:
                bindFinishedState(mode, holder, fileName, task);
                break;
        }
        // The thumbnail is refreshed for both unfinished and finished rows.
        updateThumbnail(mode, task, holder);
    }

    /** 为头部item赋值 */
    public void bindHeaderView(int position, View view)
    {
        // The holder and listener were attached in createHeaderView, so any header view passed in
        // already has both.
        HeaderViewHolder holder = (HeaderViewHolder)view.getTag();
        TaskBean item = getTask(position);
        PauseResumeClickListener pauseResumeListener = (PauseResumeClickListener)view.getTag(holder.subtitleText.getId());
        
        holder.subtitleText.setVisibility(View.VISIBLE);
        // The subtitle's click goes to the header's pause/resume listener, reached through the
        // tag; its state is set below.
        holder.subtitleText.setOnClickListener(pauseResumeListener);
        // Only the SUCCESS header takes this branch; the running header, built with state RUNNING,
        // takes the else branch.
        if (item.state == JobState.SUCCESS)
        {// 都已完成情况下的头布局
            // The listener state tells PauseResumeClickListener which header it sits on: 2 for the
            // finished group, 1 for the running group.
            pauseResumeListener.setState(TransferListAdapter.HEADER_STATE_BUTTON_SHOW);
            holder.titleText.setText(activity.getString(2131372966));
            holder.subtitleText.setText(activity.getString(2131367541));
            
            holder.detailText.setVisibility(View.INVISIBLE);
        }
        else
        { //至少一个状态为未完成的情况下
            pauseResumeListener.setState(TransferListAdapter.HEADER_STATE_EXPRESSION_SHOW); 
            
            // The title is formatted with the running group's task count.
            holder.titleText.setText(activity.getString(2131372942, item.taskCount));
            // The subtitle follows controller.isTransferring at bind time, so it changes only when
            // the header is rebound.
            if (!controller.isTransferring())
            {
                holder.subtitleText.setText(activity.getString(2131362204));
            }
            else
            {
                holder.subtitleText.setText(activity.getString(2131362129));
            }
            // The detail text shows only when the runtime flag is on, the controller is
            // transferring and hasActiveTask is true. Example: transferring, but every mode 1 task
            // is paused, so hasActiveTask is false and the detail stays INVISIBLE.
            if (((VelneliaRuntime) VelneliaRuntime.getRuntime())
                    .isHeaderTipEnabled())
            {
                if (controller.isTransferring() && hasActiveTask)
                {
                    holder.detailText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.detailText.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                holder.detailText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Tasks with a mode other than 0 or 1 get no state update here.
     */
    private void updateStateView(int mode, TransferViewHolder holder,
            TaskBean task)
    {
        if (mode == 1) {
            applyDownloadState(holder, task);
        } else if (mode == 0) {
            applyUploadState(holder, task);
        }
    }

    /**
     * 根据任务状态展示传输过程中的不同状态（不显示速度）
     */
    private void applyUploadState(TransferViewHolder holder, TaskBean task)
    {
        // 下方的进度条和按钮
        holder.container.setVisibility(View.VISIBLE);
        //进度条
        holder.speedProcessor.setProgressBar(holder.progressBar);
        //文件名 
        holder.speedProcessor.setProgressText(holder.nameText);
        //速度
        holder.speedProcessor.setSpeedText(null);
        // The task id lets updateProgress find this processor. A null speed text means no speed
        // view is attached for these rows.
        holder.speedProcessor.setTaskId(task.taskId);
        // A recycled row may still be frozen from a download waiting for its disk write.
        holder.speedProcessor.setFrozen(false);
        //checkbox
        holder.checkBox.setImageResource(2130844117);
        // Each non-running branch goes through setStatusText, which hides the progress bar and the
        // name and date texts and shows the icon.
        switch (task.state)
        {
            // A running row shows the progress bar and file-name text, and hides the date text
            // because there is no speed to display.
            case JobState.RUNNING:
                holder.sizeText.setTextColor(activity.getResources().getColor(
                        2131428204));
                holder.sizeText.setText(activity
                        .getString(2131368788));

                holder.iconView.setImageResource(2130841491);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.GONE);

                break;
            case JobState.SUCCESS:
                setStatusText(holder, activity
                        .getString(2131372951),
                        2131428206, 2130838109);
                break;
            case JobState.FAILED:
                // resolveTitle prefers the task's own error message and falls back to a mode-based
                // string.
                setStatusText(holder, resolveTitle(task),
                        2131428205, 2130841490);
                break;
            case JobState.PAUSED:
                setStatusText(holder, activity
                        .getString(2131372949),
                        2131428204, 2130841490);
                break;
            // Covers every other state. With no network the no-network text wins. For sub-codes
            // 1810003 and 1810004, Wi-Fi decides: with Wi-Fi the container is hidden and the first
            // icon is used; without Wi-Fi the container stays and the other icon is used. Any
            // other code hides the container.
            default:
                int subErr = task.subErrorCode;
                // The network check comes before the sub-code checks, so the sub-codes matter only
                // when a network is available.
                if (!NetworkUtils.isNetworkAvailable(activity))
                {
                    setStatusText(holder, activity
                            .getString(2131372947),
                            2131428204, 2130841490);
                }
                else if (subErr == 1810003 ||
                        subErr == 1810004)
                {
                    if (NetworkUtils.isWifiAvailable(activity))
                    {
                        setStatusText(
                                holder,
                                activity
                                        .getString(
                                                2131372948),
                                2131428204,
                                2130844124);
                        holder.container.setVisibility(View.GONE);
                    }
                    else
                    {
                        setStatusText(
                                holder,
                                activity
                                        .getString(2131372948),
                                2131428204,
                                2130841490);
                    }
                }
                else
                {
                    setStatusText(holder, activity
                            .getString(2131372948),
                            2131428204, 2130844124);
                    holder.container.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 根据任务状态展示传输过程中的不同状态（显示速度）
     */
    private void applyDownloadState(TransferViewHolder holder, TaskBean task)
    {
        // Made visible first; later branches may hide it or keep it.
        holder.container.setVisibility(View.VISIBLE);
        // 进度条
        holder.speedProcessor.setProgressBar(holder.progressBar);
        // 文件名
        holder.speedProcessor.setProgressText(holder.nameText);
        // 速度
        holder.speedProcessor.setSpeedText(holder.dateText);
        // Date text is used as the speed view here, so running mode 1 rows show speed.
        holder.speedProcessor.setTaskId(task.taskId);
        // checkbox
        holder.checkBox.setImageResource(2130844125);
        switch (task.state)
        {
            case JobState.RUNNING:
                holder.sizeText.setTextColor(activity.getResources().getColor(
                        2131428204));
                // While the file waits for its disk write, the bar is zeroed and the processor is
                // frozen. The else branch unfreezes it, so a recycled row does not stay frozen.
                if (JobState.isPendingWrite(task.subState))
                {// 文件等待落盘
                    holder.sizeText.setText(activity
                            .getString(2131372950));
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(0);
                    holder.speedProcessor.setFrozen(true);
                }
                else
                {
                    holder.speedProcessor.setFrozen(false);
                    holder.sizeText.setText(activity
                            .getString(2131368779));
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(2130841491);

                break;
            case JobState.SUCCESS:
                setStatusText(holder, activity
                        .getString(2131369007),
                        2131428206, 2130838109);
                break;
            case JobState.FAILED:
                setStatusText(holder, task.errorMessage,
                        2131428205, 2130841490);
                break;
            case JobState.PAUSED:
                setStatusText(holder, activity
                        .getString(2131372949),
                        2131428204, 2130841490);
                break;
            // Picks the text and icon first, then makes one setStatusText call. setStatusText
            // leaves the container alone, so the visibility set in each branch stays.
            default:
                int icon = 2130844124;
                String statusStr;
                int subErr = task.subErrorCode;
                // No network hides the container, unlike the mode 0 rows, which keep it visible in
                // this case.
                if (!NetworkUtils.isNetworkAvailable(activity))
                {// 无网络
                    statusStr = activity
                            .getString(2131372947);
                    holder.container.setVisibility(View.GONE);
                }
                else if (subErr == 1810003 ||
                        subErr == 1810004)
                {// 特定子错误码：仅在非WiFi下显示另一提示
                    // Sub-codes 1810003 and 1810004 with Wi-Fi get the generic text and keep the
                    // default icon. Without Wi-Fi they get the paused-style text, the other icon
                    // and a visible container.
                    if (NetworkUtils.isWifiAvailable(activity))
                    {
                        statusStr = activity
                                .getString(2131372948);
                    }
                    else
                    {
                        statusStr = activity
                                .getString(2131372949);
                        icon = 2130841490;
                        holder.container.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    statusStr = activity
                            .getString(2131372948);
                }
                setStatusText(holder, statusStr, 2131428204,
                        icon);
                break;
        }

    }

    /**
     * A non-empty errorMessage wins. Otherwise mode 1 and mode 0 each get their own string, and
     * any other mode returns errorMessage unchanged, which may be empty or null.
     */
    private String resolveTitle(TaskBean task)
    {
        int mode = task.mode;
        String statusStr = task.errorMessage;
        if (!TextUtils.isEmpty(statusStr))
        {
            return statusStr;
        }
        else if (mode == 1)
        {
            return activity
                    .getString(2131369006);
        }
        else if (mode == 0)
        {
            return activity
                    .getString(2131372167);
        }
        return statusStr;
    }

    /** 针对已完成状态进行UI的赋值 */
    private void bindFinishedState(int mode, TransferViewHolder holder,
            String fileName, TaskBean task)
    {
        // Finished rows have their own view type, so hiding the checkbox here never carries over
        // to an unfinished row.
        holder.checkBox.setVisibility(View.GONE);
        if (mode == 1)
        {
            showSavePath(holder, task);
        }
        else if (mode == 0)
        {
            showMessage(holder, fileName);
        }
    }

    /**
     * Resetting the processor's id to 0 stops updateProgress from routing the old task's events
     * into this finished row.
     */
    private void showSavePath(TransferViewHolder holder, TaskBean task)
    {
        resetRowViews(holder);
        holder.speedProcessor.setTaskId(0L);
        // When targetDir is null only the text color is set, so sizeText keeps whatever text the
        // view last had.
        if (task.targetDir != null)
        {
            String path = task.targetDir;
            // Every occurrence of this prefix is replaced with a localized string. The replaced
            // result is then compared to the exact value below and, if equal, swapped for a second
            // string.
            String albumPath = "/home";
            path = path.replace(albumPath, activity
                    .getString(2131372936));
            if (path.equals("/CloudAlbum"))
            {
                path = activity
                        .getString(2131372937);
            }
            String message = activity.getResources().getString(
                    2131372944, path);
            holder.sizeText.setText(message);
        }

        holder.sizeText.setTextColor(activity.getResources().getColor(
                2131428204));

    }

    /**
     * Finished mode 0 rows show a message built from the display path computed in bindTaskView.
     */
    private void showMessage(TransferViewHolder holder, String fileName)
    {
        resetRowViews(holder);
        holder.speedProcessor.setTaskId(0L);

        String message = activity.getResources().getString(2131372943,
                fileName);
        holder.sizeText.setText(message);

        holder.sizeText.setTextColor(activity.getResources().getColor(
                2131428204));
    }

    /**
     * Clears and hides the progress texts and the container that finished rows do not use.
     */
    private void resetRowViews(TransferViewHolder holder)
    {
        holder.nameText.setText("");
        holder.dateText.setText("");
        holder.nameText.setVisibility(View.GONE);
        holder.dateText.setVisibility(View.GONE);
        holder.container.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar and both progress texts and clears their text, but leaves the
     * container's visibility to the caller.
     */
    private void setStatusText(TransferViewHolder holder, String content,
            int colorId, int icon)
    {
        holder.sizeText.setTextColor(activity.getResources().getColor(colorId));
        holder.sizeText.setText(content);

        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setImageResource(icon);

        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.nameText.setVisibility(View.INVISIBLE);
        holder.dateText.setVisibility(View.INVISIBLE);
        holder.nameText.setText("");
        holder.dateText.setText("");
    }

    /**
     * Mode 0 rows load a remote thumbnail by URL; every other mode uses the local file path.
     */
    private void updateThumbnail(int mode, TaskBean task, TransferViewHolder holder)
    {
        if (mode == 0)
        {
            loadThumbnail(task, holder);
        }
        else
        {
            loadFileIcon(task, holder);
        }
    }

    /**
     * The file-type icon is passed to loadLocalThumbnail along with the local path and the middle
     * image size.
     */
    private void loadFileIcon(TaskBean task, TransferViewHolder holder)
    {
        // 根据文件类型获取对应的文件ICON
        Drawable drawable = activity.getResources().getDrawable(
                FileManagerUtil.getFileIconResId(task.fileName));

        Drawable cacheImage = WyFileUtils.loadLocalThumbnail(activity,
                drawable, task.filePath,
                ImageSpec.MIDDLE.getWidth(),
                ImageSpec.MIDDLE.getHeight());
        holder.thumbnail.setImageDrawable(cacheImage);
    }

    /**
     * The same file-type icon is used directly when there is no thumbnail URL, and is passed along
     * when there is one.
     */
    private void loadThumbnail(TaskBean task, TransferViewHolder holder)
    {
        // 获取文件对应的图标
        Drawable drawable = activity.getResources().getDrawable(
                FileManagerUtil.getFileIconResId(task.fileName));

        // 如果未取到缩略图地址，还是现实文档的图标
        if (!TextUtils.isEmpty(task.thumbnailUrl))
        {
            Drawable imgCache = WyFileUtils.loadRemoteThumbnail(activity,
                    drawable, task.thumbnailUrl,
                    ImageSpec.MIDDLE.getWidth(),
                    ImageSpec.MIDDLE.getHeight());
            holder.thumbnail.setImageDrawable(imgCache);
        }
        else
        {
            holder.thumbnail.setImageDrawable(drawable);
        }
    }

    /**
     * A linear scan picks the first processor whose task id matches. If no row is bound to the
     * task, for example because it scrolled away or is a finished row reset to 0, the event is
     * dropped. Example: task 42 bound to a row gets an event built from its current size, total
     * size, speed and update time.
     */
    public void updateProgress(TaskBean task)
    {
        SpeedProcessor processor = null;
        for (int i = 0; i < speedProcessors.size(); i++)
        {
            if (task.taskId == ((SpeedProcessor)speedProcessors
                    .get(i)).getTaskId())
            {
                processor = (SpeedProcessor)speedProcessors.get(i);
                break;
            }
        }
        if (processor != null)
        {
            processor.onProgress(new SpeedProcessor$ProgressEvent(task.currentSize,
                    task.totalSize, task.speed, task.updateTime, task.taskId));
        }
    }
    
    /**
     * With no listener set, the operation is ignored.
     */
    private void notifyOperationListener(int state, long taskId)
    {
        if (state == 1)
        {
            if (operationListener != null)
            {
                operationListener.onUploadOperation(taskId);
            }
        }
        else
        {
            if (operationListener != null)
            {
                operationListener.onDownloadOperation(taskId);
            }
        }
    }
    
    /**
     * Only empties the list; the processors stay attached to their holders.
     */
    public void clearSpeedProcessors()
    {
        speedProcessors.clear();
    }

    public void setHeaderActionListener(TransferListAdapter$OnHeaderActionClickListener listener)
    {
        headerActionListener = listener;
    }

    public void setOperationListener(TransferListAdapter$OperationListener listener)
    {
        operationListener = listener;
    }
    
    /**
     * View type values must stay in the range 0 to ITEM_TYPE_COUNT - 1, as the list view requires.
     */
    static final int ITEM_TYPE_NORMAL_FOR_FINISH = 1;

    static final int ITEM_TYPE_HEADER = 2;
    
    /**
     * Passed to PauseResumeClickListener.setState to tell the finished-group header apart from the
     * running-group header.
     */
    static final int HEADER_STATE_BUTTON_SHOW = 2;

    static final int HEADER_STATE_EXPRESSION_SHOW = 1;

    private static final int ITEM_TYPE_NORMAL = 0;// 任务布局
    
    /** view类型数量 */
    private static final int ITEM_TYPE_COUNT = 3;
    
}
