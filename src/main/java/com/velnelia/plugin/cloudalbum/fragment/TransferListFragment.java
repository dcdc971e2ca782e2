/*
 * Shows the user's upload, download and finished transfer tasks in a ListView and lets them
 * suspend, restart or clear those tasks through the presenter. loadTasks hands a TransferPairJob
 * to the runtime thread pool. handleTransferUpdate applies list snapshots that arrive as
 * TRANSFER_ERROR_UPDATE messages, in the Pair shape collectTasks returns. Other changes come in as
 * delayed Handler messages, which dispatchMessage turns into a redraw, a single-row progress
 * update or a full reload. Row taps pass network and Wi-Fi checks before dispatchUploadAction or
 * dispatchDownloadAction acts on a job. needsErrorPrompt is armed by onErrorCode or
 * onPrimaryClick, checked in onTaskChanged and cleared by showResponseDialog.
 */
package com.velnelia.plugin.cloudalbum.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomContextMenuDialog;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;
import com.tencent.util.Pair;
import com.tencent.weiyun.transmission.utils.thread.ThreadUtils;
import com.tencent.weiyun.utils.NetworkUtils;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.activity.TaskManageActivity;
import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.JobState;
import com.velnelia.plugin.cloudalbum.fragment.base.WyBaseFragment;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;
import com.velnelia.plugin.cloudalbum.presenter.TransferController;

import cooperation.weiyun.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.AcceptAllTransferPolicy;
import unnamed.ActionCallbackDialogClick;
import unnamed.CheckBoxDialogClick;
import unnamed.ErrorCodeRunnable;
import unnamed.TransferListVipClickListener;
import unnamed.RemoveTasksDialogClick;
import unnamed.TaskActionDialogClick;
import unnamed.TaskActionListener;
import unnamed.TaskConfirmDialogClick;
import unnamed.TransferMenuClickListener;
import unnamed.TransferPairJob;
import unnamed.VipDialogClick;
import unnamed.WeakBackgroundJobListener;

public class TransferListFragment extends WyBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TransferListAdapter.OnHeaderActionClickListener, TransferController {
	/**
	 * Handler message codes handled in dispatchMessage: TRANSFER_UPDATE_TIME redraws rows,
	 * TRANSFER_LIST_UPDATE and TRANSFER_LIST_UPDATE_PROGRESS apply one task's progress,
	 * TRANSFER_ERROR_UPDATE installs a whole list snapshot, and TRANSFER_UPDATE_REFRESHING
	 * triggers a reload.
	 */
	protected static final int TRANSFER_ERROR_UPDATE = 157;
	protected static final int TRANSFER_UPDATE_TIME = 110;
	public WeakBackgroundJobListener transferCallback;
	protected static final int TRANSFER_LIST_UPDATE = 111;
	protected static final int TRANSFER_LIST_UPDATE_PROGRESS = 112;
	/**
	 * Delay in milliseconds before a per-task message from onTaskUpdated is handled.
	 */
	private static final int PROGRESS_REFRESH_INTERVAL = 500;
	private TransferListAdapter adapter;
	private ListView listView;
	private static final int TRANSFER_UPDATE_REFRESHING = 158;
	/**
	 * Delay in milliseconds before the extra full reload that onTasksLoaded schedules.
	 */
	private static final int PROGRESS_COMPLETE_DELAY_MS = 3000;
	/**
	 * Read in onTaskChanged, which hands its follow-up to ThreadUtils.runOnUiThread; volatile
	 * makes a write from one thread visible to reads on another.
	 */
	public volatile boolean needsErrorPrompt;
	private View emptyView;
	private TextView emptyTitleView;
	private TextView emptyHintView;
	private Button actionButton;
	
	/**
	 * Values of TaskBean.taskType; onItemClick only tests for TYPE_UPLOAD, while onTaskUpdated
	 * picks a message code from both.
	 */
	private static final int TYPE_DOWNLOAD = 0;
	private static final int TYPE_UPLOAD = 1;
	/**
	 * TaskBean.itemType of a header row; onPrimaryClick ignores every other row kind.
	 */
	private static final int ITEM_HEADER = 1;
	
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		// One callback instance, passed to every batch call: clearFinishedJobs, restartAllJobs and
		// suspendAllJobs.
		transferCallback = new WeakBackgroundJobListener(this);
		
		// The adapter must exist before onCreateView, which attaches it to the ListView and starts
		// the first load.
		adapter = new TransferListAdapter(getBaseFragmentActivity(), this);
		adapter.setHeaderActionListener(this);// 设置动作回调的监听
	}
	
	/* 
	 * 任务列表页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(2130906735, container, false);
		
		emptyView = rootView.findViewById(R.id.empty_view);
		emptyTitleView = (TextView) rootView.findViewById(R.id.guide_title);
		emptyHintView = (TextView) rootView.findViewById(R.id.guide_hint);
		actionButton = (Button) rootView.findViewById(R.id.guide_action_button);
		
		// Kept hidden until the first snapshot is applied, when updateEmptyView decides whether to
		// show it.
		emptyView.setVisibility(View.INVISIBLE);
		listView = (ListView) rootView.findViewById(R.id.upload_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list stays empty until a TRANSFER_ERROR_UPDATE snapshot reaches
		// handleTransferUpdate, because adapter.setTasks is only called there.
		loadTasks();
		// Starts the countdown ticks that show the speed-up button, as the album screen does.
		presenter.loadBoostState();
		
		return rootView;
	}
	
	@Override
	public TaskPresenter createTaskPresenter(Context activity) {
		return TaskPresenter.create(activity, new AcceptAllTransferPolicy(this));
	}

	/**
	 * Each call queues a new background job; repeated reload requests are merged in
	 * dispatchMessage before they reach this method.
	 */
	private void loadTasks() {
		((VelneliaRuntime) VelneliaRuntime.getRuntime()).getThreadPool().submit(new TransferPairJob(this));
	}

	/**
	 * reloadTasks runs first so the getters return fresh lists. Active tasks are joined with
	 * uploads ahead of downloads, and buildTaskList pairs them with the finished tasks. The result
	 * has the Pair shape that handleTransferUpdate casts msg.obj to.
	 */
	public Pair<List<TaskBean>, Boolean> collectTasks() {
		presenter.reloadTasks();
		final List<TaskBean> activeTasks = new ArrayList<>();
		activeTasks.addAll(presenter.getUploadTaskList());
		activeTasks.addAll(presenter.getDownloadTaskList());
		final List<TaskBean> finishedTasks = presenter.getFinishedTaskList();
		return presenter.buildTaskList(activeTasks, finishedTasks);
	}
	
	/**
	 * Super VIP is checked before VIP, so a user with both flags gets the super VIP texts, and
	 * only non-members see the action button. The click listener is set in every empty case, even
	 * when the button is gone.
	 */
	private void updateEmptyView(){
		if (adapter.getCount()>0){
			emptyView.setVisibility(View.INVISIBLE);
		}else{
			if(getVelneliaRuntime().isVelneliaSuperVip()){
				emptyTitleView.setText(2131505184);
				emptyHintView.setText(getString(2131505211));
				emptyHintView.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
			}else if (getVelneliaRuntime().isVelneliaVip()){
				emptyTitleView.setText(2131505183);
				emptyHintView.setText(getString(2131505210));
				emptyHintView.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
			}else{
				emptyTitleView.setText(2131505209);
				emptyHintView.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("Open membership");
			}
			emptyView.setVisibility(View.VISIBLE);
			emptyTitleView.setTextColor(getResources().getColor(2131559705));
			actionButton.setOnClickListener(new TransferListVipClickListener(this));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		adapter.clearProcessors();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		final TaskBean task = adapter.getTask(position);
		// TYPE_UPLOAD tasks go to upload-job actions; every other type goes to download-job
		// actions.
		if (task.taskType == TYPE_UPLOAD) {
			handleUploadClick(task);
		} else {
			handleDownloadClick(task);
		}
	}

	/**
	 * Successful tasks are never acted on, and waiting tasks only when their error code is one of
	 * the two listed. With network but no Wi-Fi, the user must confirm through
	 * TaskActionDialogClick first. On Wi-Fi the action runs at once with byUser false.
	 */
	private void handleUploadClick(TaskBean task) {
		if (JobState.isSuccess(task.status)) {
			return;
		}
		
		if (JobState.isWaiting(task.status) && (task.errorCode != 1810003)
				&& (task.errorCode != 1810004)) {
			return;
		}
		
		if (!isNetworkAvailable())
			return;
		
		if (!NetworkUtils.isWifiAvailable(getHostActivity())) {
			showNetworkWarning(task, REQUEST_UPLOAD);
		} else {
			dispatchUploadAction(task, false);
		}
	}

	@Override
	public void onTaskChanged(TaskBean task, boolean stateChanged) {
		if (stateChanged) {
			// Both paths wait 300 ms. A state change schedules a full reload; otherwise only a redraw is
			// scheduled.
			getHandler().sendEmptyMessageDelayed(TRANSFER_UPDATE_REFRESHING, 300L);
		} else {
			getHandler().sendEmptyMessageDelayed(TRANSFER_UPDATE_TIME, 300L);
		}

		// The prompt is posted only if an earlier step armed needsErrorPrompt and the presenter
		// treats this task's current error code as retryable.
		if (needsErrorPrompt && presenter.shouldRetryForError(task.errorCode)) {
			ThreadUtils.runOnUiThread(new ErrorCodeRunnable(this, task));
		}
	}

	@Override
	public void onTasksLoaded() {
		// Schedules one more full reload after 3000 ms; pending reloads are collapsed into one
		// when the first of them is handled.
		getHandler().sendEmptyMessageDelayed(TRANSFER_UPDATE_REFRESHING, PROGRESS_COMPLETE_DELAY_MS);
	}

	@Override
	public void onTaskUpdated(final TaskBean task) {
		// TYPE_DOWNLOAD uses TRANSFER_LIST_UPDATE_PROGRESS; all other types use
		// TRANSFER_LIST_UPDATE. Each message carries its task and is delayed 500 ms.
		Message msg = getHandler().obtainMessage();
		if (task.taskType == TYPE_UPLOAD) {
			msg.what = TRANSFER_LIST_UPDATE;
		} else if (task.taskType == TYPE_DOWNLOAD) {
			msg.what = TRANSFER_LIST_UPDATE_PROGRESS;
		} else {
			msg.what = TRANSFER_LIST_UPDATE;
		}
		msg.obj = task;
		getHandler().sendMessageDelayed(msg, PROGRESS_REFRESH_INTERVAL);
	}

	/**
	 * Uses the same gates as handleUploadClick, but ends in dispatchDownloadAction or in the
	 * REQUEST_DOWNLOAD confirmation dialog.
	 */
	private void handleDownloadClick(TaskBean task) {
		if (JobState.isSuccess(task.status)) {
			return;
		}
		
		if (JobState.isWaiting(task.status) && (task.errorCode != 1810003)
				&& (task.errorCode != 1810004)) {
			return;
		}
		
		if (!isNetworkAvailable())
			return;
		
		if (!NetworkUtils.isWifiAvailable(getHostActivity())) {
			showNetworkWarning(task, REQUEST_DOWNLOAD);
		} else {
			dispatchDownloadAction(task, false);
		}
	}
	
	/**
	 * Example: for a failed upload whose error code shouldRetryForError accepts, onErrorCode sets
	 * needsErrorPrompt and the job then restarts. The next onTaskChanged that carries such a code
	 * posts ErrorCodeRunnable.
	 */
	public void dispatchUploadAction(TaskBean task, boolean byUser) {
		final int state = task.status;
		final long taskId = task.id;
		// A state that is not running, waiting, paused or failed is ignored. For a failed task, the
		// error code is recorded before the restart begins.
		if (JobState.isRunning(state)) {
			presenter.suspendUploadJob(taskId);
		} else if (JobState.isWaiting(state)) {
			presenter.restartUploadJob(taskId, byUser);
		} else if (JobState.isSuspended(state)) {
			presenter.restartUploadJob(taskId, byUser);
		}
		else if (JobState.isFailed(state))
		{
			onErrorCode(REQUEST_UPLOAD, task.errorCode);
			presenter.restartUploadJob(taskId, byUser);
		}
	}
	
	public void dispatchDownloadAction(TaskBean task, boolean byUser) {
		final int state = task.status;
		final long taskId = task.id;
		// Failed, paused and waiting restart the download, and running suspends it. Any other state does nothing.
		if (state == JobState.FAILED) {
			presenter.restartDownloadJob(taskId, byUser);
		} else if (state == JobState.PAUSED) {
			presenter.restartDownloadJob(taskId, byUser);
		} else if (state == JobState.RUNNING) {
			presenter.suspendDownloadJob(taskId);
		} else if (state == JobState.WAITING){
			presenter.restartDownloadJob(taskId, byUser);
		}
	}

	/**
	 * The listener is built with actionType and the task, so the answer to the dialog stays tied
	 * to this row and this direction.
	 */
	private void showNetworkWarning(TaskBean task, int actionType) {
		TaskActionDialogClick listener = new TaskActionDialogClick(this, actionType, task);
		getBaseFragmentActivity().buildAndShowDialog(true, getString(2131503144),
						true, getString(2131505219),
						false, null, null,
						false, null,
						getString(2131503198), getString(2131498422), listener);
	}
	
	/**
	 * Shows the same texts as showNetworkWarning, but binds no task, because it guards the batch
	 * restart in retryWithNetworkCheck.
	 */
	public void showMobileDataWarning() {
		final RemoveTasksDialogClick listener = new RemoveTasksDialogClick(this);
		getBaseFragmentActivity().buildAndShowDialog(true, getString(2131503144),
						true, getString(2131505219),
						false, null, null,
						false, null,
						getString(2131503198), getString(2131498422), listener);
	}
	
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final boolean result;
		if (position < 0 || position >= adapter.getCount()) {
			result = false;
		} else {
			final TaskBean task = adapter.getTask(position);
			if (task == null) {
				result = false;
			} else {
				result = true;
				showLongPressMenu(new TaskActionListener(this, task));
			}
		}
		return result;
	}
	
	private void showLongPressMenu(TaskActionListener listener) {
		final ActionCallbackDialogClick dialogListener = new ActionCallbackDialogClick(this, listener);
		getBaseFragmentActivity().buildAndShowDialog(
						true, getString(2131505189),
						false, getString(2131499469),
						false, null, null,
						false, null,
						null, null, dialogListener);
	}
	
	/**
	 * Reached from the header of a successful group, for clearing finished tasks;
	 * showConfirmDialog shows the same texts but binds a single task.
	 */
	public void showClearConfirm() {
		final CheckBoxDialogClick listener = new CheckBoxDialogClick(this);
		getBaseFragmentActivity().buildAndShowDialog(
						true, getString(2131505201),
						false, null,
						false, null, null,
						true, getString(2131505196),
						null, null, listener);
	}
	
	/**
	 * deleteFiles is passed to clearFinishedJobs unchanged, and transferCallback is the shared
	 * instance built in onCreate.
	 */
	public void applyBatchSetting(boolean deleteFiles) {
		showPage(2131499470, false);
		
		presenter.clearFinishedJobs(transferCallback, deleteFiles);
	}
	


	/**
	 * Request kinds, passed as actionType to TaskActionDialogClick and as requestType to
	 * onErrorCode.
	 */
	static final int REQUEST_UPLOAD = 1;
	
	static final int REQUEST_DOWNLOAD = 2;
	
	/**
	 * Returns silently with no network. Off Wi-Fi, the mobile data dialog comes first. On Wi-Fi,
	 * restartAllJobs is called directly with showTask false.
	 */
	public void retryWithNetworkCheck() {
		if (!isNetworkAvailable())
			return;

		if (!NetworkUtils.isWifiAvailable(getHostActivity())) {
			showMobileDataWarning();
		} else {
			boolean showTask = false;
			presenter.restartAllJobs(transferCallback, showTask);
		}
	}
	
	@Override
	public boolean canPauseTransfers() {
		return presenter.updateSuspendState();
	}

	@Override
	public boolean isTransferBusy() {
		return presenter.canSuspendUploads();
	}
	
	public void onErrorCode(int requestType, int errorCode) {
		// Only REQUEST_UPLOAD can arm the prompt; showResponseDialog clears it.
		if (requestType == REQUEST_UPLOAD && presenter.shouldRetryForError(errorCode)) {
			this.needsErrorPrompt = true;
		}
	}
	
	/**
	 * The limit and quota checks run in that order, so when both match, a non-super VIP sees the
	 * quota texts. Super VIPs get a dialog only for the limit case. If neither case matches, the
	 * flag is still cleared but no dialog appears. Example: a plain member who only exceeds the
	 * quota gets the base title with the non-member quota tip.
	 */
	public void showResponseDialog(int errorCode) {
		String moreTitle = getString(2131505244);
		String moreTip = "";
		boolean showDialog = false;
		
		needsErrorPrompt = false;
		boolean vip = getVelneliaRuntime().isVelneliaVip();
		boolean spvip = getVelneliaRuntime().isVelneliaSuperVip();
		
		if (ResponseHandler.isLimitExceeded(errorCode)) {
			showDialog = true;
			if (spvip) {
				moreTitle = getString(2131505246);
				moreTip = getString(2131505224);
			} else if (vip) {
				moreTitle = getString(2131505245);
				moreTip = getString(2131505223);				
			} else {
				moreTitle = getString(2131505244);
				moreTip = getString(2131505222);				
			}
		}
		
		if (ResponseHandler.isQuotaExceeded(errorCode)) {
			if (!spvip) {
				showDialog = true;
				if (vip) {
					moreTitle = getString(2131505245);
					moreTip = getString(2131505221);
				} else {
					moreTitle = getString(2131505244);
					moreTip = getString(2131505220);
				}
			}
		}

        // The listener is built even when no dialog follows; it carries the error code and spvip
        // to the button handler.
        final VipDialogClick listener = new VipDialogClick(this, errorCode, spvip);
        if (showDialog) {
            getBaseFragmentActivity().showCustomDialog(true, getString(2131503144),
                true, moreTip,
                false, null,
                null, false,
                null, moreTitle,
                "Cancel", listener);
        }
	}
	
	@Override
	public void onPrimaryClick(TaskBean task) {
		// A successful header asks before clearing finished tasks. Otherwise, a false
		// updateSuspendState leads to a retry of all jobs, which first arms the error prompt when
		// every task failed and a failed upload has an error. A true result suspends all jobs
		// instead.
		if (task.itemType == ITEM_HEADER) {
			// 清除已完成的
			if (JobState.isSuccess(task.status)) { 
				showClearConfirm(); 
			} else if (!presenter.updateSuspendState()) {
				// 重新上传
				if(presenter.allTasksFailed() && presenter.hasFailedUploadWithError())
				{
					needsErrorPrompt = true;
				}				
				retryWithNetworkCheck();
			} else {
				presenter.suspendAllJobs(transferCallback);
			}
		}
	}

	@Override
	public void onSecondaryClick(TaskBean task) {
		presenter.tryBoostUpload();
	}
	
	public void showConfirmDialog(TaskBean task) {
		// 确认对话框
		final TaskConfirmDialogClick listener = new TaskConfirmDialogClick(this, task);
		final String title = getString(2131505201);
		getBaseFragmentActivity().buildAndShowDialog(
						true, title,
						false, null,
						false, null, null,
						true, getString(2131505196),
						null, null, listener);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 3:
				dismissProgress();
				break;
			// Redraws the rows without reloading, then shows the host's right button only while
			// failed tasks exist.
			case TRANSFER_UPDATE_TIME: {
				adapter.notifyDataSetChanged();

				final TaskManageActivity activity = getTaskManageActivity();
				if (activity != null && !activity.isFinishing()) {
					activity.setRightButtonVisible(presenter.getFailedCount() > 0);
				}
				break;
			}
			case TRANSFER_LIST_UPDATE:
			case TRANSFER_LIST_UPDATE_PROGRESS: {
				// Removing queued messages of this code means other tasks' pending progress of the
				// same kind is dropped and only this task's progress is applied.
				getHandler().removeMessages(msg.what);
				final TaskBean task = (TaskBean) msg.obj;
				adapter.updateProgress(task);
				break;
			}
			case TRANSFER_ERROR_UPDATE:
				this.handleTransferUpdate(msg);
				break;
			case TRANSFER_UPDATE_REFRESHING:
				// Collapses several scheduled reloads into a single loadTasks call.
				getHandler().removeMessages(TRANSFER_UPDATE_REFRESHING);
				loadTasks();
				break;
			default: break;
		}
		// The base class sees every message, including the codes handled above.
		super.dispatchMessage(msg);
	}

	private void handleTransferUpdate(Message msg) {
		// Drops any other snapshot still queued, so only one list is applied per batch.
		getHandler().removeMessages(TRANSFER_ERROR_UPDATE);
		@SuppressWarnings("unchecked")
		final Pair<List<TaskBean>, Boolean> data = (Pair<List<TaskBean>, Boolean>) msg.obj;
		adapter.setTasks(data.first, data.second);

		// Null when the host is not a TaskManageActivity; the button is then left alone, and it is
		// also skipped for a finishing activity.
		final TaskManageActivity activity = getTaskManageActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.setRightButtonVisible(presenter.getFailedCount() > 0);
		}
		updateEmptyView();
		dismissProgress();
	}

	@Override
	public void onCountdownTick(boolean showDialog, boolean showWarning,
					long countdown) {
		adapter.updateState(showDialog, showWarning, countdown);
	}
	/**
	 * Both menu calls share the failed-count condition, so with no failed tasks neither is made
	 * before the dialog is built.
	 */
	public void showOptionsMenu() {
		final QQCustomMenu menu = new QQCustomMenu();
		if(presenter.getFailedCount()>0) {
			menu.a(14, getString(2131505198));
		}
		if(presenter.getFailedCount()>0) {
			menu.a(21, getString(2131505197));
		}
		final QQCustomContextMenuDialog dialog = DialogUtil.a(this.getHostActivity(), menu, new TransferMenuClickListener(this));
		if(dialog!=null) {
			dialog.setTitle(null);
			dialog.show();
		}
	}
	private TaskManageActivity getTaskManageActivity() {
		final Activity activity = getHostActivity();
		return activity instanceof TaskManageActivity ? (TaskManageActivity)activity : null;
	}

	/**
	 * Receives the action chosen for a task row.
	 */
	public interface onActionClickedListener{
		void onActionClicked(int action);
	}
}
