/*
 * Runs the cloud album screen: a pull-to-refresh list of remote photos, a header card that shows
 * how many local photos are not yet backed up and the current upload speed, a footer with counts,
 * and batch upload and download actions. Before the album can load, the screen needs two native
 * libraries. If they are missing, it downloads them and shows the progress in the empty view, and
 * it builds the album presenter only after both are loaded. Background runnables, presenter
 * callbacks and transfer callbacks mostly post numbered messages to the fragment's handler, and
 * dispatchMessage turns those into view changes. Pairs of removeMessages and
 * sendEmptyMessageDelayed collapse bursts of events into a single update. Counters, the last known
 * speed and the first-scan flag are kept in fields and read back whenever the header card is
 * redrawn, and static forwarding methods let helper listener and runnable classes reach private
 * members.
 */
package com.velnelia.plugin.cloudalbum.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.photo.PhotoListActivity;
import com.tencent.mobileqq.filemanager.data.ForwardFileInfo;
import com.tencent.mobileqq.filemanager.data.VelneLiaFileInfo;
import com.tencent.mobileqq.filemanager.fileviewer.FileBrowserActivity;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.mobileqq.utils.PackageUtil;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.transmission.WeiyunTransmissionGlobal;
import com.tencent.weiyun.transmission.upload.UploadJobCounter;
import com.tencent.weiyun.transmission.upload.UploadManager;
import com.tencent.weiyun.transmission.utils.thread.ThreadUtils;
import com.tencent.weiyun.utils.NetworkUtils;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.XListView;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;
import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.JobState;
import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.dialog.OperationBarLayout;
import com.velnelia.plugin.cloudalbum.fragment.base.WyBaseFragment;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumResult;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;
import com.velnelia.plugin.cloudalbum.util.FileSizeFormatter;
import com.velnelia.plugin.cloudalbum.util.WyFileUtils;

import cooperation.qzone.report.lp.LpReportInfo_pf00064;
import cooperation.weiyun.ResponseHandler;
import cooperation.weiyun.sdk.download.DownloadJobCounter;
import cooperation.weiyun.sdk.download.WyDownloader;
import cooperation.weiyun.utils.PreferenceUtils;
import cooperation.weiyun.utils.SoHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectChangeListener;
import unnamed.DeleteConfirmListener;
import unnamed.TaskErrorRunnable;
import unnamed.VipOpenDialogListener;
import unnamed.UploadRunnable;
import unnamed.AlbumActionSheetListener;
import unnamed.QzoneAlbumConfirmListener;
import unnamed.OverScrollListener;
import unnamed.PendingUploadTask;
import unnamed.PhotoListLoader;
import unnamed.UnBackupPhotoCountRunnable;
import unnamed.ActionDialogClick;
import unnamed.DownloadFilesRunnable;
import unnamed.BackupRefreshRunnable;
import unnamed.AcceptAllAlbumPolicy;
import unnamed.AlbumResultCallback;

/**
 * Implements several callback interfaces, so the adapter, the batch dialog manager, the bottom
 * bar, the presenter's photo observer and the library downloader all call back into this one
 * object. onDestroy and onDestroyView detach the adapter, dialog-manager and photo-observer
 * registrations again.
 */
public class CloudAlbumFragment extends WyBaseFragment
    implements View.OnClickListener, CloudAlbumAdapter.ICloudAlbumBridge, AlbumBatchOperationDialogManager.BatchOperationCallBack,
    OperationBarLayout.BottomBarCallBack, CloudAlbumPresenter.PhotoChangeListener, SoHelper.SoListener
{

    private XListView listView;
    /**
     * Same list object the presenter returns and the adapter displays, so a change made through
     * one is seen by the other. It stays null until initPresenterAndLoad runs after the native
     * libraries are loaded, and refreshAlbumView reads its size.
     */
    private List<CloudAlbumItemData> albumItems;
    private CloudAlbumAdapter adapter;
    private CloudAlbumPresenter albumPresenter;
    /**
     * Callback object passed into the presenter's constructor; it is created together with the
     * presenter and cleared with it in onDestroyView.
     */
    private CloudAlbumResult presenterResult;
    private View operationBar;
    private View emptyView;
    private View headerView;
    private View footerView;
    private View backupCard;
    private TextView statusText;
    private TextView actionText;
    private ImageView thumbImage;
    private TextView speedText;
    private TextView extraSpeedText;
    private TextView speedupButton;
    private TextView selectionText;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private Button retryButton;
    /**
     * Target size for header thumbnails decoded by WyFileUtils.loadImage. Both are read from
     * dimension resources in initPresenterAndLoad and are 0 until then.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Paths handed in by setUploadLibPaths after a fresh download, loaded later in the msgSyncDone
     * branch of dispatchMessage.
     */
    private String commandLibPath;
    private String uploadLibPath;
    /**
     * When true, countUnBackupPhotos does nothing.
     */
    public volatile boolean syncing;
    /**
     * Written by onCountdownTick and read by showSpeedViews to decide whether the speedup button
     * is visible; volatile, so a write made on one thread is seen by the thread that redraws the
     * views.
     */
    private volatile boolean speedupAvailable;
    private AlbumBatchOperationDialogManager batchDialogManager;
    /**
     * Number of local photos not yet backed up. refreshBackupCard resets it to 0 on its first call
     * and later reads it from the account's sp_un_backup_photo_num preference; it can also be set
     * through the static setUnBackupPhotoNum.
     */
    private int unBackupPhotoNum;
    /**
     * Sum of waiting, compressing, running and suspended uploads plus waiting, running and
     * suspended downloads, recomputed by refreshTaskCounts. showMoreMenu uses it for the
     * task-manager label.
     */
    private int taskCount;
    /**
     * Once true, loadBackupInfoOnce stops launching PendingUploadTask; only the static
     * setBackupScanned writes it.
     */
    private boolean backupScanned;
    /**
     * Last positive upload speed reported, used whenever a progress report carries none. The
     * constructor starts it at 1024, so the speed label has a value before the first real report.
     */
    private long lastSpeedBytes;
    /**
     * Counts shown in the footer by updateSelectedInfo. pendingCount comes from the presenter's
     * getCloudAlbumCount in refreshAlbumView, which also resets extraCount to 0 just before.
     */
    private int pendingCount;
    private int extraCount;
    /**
     * Time in milliseconds of the last toast shown by onOperationCheck, compared against
     * toastIntervalMs.
     */
    private long lastToastTime;
    /**
     * Finished uploads counted in onTaskChanged since the last immediate refresh; it goes back to
     * 0 when it reaches 50.
     */
    private int finishedUploadCount;
    /**
     * Menu built by showMoreMenu. It is kept so that a new menu dismisses the old one,
     * refreshTaskCounts can relabel it while it is showing, and onDestroy can dismiss it.
     */
    public ActionSheet taskMenuSheet;
    /**
     * Over-scroll header installed by setupListView; updateRefreshHeader shows the refresh result
     * on it.
     */
    public PullRefreshHeader pullRefreshHeader;
    /**
     * Handler message codes of this screen (handled in dispatchMessage), and delays used with them.
     */
    final long shortDelayMs = 250L;
    final int msgListRefreshed = 501;
    final int msgListFailed = 502;
    final int msgStopOverscroll = 503;
    final int msgRefreshPhotos = 700;
    final int msgRefreshPhotosFull = 701;
    final int msgTaskDone = 720;
    final int msgUploadResult = 721;
    final int msgOpenPhotoList = 730;
    final int msgCountUnBackup = 740;
    final int msgRefreshBackupCard = 741;
    final int msgPhotosChanged = 742;
    final int msgRefreshTaskCounts = 760;
    final int msgUpdateTask = 761;
    final int msgSetThumb = 762;
    final int msgShowQzoneGuide = 763;
    final int msgSyncStart = 780;
    final int msgSyncProgress = 781;
    final int msgSyncDone = 782;
    final int msgSyncFailed = 783;
    /**
     * Minimum gap between two toasts in onOperationCheck; a second check inside this window
     * scrolls the list to the top instead.
     */
    final long toastIntervalMs = 2000L;

    /**
     * Both listeners are built with this fragment. The adapter receives itemSelectListener in
     * onCreateView, and onItemClick shows its HEIC dialog with heicDialogClick.
     */
    private CloudAlbumFragment.OnItemSelectChangeListener itemSelectListener = new SelectChangeListener(this);
    private OnWyDialogClick heicDialogClick = new DeleteConfirmListener(this);

    /**
     * firstScan starts true, so the first refreshBackupCard shows the scanning state rather than
     * reading a stored count.
     */
    public CloudAlbumFragment()
    {
        this.lastSpeedBytes = 1024L;
        this.firstScan = true;
    }

    /**
     * The static methods that follow each take the fragment as an explicit argument and read,
     * write or call one private member, so code outside this class can reach it. The setters
     * return the value they stored.
     */
    public static int getUnBackupPhotoNum(CloudAlbumFragment fragment)
    {
        return fragment.unBackupPhotoNum;
    }

    public static int setUnBackupPhotoNum(CloudAlbumFragment fragment, int count)
    {
        fragment.unBackupPhotoNum = count;
        return count;
    }

    /**
     * Returns the masked hash from hashString; null text gives 0.
     */
    public static int hashKeyOf(CloudAlbumFragment fragment, String text)
    {
        return fragment.hashString(text);
    }

    public static CloudAlbumPresenter getPresenter(CloudAlbumFragment fragment)
    {
        return fragment.albumPresenter;
    }

    /**
     * Opens the Velnelia app, or its website when the app is not installed.
     */
    public static void openVelneliaAppFor(CloudAlbumFragment fragment)
    {
        fragment.openVelneliaApp();
    }

    public static void showErrorDialogFor(CloudAlbumFragment fragment, int errorCode)
    {
        fragment.showErrorDialog(errorCode);
    }

    /**
     * full selects message 701 rather than 700. Both messages end in the same reload, but each
     * call replaces only the pending message of its own code.
     */
    public static void scheduleRefresh(CloudAlbumFragment fragment, long delay, boolean full)
    {
        fragment.scheduleRefreshMsg(delay, full);
    }

    public static void updateSelectionCount(CloudAlbumFragment fragment, List items)
    {
        fragment.notifySelectionCount(items);
    }

    public static void startUploadThread(CloudAlbumFragment fragment, List paths, boolean force)
    {
        fragment.startUploadWorker(paths, force);
    }

    public static void sendUploadResult(CloudAlbumFragment fragment, boolean success, int type, String text)
    {
        fragment.sendUploadResultMsg(success, type, text);
    }

    public static boolean setBackupScanned(CloudAlbumFragment fragment, boolean scanned)
    {
        fragment.backupScanned = scanned;
        return scanned;
    }

    public static void scheduleUnBackupCountFor(CloudAlbumFragment fragment)
    {
        fragment.scheduleUnBackupCount();
    }

    /**
     * Builds the list with a header card and a footer, wires clicks for the retry button, the
     * backup-card controls, the speedup button and the operation-bar button, then either starts
     * the library download or loads the libraries and the presenter at once. onClick switches on
     * the same view ids that are looked up here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        super.onCreateView(inflater, container, savedState);
        View root = inflater.inflate(2130906743, null, false);
        this.listView = (XListView)root.findViewById(2131429997);
        this.operationBar = root.findViewById(2131442804);
        // Only the button inside the bar is routed to onClick; the bar itself is given no
        // listener.
        this.operationBar.setOnClickListener((android.view.View.OnClickListener)null);
        this.operationBar.findViewById(2131442805).setOnClickListener(this);
        this.emptyView = root.findViewById(2131442771);
        this.emptyTitle = (TextView)this.emptyView.findViewById(2131442807);
        this.emptySubtitle = (TextView)this.emptyView.findViewById(2131442808);
        this.retryButton = (Button)this.emptyView.findViewById(2131435584);
        this.retryButton.setOnClickListener(this);
        // Starts hidden. updateSyncView shows it for the download and failure states, and
        // refreshAlbumView shows it for an empty album.
        this.emptyView.setVisibility(View.GONE);
        this.headerView = inflater.inflate(2130906736, null, false);
        this.backupCard = this.headerView.findViewById(2131442772);
        this.headerView.findViewById(2131442773).setOnClickListener(this);
        this.headerView.findViewById(2131442776).setOnClickListener(this);
        this.thumbImage = (ImageView)this.headerView.findViewById(2131442775);
        this.statusText = (TextView)this.headerView.findViewById(2131442777);
        this.actionText = (TextView)this.headerView.findViewById(2131442776);
        this.speedText = (TextView)this.headerView.findViewById(2131442778);
        this.extraSpeedText = (TextView)this.headerView.findViewById(2131442779);
        this.speedupButton = (TextView)this.headerView.findViewById(2131442780);
        this.speedupButton.setOnClickListener(this);
        this.footerView = inflater.inflate(2130906733, null, false);
        this.selectionText = (TextView)this.footerView.findViewById(2131442768);
        // The adapter must exist before setupListView, which hands it to the list.
        this.adapter = new CloudAlbumAdapter(this.getHostActivity());
        this.adapter.setOnItemSelectChangeListener(this.itemSelectListener);
        this.adapter.setBridge(this);
        this.setupListView();
        // the native libraries have to be present before the presenters can work
        if(!SoHelper.isSoReady(this.getHostActivity().getApplicationContext()))
        {
            // Without a network the download is not tried at all. msgSyncFailed then shows the
            // failure view with the retry button, and a click on that button starts the download
            // again from onClick.
            if(NetworkUtils.isNetworkAvailable(this.getCloudAlbumActivity()))
            {
                // This fragment is passed as the downloader's listener, and msgSyncStart switches
                // the empty view to the progress text at 0 percent.
                SoHelper.downloadSo(this.getHostActivity().getApplicationContext(), this);
                this.getHandler().sendEmptyMessage(msgSyncStart);
            }
            else
            {
                this.showToastText(this.getString(2131505212));
                this.getHandler().sendEmptyMessage(msgSyncFailed);
            }
        }
        else
        {
            // Performs the same two loads as the msgSyncDone branch, but the paths come from
            // SoHelper's files rather than from setUploadLibPaths.
            WeiyunLiteGlobal.getInstance().getCommandManager().loadLibFromPath(SoHelper.getCommandSoFile(this.getHostActivity().getApplicationContext()).getAbsolutePath());
            WeiyunTransmissionGlobal.getInstance().getUploadManager().loadLibFromPath(SoHelper.getUploadSoFile(this.getHostActivity().getApplicationContext()).getAbsolutePath());
            this.initPresenterAndLoad();
        }

        return root;
    }

    /**
     * Adds the header and footer, sets the adapter and installs the over-scroll header, which
     * serves as the pull-to-refresh indicator. OverScrollListener is built with this fragment.
     */
    void setupListView()
    {
        this.listView.addHeaderView(this.headerView);
        this.listView.addFooterView(this.footerView);
        this.listView.setAdapter(this.adapter);
        this.listView.setFastScrollEnabled(true);
        this.listView.setStackFromBottom(false);
        this.pullRefreshHeader = (PullRefreshHeader)LayoutInflater.from(this.getHostActivity()).inflate(2130903805, null, false);
        this.listView.setOverScrollHeader(this.pullRefreshHeader);
        this.listView.setOverscrollHeader(this.getResources().getDrawable(2130838677));
        this.listView.setOverScrollListener(new OverScrollListener(this));
    }

    /**
     * Reached from onCreateView when the libraries are already present, or from the msgSyncDone
     * message after a download. The method shares the presenter's item list with the adapter,
     * registers as photo observer, reads the thumbnail sizes, marks loading, requests remote files
     * with the same argument the refresh messages use, and schedules a task-count refresh after
     * one second. Until it runs, albumPresenter and albumItems are null.
     */
    private void initPresenterAndLoad()
    {
        this.presenterResult = new AlbumResultCallback(this, this);
        this.albumPresenter = new CloudAlbumPresenter(this.presenterResult);
        this.albumItems = this.albumPresenter.getCloudAlbumItems();
        this.albumPresenter.registerPhotoObserver(this.getHostActivity(), this);
        this.adapter.setItems(this.albumItems);
        this.adapter.notifyDataSetChanged();
        this.thumbWidth = (int)this.getResources().getDimension(2131298741);
        this.thumbHeight = (int)this.getResources().getDimension(2131298742);
        this.refreshAlbumData(true);
        this.albumPresenter.fetchRemoteFiles(2);
        this.getHandler().sendEmptyMessageDelayed(msgRefreshTaskCounts, 1000L);
    }

    /**
     * Posts message 763 after 1.5 seconds. The handler shows the guide only for the qzone backup
     * source and only once per account.
     */
    public void showQzoneGuideLater()
    {
        this.getHandler().sendEmptyMessageDelayed(msgShowQzoneGuide, 1500L);
    }

    /**
     * Runs PendingUploadTask on each call until something calls setBackupScanned with true;
     * showBackupStatus calls this on every redraw of the status.
     */
    private void loadBackupInfoOnce()
    {
        if(!this.backupScanned)
        {
            (new PendingUploadTask(this)).execute(new Void[0]);
        }

    }

    /**
     * Passes the flag to the activity's setSelectMode. The refresh paths pass true before
     * requesting remote files, and the list-result messages pass false. Nothing happens when the
     * host is not a CloudAlbumActivity.
     */
    public void refreshAlbumData(boolean loading)
    {
        if(this.getCloudAlbumActivity() != null)
        {
            this.getCloudAlbumActivity().setSelectMode(loading);
        }

    }

    /**
     * Redraws the list and the backup card on each start, and refreshes the task counts 250 ms
     * later.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        this.adapter.notifyDataSetChanged();
        this.getHandler().sendEmptyMessageDelayed(msgRefreshTaskCounts, shortDelayMs);
        this.refreshBackupCard();
    }

    /**
     * Detaches the list from its header, listeners and adapter, unhooks the shared dialog
     * manager's callback and closes any open menu, so none of them keep calling into this
     * fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(this.listView != null)
        {
            this.listView.setOverScrollHeader(null);
            this.listView.setOverScrollListener(null);
            this.listView.setOnScrollListener(null);
            this.listView.setAdapter(null);
        }

        if(this.batchDialogManager != null)
        {
            this.batchDialogManager.setCallBack((AlbumBatchOperationDialogManager.BatchOperationCallBack)null);
        }

        if(this.taskMenuSheet != null)
        {
            this.taskMenuSheet.dismiss();
        }

    }

    /**
     * Unregisters the photo observer and releases the presenter, then drops both references. From
     * here on albumPresenter is null, so any code that calls it afterwards finds it null.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(this.albumPresenter != null)
        {
            this.albumPresenter.unregisterPhotoObserver(this.getHostActivity(), this);
            this.albumPresenter.release(false);
        }

        this.albumPresenter = null;
        this.presenterResult = null;
        this.adapter.setBridge((CloudAlbumAdapter.ICloudAlbumBridge)null);
        this.adapter.setOnItemSelectChangeListener((CloudAlbumFragment.OnItemSelectChangeListener)null);
    }

    /**
     * Leaves edit mode first, then runs PhotoListLoader on a new thread so the photo scan does not
     * block the UI thread.
     */
    public void startBackupAll()
    {
        this.getCloudAlbumActivity().exitEditMode();
        (new Thread(new PhotoListLoader(this))).start();
    }

    /**
     * Reached through message 730, whose obj must be an ArrayList of paths.
     */
    private void openPhotoPicker(ArrayList<String> filterPaths)
    {
        Intent intent = new Intent();
        // The picker starts from the outer host activity and returns there with request code 2. It
        // allows up to 100 selections, with filterPaths passed as velnelia_filter_data.
        intent.setClass(((BasePluginActivity)this.getHostActivity()).getOutActivity(), PhotoListActivity.class);
        intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", CloudAlbumActivity.class.getName());
        intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", "com.velnelia.plugin");
        intent.putExtra("PhotoConst.IS_CALL_IN_PLUGIN", true);
        intent.putExtra("PhotoConst.PLUGIN_APK", "VelneliaPlugin.apk");
        intent.putExtra("PhotoConst.PLUGIN_NAME", this.getString(2131505124));
        intent.putExtra("PhotoConst.UIN", this.getVelneliaRuntime().getAccount());
        intent.putExtra("PhotoConst.IS_SINGLE_MODE", false);
        intent.putExtra("PhotoConst.MAXUM_SELECTED_NUM", 100);
        intent.putExtra("PhotoConst.IS_FROM_VELNELIA", true);
        intent.putExtra("velnelia_filter_data", filterPaths);
        intent.putExtra("ALBUM_NAME", "未上传照片");
        intent.putExtra("PhotoConst.CURRENT_QUALITY_TYPE", 0);
        intent.putExtra("album_enter_directly", false);
        intent.putExtra("PhotoConst.PHOTOLIST_KEY_SHOW_MEDIA", 5);
        intent.addFlags(603979776);
        ((BasePluginActivity)this.getHostActivity()).getOutActivity().startActivityForResult(intent, 2);
    }

    /**
     * Each call starts a new counting thread. Callers go through message 740 so that a burst of
     * changes starts only one thread.
     */
    public void countUnBackupPhotos()
    {
        if(!this.syncing)
        {
            (new Thread(new UnBackupPhotoCountRunnable(this))).start();
        }

    }

    /**
     * On Wi-Fi the scan starts at once; on any other connection the network dialog asks first,
     * with action 0. Nothing happens while the fragment is not active.
     */
    public void startBackupWithNetworkCheck()
    {
        if(this.isActive())
        {
            if(!NetworkUtils.isWifiAvailable(this.getHostActivity()))
            {
                this.showNetworkDialog(null, 0);
            }
            else
            {
                this.scanLocalPhotos(false);
            }
        }

    }

    private void showNetworkDialog(List<String> paths, int action)
    {
        // The action code tells the dialog which caller to resume: 0 is
        // startBackupWithNetworkCheck, 1 is uploadWithNetworkCheck with paths, 2 is downloadWithNetworkCheck.
        ActionDialogClick dialogClick = new ActionDialogClick(this, action, paths);
        this.getBaseFragmentActivity().buildAndShowDialog(true, this.getString(2131503144), true, this.getString(2131505219), false, null, null, false, null, this.getString(2131503198), this.getString(2131498422), dialogClick);
    }

    /**
     * Each call starts its own thread running UploadRunnable with the given paths and force flag.
     */
    private void startUploadWorker(List<String> paths, boolean force)
    {
        (new Thread(new UploadRunnable(this, paths, force))).start();
    }

    /**
     * Hides the status and action texts until the scan reports back, leaves edit mode, starts
     * BackupRefreshRunnable on a new thread and reloads the boost state for the speedup button.
     */
    public void scanLocalPhotos(boolean force)
    {
        this.statusText.setVisibility(View.INVISIBLE);
        this.actionText.setVisibility(View.INVISIBLE);
        this.getCloudAlbumActivity().exitEditMode();
        (new Thread(new BackupRefreshRunnable(this, force))).start();
        this.presenter.loadBoostState();
    }

    /**
     * ignoreNetwork set to true skips the Wi-Fi check. From here the worker is always started with
     * force false.
     */
    public void uploadWithNetworkCheck(List paths, boolean ignoreNetwork)
    {
        if(this.isActive())
        {
            if(!NetworkUtils.isWifiAvailable(this.getHostActivity()) && !ignoreNetwork)
            {
                this.showNetworkDialog(paths, 1);
            }
            else
            {
                this.startUploadWorker(paths, false);
            }
        }

    }

    /**
     * Paths that are already being transferred are removed first, so repeating a selection does
     * not queue duplicates. An empty result stops here with no upload and no recount, and nothing
     * happens before the presenter exists.
     */
    public void uploadSelectedFiles(List<String> paths, boolean force)
    {
        if(this.albumPresenter != null)
        {
            List<String> pending = this.albumPresenter.filterOutTransferredPaths(paths);
            if(!CollectionUtils.isEmpty(pending))
            {
                this.presenter.uploadFiles(pending, null, force);
                this.presenter.loadBoostState();
                // Coalesces repeated calls into one 740 (countUnBackupPhotos), sent 250 ms
                // after the last call.
                this.getHandler().removeMessages(msgCountUnBackup);
                this.getHandler().sendEmptyMessageDelayed(msgCountUnBackup, shortDelayMs);
            }
        }

    }

    /**
     * Builds the task presenter with an AcceptAllAlbumPolicy bound to this fragment.
     */
    @Override
    public TaskPresenter createTaskPresenter(Context context)
    {
        return TaskPresenter.create(context, new AcceptAllAlbumPolicy(this));
    }

    /**
     * Builds the footer text from a fixed prefix plus one or two formatted counts. Example:
     * pendingCount 3 and extraCount 0 give the prefix plus the first format with 3. With both
     * counts present, a full-width comma separates the two parts. When both counts are 0, the
     * footer is cleared to empty text instead of showing the prefix alone.
     */
    private void updateSelectedInfo()
    {
        if(this.isActive())
        {
            StringBuilder builder = new StringBuilder(this.getString(2131499126));
            if(this.pendingCount > 0 || this.extraCount > 0)
            {
                if(this.pendingCount > 0)
                {
                    builder.append(this.getFormattedString(2131505216, new Object[]{Integer.valueOf(this.pendingCount)}));
                }

                if(this.extraCount > 0)
                {
                    if(this.pendingCount > 0)
                    {
                        builder.append("，");
                    }

                    builder.append(this.getFormattedString(2131505217, new Object[]{Integer.valueOf(this.extraCount)}));
                }
            }
            else
            {
                builder.setLength(0);
                builder.append("");
            }

            this.selectionText.setText(builder.toString());
        }

    }

    /**
     * Each code replaces only its own pending message. Example: three calls made one second apart
     * with delay 2000 and full false leave a single 700 message, which fires 2 seconds after the
     * last call.
     */
    private void scheduleRefreshMsg(long delay, boolean full)
    {
        if(full)
        {
            this.getHandler().removeMessages(msgRefreshPhotosFull);
            this.getHandler().sendEmptyMessageDelayed(msgRefreshPhotosFull, delay);
        }
        else
        {
            this.getHandler().removeMessages(msgRefreshPhotos);
            this.getHandler().sendEmptyMessageDelayed(msgRefreshPhotos, delay);
        }

    }

    /**
     * Single UI-thread entry point for the message codes declared above plus msgTaskChanged and
     * msgUploadProgress. After the switch, every message is also handed to super.dispatchMessage.
     */
    @Override
    public void dispatchMessage(Message message)
    {
        switch(message.what)
        {
        // Speed views are shown only while uploads can be suspended; otherwise they are hidden
        // along with the speedup button.
        case msgTaskChanged:
            if(this.presenter.canSuspendUploads())
            {
                this.statusText.setVisibility(View.INVISIBLE);
                this.showSpeedViews();
                break;
            }

            this.hideSpeedViews();
            this.speedupButton.setVisibility(View.INVISIBLE);
            break;
        case msgUploadProgress:
            if(this.presenter.canSuspendUploads())
            {
                // Discards progress messages still waiting in the queue, so a burst of updates
                // from onTaskUpdated redraws the labels once.
                this.getHandler().removeMessages(message.what);
                TaskBean task = (TaskBean)message.obj;
                if(task != null)
                {
                    this.statusText.setVisibility(View.INVISIBLE);
                    // fall back to the last known speed when the task reports none
                    if(task.speed <= 0L)
                    {
                        task.speed = this.lastSpeedBytes;
                    }
                    else
                    {
                        this.lastSpeedBytes = task.speed;
                    }

                    // Example: a report with speed 0 shows the fallback, which is 1024 from the
                    // constructor if no real speed has arrived yet, formatted and followed by /s.
                    // An exSpeed above 0 adds a bracketed plus figure; otherwise the extra label
                    // is cleared.
                    String speed = (new StringBuilder(FileSizeFormatter.format(task.speed))).append("/s").toString();
                    this.showSpeedViews();
                    this.speedText.setText(speed);
                    if(task.exSpeed > 0L)
                    {
                        String extraSpeed = "(+" + FileSizeFormatter.format(task.exSpeed) + "/s)";
                        this.extraSpeedText.setText(extraSpeed);
                        break;
                    }

                    this.extraSpeedText.setText("");
                    break;
                }

                // When the message carries no task, the last known speed is shown instead.
                if(this.presenter.canSuspendUploads())
                {
                    this.statusText.setVisibility(View.INVISIBLE);
                    String speed = (new StringBuilder(FileSizeFormatter.format(this.lastSpeedBytes))).append("/s").toString();
                    this.showSpeedViews();
                    this.speedText.setText(speed);
                    break;
                }

                this.statusText.setVisibility(View.VISIBLE);
                this.hideSpeedViews();
            }
            break;
        // The list loaded successfully: loading ends, the pull header reports success and the list
        // is redrawn.
        case msgListRefreshed:
            this.refreshAlbumData(false);
            this.updateRefreshHeader(true);
            this.adapter.notifyDataSetChanged();
            break;
        // Passing false to refreshAlbumView keeps the empty-album view hidden after a failed load.
        // obj must be the error text, which is shown as a toast.
        case msgListFailed:
            this.refreshAlbumData(false);
            this.updateRefreshHeader(false);
            this.refreshAlbumView(false);
            this.showToastText((String)message.obj);
            break;
        // Posted 250 ms after updateRefreshHeader, so the result stays visible briefly before the
        // header springs back.
        case msgStopOverscroll:
            if(this.listView.isOverscrollHeadVisiable())
            {
                this.listView.springBackOverScrollHeaderView();
            }
            break;
        // Both refresh codes run the same reload; this requires the presenter to exist.
        case msgRefreshPhotos:
        case msgRefreshPhotosFull:
            this.refreshAlbumData(true);
            this.albumPresenter.fetchRemoteFiles(2);
            break;
        // arg1 0 means success. A failure toast appears only when arg2 is 3. Example: arg1 1 and
        // arg2 3 shows obj as a toast, while arg1 1 and arg2 2 shows nothing. The case then
        // continues into the msgTaskDone steps.
        case msgUploadResult:
            {
                this.getCloudAlbumActivity().exitEditMode();
                boolean success = message.arg1 == 0;
                if(message.arg2 == 3 && !success)
                {
                    this.showToastText((String)message.obj);
                }
            }
            // falls through to finish like a completed task
        case msgTaskDone:
            this.dismissProgress();
            this.refreshAlbumView(true);
            this.updateRefreshHeader(true);
            break;
        case msgOpenPhotoList:
            this.openPhotoPicker((ArrayList)message.obj);
            break;
        // Message 740 ends in countUnBackupPhotos. Message 742 comes from onPhotoChanged and only
        // reschedules 740, so photo changes reach the count through two delays.
        case msgCountUnBackup:
            this.countUnBackupPhotos();
            break;
        case msgRefreshBackupCard:
            this.refreshBackupCard();
            break;
        case msgPhotosChanged:
            this.scheduleUnBackupCount();
            break;
        case msgRefreshTaskCounts:
            this.refreshTaskCounts();
            break;
        case msgUpdateTask:
            this.updateTaskView(message);
            break;
        // obj must be a local image path; the placeholder is shown while it is decoded at the
        // thumbnail size.
        case msgSetThumb:
            {
                Drawable placeholder = this.getResources().getDrawable(2130847982);
                String path = (String)message.obj;
                this.thumbImage.setImageDrawable(WyFileUtils.loadImage(this.getHostActivity(), placeholder, path, this.thumbWidth, this.thumbHeight));
                break;
            }
        // The shared preference flag is written before the dialog is shown, so the guide appears
        // at most once per account even if the message is posted again.
        case msgShowQzoneGuide:
            {
                String shown = PreferenceUtils.getString(this.getHostActivity(), this.getVelneliaRuntime().getAccount(), "show_qzone_guide");
                if(this.getCloudAlbumActivity().velneliaBackupSource.equals("source_from_qzone") && !"1".equals(shown))
                {
                    LpReportInfo_pf00064.allReport(567, 4, 1);
                    PreferenceUtils.putString(this.getHostActivity(), this.getVelneliaRuntime().getAccount(), "show_qzone_guide", "1");
                    new WyQzoneGuideDialog(this).show();
                }
                break;
            }
        // Loads the libraries from the paths stored by setUploadLibPaths, builds the presenter and
        // switches the screen from the download view back to the list. The case then continues
        // into the shared sync branch below.
        case msgSyncDone:
            {
                WeiyunLiteGlobal.getInstance().getCommandManager().loadLibFromPath(this.commandLibPath);
                WeiyunTransmissionGlobal.getInstance().getUploadManager().loadLibFromPath(this.uploadLibPath);
                this.initPresenterAndLoad();
                this.updateSyncView(message);
            }
        // These codes only change the download views; updateSyncView chooses the view state by the
        // message code.
        case msgSyncStart:
        case msgSyncProgress:
        case msgSyncFailed:
            this.updateSyncView(message);
            break;
        default:
            break;
        }

        super.dispatchMessage(message);
    }

    /**
     * Result 0 is shown for success and 1 for failure. In both cases, message 503 springs the
     * header back 250 ms later if it is still visible.
     */
    public void updateRefreshHeader(boolean success)
    {
        if(success)
        {
            this.pullRefreshHeader.showRefreshResult(0);
        }
        else
        {
            this.pullRefreshHeader.showRefreshResult(1);
        }

        this.getHandler().sendEmptyMessageDelayed(msgStopOverscroll, shortDelayMs);
    }

    /**
     * Returns true only when the activity has already set inEditMode. In that case the old
     * selection is cleared, the adapter switches to selection mode and the operation bar hides.
     * Returns false when the host is not a CloudAlbumActivity.
     */
    public boolean enterSelectionMode()
    {
        boolean handled = true;
        if(this.getCloudAlbumActivity() != null && this.getCloudAlbumActivity().inEditMode)
        {
            this.adapter.clearSelection();
            this.adapter.setSelectionMode(handled);
            this.operationBar.setVisibility(View.GONE);
        }
        else
        {
            handled = false;
        }

        return handled;
    }

    /**
     * Mirror of enterSelectionMode: acts and returns true only once the activity has cleared
     * inEditMode, and then brings the operation bar back.
     */
    public boolean exitSelectionMode()
    {
        boolean handled = false;
        if(this.getCloudAlbumActivity() != null && !this.getCloudAlbumActivity().inEditMode)
        {
            this.adapter.setSelectionMode(handled);
            this.operationBar.setVisibility(View.VISIBLE);
            handled = true;
        }

        return handled;
    }

    /**
     * Forwards the actions 1, 2 and 3 unchanged; any other code is ignored.
     */
    @Override
    public void onBottomBarClick(int action)
    {
        switch(action)
        {
        case 1:
            this.runBatchOperation(1);
            break;
        case 2:
            this.runBatchOperation(2);
            break;
        case 3:
            this.runBatchOperation(3);
            break;
        default:
            break;
        }

    }

    /**
     * Action 2 downloads through the Wi-Fi check. Actions 1 and 3 hand the current selection to
     * the shared dialog manager; with no adapter the selection is null and nothing happens.
     * Nothing runs while the fragment is not active.
     */
    public void runBatchOperation(int action)
    {
        if(this.isActive())
        {
            if(action == 2)
            {
                this.downloadWithNetworkCheck();
            }
            else
            {
                AlbumBatchOperationDialogManager manager = this.getBatchDialogManager();
                List<FileItem> selected = this.getSelectedItems();
                if(selected != null)
                {
                    manager.setOperation(action, selected);
                    manager.performOperation();
                }
            }
        }

    }

    /**
     * Example: with lastToastTime at 0 the first call shows the toast. A call 1 second later gives
     * a gap of 1000, which is not above 2000, so the list scrolls to the top instead. A call 3
     * seconds after the toast shows the toast again.
     */
    public void onOperationCheck()
    {
        long now = System.currentTimeMillis();
        if(toastIntervalMs < now - this.lastToastTime)
        {
            this.showToastText(this.getString(2131505200));
            this.lastToastTime = now;
        }
        else if(this.isActive() && this.listView != null)
        {
            this.listView.setSelection(0);
        }

    }

    /**
     * The manager is a shared instance, so each call rebinds it to this activity, this callback
     * and the current presenter before returning it.
     */
    public AlbumBatchOperationDialogManager getBatchDialogManager()
    {
        this.batchDialogManager = AlbumBatchOperationDialogManager.getInstance();
        this.batchDialogManager.setActivity(this.getCloudAlbumActivity());
        this.batchDialogManager.setCallBack(this);
        this.batchDialogManager.setPresenter(this.albumPresenter);
        return this.batchDialogManager;
    }

    /**
     * Returns null when there is no host or when the host is another activity type, which is why
     * refreshAlbumData and enterSelectionMode check the result.
     */
    public CloudAlbumActivity getCloudAlbumActivity()
    {
        Activity activity = this.getHostActivity();
        return activity != null && activity instanceof CloudAlbumActivity?(CloudAlbumActivity)activity:null;
    }

    /**
     * On API levels below 28, HEIC files open a dialog instead of the viewer. Other files are
     * wrapped in a ForwardFileInfo and opened in FileBrowserActivity from the outer host activity.
     */
    @Override
    public void onItemClick(FileItem item)
    {
        if(item.getFileName().toLowerCase().endsWith("heic") && Build.VERSION.SDK_INT < 28)
        {
            this.getBaseFragmentActivity().buildAndShowDialog(false, this.getString(2131505247), true, this.getString(2131505247), false, null, null, false, null, this.getString(2131498423), this.getString(2131498422), this.heicDialogClick);
        }
        else
        {
            VelneLiaFileInfo velneLiaInfo = WyFileUtils.toVelneLiaFileInfo(item);
            ForwardFileInfo forwardInfo = new ForwardFileInfo();
            forwardInfo.setCloudType(2);
            forwardInfo.setEntrance(10003);
            forwardInfo.setSessionId(-1L);
            forwardInfo.setFileName(item.getFileName());
            forwardInfo.setFileId(item.getFileId());
            forwardInfo.setFileCategory(1);
            forwardInfo.setFileSize(item.getFileSize());
            forwardInfo.setVelneLiaFileInfo(velneLiaInfo);
            Intent intent = new Intent();
            intent.putExtra("fileinfo", forwardInfo);
            if(WyFileUtils.getFileType(forwardInfo.getFileName()) == 0)
            {
                // The index is found in fileItems and then used to cut fileInfos, so both lists
                // from the data service must be in the same order.
                ArrayList<FileItem> fileItems = CloudAlbumDataService.getInstance().getFileItems();
                ArrayList<VelneLiaFileInfo> fileInfos = CloudAlbumDataService.getInstance().getFileInfos();
                ArrayList browseList = new ArrayList();
                if(fileInfos.size() <= 500)
                {
                    browseList.addAll(fileInfos);
                }
                else
                {
                    // pass at most 500 entries, centred on the clicked item
                    int index = fileItems.indexOf(item);
                    // Example with 1000 entries: index 100 takes entries 0 to 499. Index 800 is
                    // above 749 and takes entries 500 to 999. Index 600 takes entries 350 to 849.
                    // An item that is not found gives index -1 and falls into the first window.
                    if(index < 250)
                    {
                        browseList.addAll(fileInfos.subList(0, 500));
                    }
                    else if(index > fileInfos.size() - 250 - 1)
                    {
                        browseList.addAll(fileInfos.subList(fileInfos.size() - 500, fileInfos.size()));
                    }
                    else
                    {
                        int start = index - 250;
                        int end = index + 250;
                        browseList.addAll(fileInfos.subList(start, end));
                    }
                }

                // Only files of type 0 get the browse list; other types open with the file info
                // alone.
                intent.putParcelableArrayListExtra("local_velnelia_list", browseList);
            }

            intent.setClass(((BasePluginActivity)this.getHostActivity()).getOutActivity(), FileBrowserActivity.class);
            this.startIntent(intent);
        }

    }

    /**
     * A long press outside edit mode enters edit mode and toggles the pressed item's selection; it
     * does nothing when already in edit mode or when the fragment is not active.
     */
    @Override
    public void onItemLongPress(FileItem item)
    {
        if(!this.getCloudAlbumActivity().inEditMode && this.isActive())
        {
            this.getCloudAlbumActivity().enterEditMode();
            this.adapter.setSelected(item, !this.adapter.isSelected(item), true);
        }

    }

    /**
     * The action and the result are not looked at; every finished operation ends edit mode.
     */
    @Override
    public void onOperationResult(int action, boolean success)
    {
        this.getCloudAlbumActivity().exitEditMode();
    }

    /**
     * Returns null before the adapter exists; callers such as runBatchOperation check for that.
     */
    public List<FileItem> getSelectedItems()
    {
        return this.adapter != null?this.adapter.getSelectedItems():null;
    }

    /**
     * Reports the count to the activity only in edit mode and only for a non-null list.
     */
    private void notifySelectionCount(List<FileItem> selected)
    {
        if(this.getCloudAlbumActivity().inEditMode && selected != null)
        {
            this.getCloudAlbumActivity().setSelectedCount(selected.size());
        }

    }

    /**
     * showEmpty false leaves the empty view hidden even when the list is empty, which the
     * load-failure path relies on. The method also refreshes the selection count and the footer
     * text, and dismisses any progress dialog.
     */
    public synchronized void refreshAlbumView(boolean showEmpty)
    {
        boolean hasItems = this.albumItems.size() > 0;
        this.pendingCount = this.albumPresenter.getCloudAlbumCount();
        this.extraCount = 0;
        if(!hasItems && showEmpty)
        {
            this.emptyView.setVisibility(View.VISIBLE);
            this.retryButton.setVisibility(View.INVISIBLE);
            this.emptyTitle.setText(this.getString(2131505214));
            this.emptySubtitle.setText(this.getString(2131505215));
            this.emptySubtitle.setVisibility(View.VISIBLE);
            this.listView.setOverScrollMode(2);
        }
        else
        {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setOverScrollMode(0);
        }

        this.adapter.notifyDataSetChanged();
        this.notifySelectionCount(this.adapter.getSelectedItems());
        this.updateSelectedInfo();
        this.dismissProgress();
    }

    /**
     * Example: with no active uploads or downloads and 2 failed tasks, the badge shows 2 with the
     * flag true. With 3 active tasks, it shows 3 with the flag false, whatever the failed count.
     */
    public void refreshTaskCounts()
    {
        WeiyunTransmissionGlobal.getInstance().getUploadManager();
        UploadJobCounter uploadCounter = UploadManager.getInstance().getJobsCounter();
        DownloadJobCounter downloadCounter = WyDownloader.getInstance().getJobsCounter();
        this.taskCount = uploadCounter.wait + uploadCounter.compressing + uploadCounter.running + uploadCounter.suspend + downloadCounter.waiting + downloadCounter.running + downloadCounter.suspended;
        int failedCount = uploadCounter.failed + downloadCounter.failed;
        Activity activity = this.getHostActivity();
        if(activity instanceof CloudAlbumActivity)
        {
            boolean onlyFailed = this.taskCount == 0 && failedCount > 0;
            if(onlyFailed)
            {
                ((CloudAlbumActivity)activity).updateCountBadge(failedCount, true);
            }
            else
            {
                ((CloudAlbumActivity)activity).updateCountBadge(this.taskCount, onlyFailed);
            }
        }

        // Relabels button index 1 with the same texts showMoreMenu uses, so the menu keeps its
        // count current while open.
        if(this.taskMenuSheet != null && this.taskMenuSheet.isShowing())
        {
            if(this.taskCount > 0)
            {
                this.taskMenuSheet.updateButton(1, "任务管理器(" + this.taskCount + ")");
            }
            else
            {
                this.taskMenuSheet.updateButton(1, "任务管理器");
            }
        }

    }

    /**
     * The first call after construction only shows the scanning text. Later calls read the stored
     * count and thumbnail path and choose among three cases: photos waiting, no photos but jobs
     * running, or neither, which hides the card.
     */
    private synchronized void refreshBackupCard()
    {
        Drawable placeholder = this.getResources().getDrawable(2130847982);
        if(this.firstScan)
        {
            this.unBackupPhotoNum = 0;
            this.statusText.setText("正在扫描");
            this.actionText.setVisibility(View.INVISIBLE);
            this.firstScan = false;
        }
        else
        {
            try
            {
                // A missing preference also ends in the catch, since Integer.valueOf throws
                // NumberFormatException for null, so the count falls back to 0.
                this.unBackupPhotoNum = Integer.valueOf(PreferenceUtils.getString(this.getHostActivity(), this.getVelneliaRuntime().getAccount(), "sp_un_backup_photo_num")).intValue();
            }
            catch (NumberFormatException e)
            {
                this.unBackupPhotoNum = 0;
            }

            this.hideSpeedViews();
            String path = PreferenceUtils.getString(this.getHostActivity(), this.getVelneliaRuntime().getAccount(), "sp_un_backup_photo_path");
            // With photos waiting and no active jobs, the card shows the stored thumbnail and the
            // count followed by the photo unit. With active jobs, showBackupStatus picks the text
            // instead.
            if(this.unBackupPhotoNum > 0)
            {
                this.backupCard.setVisibility(View.VISIBLE);
                if(this.presenter.hasActiveJobs())
                {
                    this.showBackupStatus();
                }
                else
                {
                    this.statusText.setVisibility(View.VISIBLE);
                    this.actionText.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(path))
                    {
                        this.thumbImage.setImageDrawable(WyFileUtils.loadImage(this.getHostActivity(), placeholder, path, this.thumbWidth, this.thumbHeight));
                    }

                    this.statusText.setText(this.unBackupPhotoNum + "张");
                }
            }
            else if(!this.presenter.hasActiveJobs())
            {
                this.backupCard.setVisibility(View.GONE);
            }
            else
            {
                this.backupCard.setVisibility(View.VISIBLE);
                this.showBackupStatus();
            }
        }

    }

    /**
     * Checks in order: uploads that cannot be suspended, then no network, then no Wi-Fi, each with
     * its own text. When none applies the status is hidden, leaving room for the speed views.
     */
    private void showBackupStatus()
    {
        this.actionText.setVisibility(View.INVISIBLE);
        this.statusText.setVisibility(View.VISIBLE);
        this.loadBackupInfoOnce();
        if(!this.presenter.canSuspendUploads())
        {
            this.statusText.setText(2131505193);
        }
        else if(!NetworkUtils.isNetworkAvailable(this.getHostActivity()))
        {
            this.statusText.setText(2131505190);
        }
        else if(!NetworkUtils.isWifiAvailable(this.getHostActivity()))
        {
            this.statusText.setText(2131505191);
        }
        else
        {
            this.statusText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The ids match the views wired in onCreateView: the retry button, the backup card's header
     * control, the action text, the speedup button and the button inside the operation bar.
     */
    public void onClick(View view)
    {
        switch(view.getId())
        {
        // Retry starts the library download again. Without a network it only shows a toast and,
        // unlike onCreateView, does not post msgSyncFailed.
        case 2131435584:
            if(NetworkUtils.isNetworkAvailable(this.getCloudAlbumActivity()))
            {
                SoHelper.downloadSo(this.getHostActivity().getApplicationContext(), this);
                this.getHandler().sendEmptyMessage(msgSyncStart);
                break;
            }

            this.showToastText(this.getString(2131505212));
            break;
        case 2131442773:
            this.startBackupAll();
            break;
        case 2131442776:
            LpReportInfo_pf00064.allReport(567, 2);
            this.startBackupWithNetworkCheck();
            break;
        case 2131442780:
            // Clears the label at once; onCountdownTick writes the new text when the boost state
            // reports back.
            this.speedupButton.setText("");
            this.presenter.tryBoostUpload();
            break;
        case 2131442805:
            this.openVelneliaApp();
            break;
        default:
            break;
        }

    }

    /**
     * Opens the app directly through an explicit class name when its package is installed;
     * otherwise opens the website in the in-app browser. Both intents carry the same source key.
     */
    private void openVelneliaApp()
    {
        LpReportInfo_pf00064.allReport(567, 3);
        if(PackageUtil.isInstalled(this.getHostActivity(), "com.qq.qcloud"))
        {
            Intent appIntent = new Intent("OpenFromQQ");
            appIntent.setClassName("com.qq.qcloud", "com.qq.qcloud.activity.VelneliaRootActivity");
            appIntent.putExtra("big_brother_source_key", "biz_src_jc_xiaolv");
            appIntent.setFlags(268435456);
            this.getCloudAlbumActivity().getOutActivity().startActivity(appIntent);
        }
        else
        {
            String url = String.format("https://www.velnelia.com");
            Intent browserIntent = new Intent();
            browserIntent.setClass(BaseApplication.getContext(), QQBrowserActivity.class);
            browserIntent.putExtra("url", url);
            browserIntent.putExtra("big_brother_source_key", "biz_src_jc_xiaolv");
            this.getHostActivity().startActivity(browserIntent);
        }

    }

    @Override
    public void onCountdownTick(boolean canTry, boolean boosting, long remaining)
    {
        // Speedup is offered only while uploads can be suspended and the user is not a Velnelia VIP.
        if(this.presenter.canSuspendUploads() && !((VelneliaRuntime)VelneliaRuntime.getRuntime()).isVelneliaVip())
        {
            // Example: canTry true with no boost shows the clickable trial label. A running boost
            // with 30 remaining shows a non-clickable countdown containing 30. When the boost has
            // ended, the button is marked unavailable. Only the text and the flag change here;
            // visibility follows on the next showSpeedViews.
            if(canTry && !boosting)
            {
                this.speedupAvailable = true;
                this.speedupButton.setClickable(true);
                this.speedupButton.setText("试用加速");
            }
            else if(boosting && remaining > 0L)
            {
                this.speedupAvailable = true;
                this.speedupButton.setClickable(false);
                this.speedupButton.setText(this.getFormattedString(2131505206, new Object[]{String.valueOf(remaining)}));
            }
            else
            {
                this.speedupAvailable = false;
            }
        }
        else
        {
            this.speedupAvailable = false;
        }

    }

    /**
     * Each change restarts a 10 second wait, so a burst of media changes leads to one 742 message,
     * 10 seconds after the last change.
     */
    @Override
    public void onPhotoChanged()
    {
        this.getHandler().removeMessages(msgPhotosChanged);
        this.getHandler().sendEmptyMessageDelayed(msgPhotosChanged, 10000L);
    }

    /**
     * Schedules a speed-view update 300 ms later for every change, and a count refresh for state
     * changes and failed tasks. It also updates the header for upload state changes, schedules
     * album refreshes for finished uploads, and handles VIP errors on the UI thread.
     */
    @Override
    public void onTaskChanged(TaskBean bean, boolean stateChanged)
    {
        this.getHandler().sendEmptyMessageDelayed(msgTaskChanged, 300L);
        if(stateChanged || bean != null && JobState.isFailed(bean.status))
        {
            this.getHandler().sendEmptyMessageDelayed(msgRefreshTaskCounts, 150L);
        }

        if(stateChanged && bean.taskType == 1)
        {
            this.updateTaskMessage(bean);
        }

        if(bean != null && bean.taskType == 1 && JobState.isFinished(bean.status))
        {
            // refresh at once every 50 finished uploads, otherwise debounce
            ++this.finishedUploadCount;
            // Example: finished uploads 1 to 49 each replace the pending 700 message with a 2
            // second delay, so the refresh fires once 2 seconds after the last one. The 50th
            // resets the counter and refreshes immediately.
            if(this.finishedUploadCount == 50)
            {
                this.finishedUploadCount = 0;
                this.scheduleRefreshMsg(0L, false);
            }
            else
            {
                this.scheduleRefreshMsg(2000L, false);
            }
        }

        // VIP-class error codes are handed to TaskErrorRunnable on the UI thread, since the dialog
        // must be shown there.
        if(bean != null && ResponseHandler.isVipError(bean.errorCode))
        {
            ThreadUtils.runOnUiThread(new TaskErrorRunnable(this, bean));
        }

    }

    /**
     * The dialog appears only for a VIP-class error when the user is not a VIP; otherwise the call
     * does nothing.
     */
    private void showErrorDialog(int errorCode)
    {
        if(ResponseHandler.isVipError(errorCode) && !this.getVelneliaRuntime().isVelneliaVip())
        {
            String confirmText = this.getString(2131505244);
            String content = this.getString(2131505249);
            VipOpenDialogListener dialogListener = new VipOpenDialogListener(this, errorCode);
            this.getBaseFragmentActivity().showCustomDialog(true, this.getString(2131505248), true, content, false, null, null, false, null, confirmText, "取消", dialogListener);
        }

    }

    /**
     * Only running uploads, task type 1, post a progress message, each delayed by 500 ms; the
     * handler then drops any that are still queued.
     */
    @Override
    public void onTaskUpdated(TaskBean task)
    {
        if(JobState.isRunning(task.status) && task.taskType == 1)
        {
            Message message = this.getHandler().obtainMessage();
            message.what = msgUploadProgress;
            message.obj = task;
            this.getHandler().sendMessageDelayed(message, 500L);
        }

    }

    /**
     * Example: wait 2 and suspend 3 with nothing compressing or running gives 5 active tasks.
     * suspend is not 5, but wait plus suspend is 5, so arg1 becomes 1. suspend 5 alone gives 8,
     * and any running or compressing task gives 4.
     */
    private void updateTaskMessage(TaskBean task)
    {
        Message message = Message.obtain();
        message.what = msgUpdateTask;
        message.obj = task;
        WeiyunTransmissionGlobal.getInstance().getUploadManager();
        UploadJobCounter counter = UploadManager.getInstance().getJobsCounter();
        int activeCount = counter.wait + counter.compressing + counter.running + counter.suspend;
        if(activeCount > 0)
        {
            // arg1: 8 = all suspended, 1 = waiting, 4 = uploading
            if(counter.suspend == activeCount)
            {
                message.arg1 = 8;
            }
            else
            {
                if(counter.wait + counter.suspend == activeCount)
                {
                    message.arg1 = 1;
                }
                else
                {
                    message.arg1 = 4;
                }
            }

            // A failed task that needs Wi-Fi while none is available is shown as waiting, unless
            // every upload is suspended.
            if(message.arg1 != 8 && this.isWifiRetryNeeded(task))
            {
                message.arg1 = 1;
            }
        }
        else
        {
            // With no active uploads the backup card is redrawn, and the task message still goes
            // out with arg1 0, so updateTaskView only clears the status text and sets the
            // thumbnail.
            this.getHandler().sendEmptyMessage(msgRefreshBackupCard);
        }

        this.getHandler().sendMessage(message);
    }

    /**
     * True only for a failed task with one of the two listed error codes while Wi-Fi is
     * unavailable.
     */
    private boolean isWifiRetryNeeded(TaskBean task)
    {
        return JobState.isFailed(task.status) && (task.errorCode == 1810003 || task.errorCode == 1810004) && !NetworkUtils.isWifiAvailable(this.getHostActivity());
    }

    /**
     * Both list callbacks schedule a count refresh 500 ms later. Pending messages are not removed
     * first, so each call adds its own refresh.
     */
    @Override
    public void onTasksLoaded()
    {
        this.getHandler().sendEmptyMessageDelayed(msgRefreshTaskCounts, 500L);
    }

    @Override
    public void onTaskListUpdated()
    {
        this.getHandler().sendEmptyMessageDelayed(msgRefreshTaskCounts, 500L);
    }

    /**
     * On Wi-Fi the download starts at once; otherwise the network dialog is shown with action 2.
     */
    public void downloadWithNetworkCheck()
    {
        if(!NetworkUtils.isWifiAvailable(this.getHostActivity()))
        {
            this.showNetworkDialog(null, 2);
        }
        else
        {
            this.downloadSelectedItems(false);
        }

    }

    /**
     * Does nothing when nothing is selected. The toast appears only when a download thread was
     * started.
     */
    public void downloadSelectedItems(boolean force)
    {
        if(!CollectionUtils.isEmpty(this.getSelectedItems()))
        {
            // Downloads to the phone only the selected items not yet transferred. Edit mode ends
            // even if none remain.
            List<FileItem> pending = this.albumPresenter.filterOutTransferredFiles(this.getSelectedItems());
            this.getCloudAlbumActivity().exitEditMode();
            if(!CollectionUtils.isEmpty(pending))
            {
                (new Thread(new DownloadFilesRunnable(this, pending, force))).start();
                this.showToast(2131505202);
            }
        }

    }

    /**
     * Waits 500 ms here, while uploadSelectedFiles uses 250 ms. Both share code 740, so whichever
     * caller runs last sets when the count starts.
     */
    private void scheduleUnBackupCount()
    {
        this.getHandler().removeMessages(msgCountUnBackup);
        this.getHandler().sendEmptyMessageDelayed(msgCountUnBackup, 500L);
    }

    /**
     * Encodes the result for the msgUploadResult branch: arg1 0 for success and 1 for failure,
     * arg2 the type, obj the text.
     */
    private void sendUploadResultMsg(boolean success, int type, String text)
    {
        Message message = Message.obtain();
        message.what = msgUploadResult;
        message.obj = text;
        message.arg1 = success?0:1;
        message.arg2 = type;
        this.getHandler().sendMessage(message);
    }

    /**
     * The paths must be stored before msgSyncDone is handled, because that branch loads from these
     * fields.
     */
    public void setUploadLibPaths(String uploadPath, String commandPath)
    {
        this.uploadLibPath = uploadPath;
        this.commandLibPath = commandPath;
        this.getHandler().sendEmptyMessage(msgSyncDone);
        this.getHandler().sendEmptyMessageDelayed(711, 500L);
    }

    /**
     * Example: total 1024 and progress 512 give 100 times 512 divided by 1024, which is 50, shown
     * as 50 percent by updateSyncView.
     */
    public void onProgressUpdate(long total, float progress)
    {
        this.postMessage(msgSyncProgress, Integer.valueOf((int)(100.0F * progress / (float)total)));
    }

    /**
     * Posts msgSyncFailed, which shows the failure view with the retry button.
     */
    public void onSyncFailed(String error)
    {
        this.getHandler().sendEmptyMessage(msgSyncFailed);
    }

    /**
     * Start shows the download text at 0 and hides the list and the bar. Progress only changes the
     * text. Done brings the list and the bar back. Failure shows the failure text with the retry
     * button.
     */
    private void updateSyncView(Message message)
    {
        switch(message.what)
        {
        case msgSyncStart:
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyTitle.setText(this.getFormattedString(2131505208, new Object[]{Integer.valueOf(0)}));
            this.retryButton.setVisibility(View.INVISIBLE);
            this.listView.setVisibility(View.INVISIBLE);
            this.operationBar.setVisibility(View.INVISIBLE);
            break;
        case msgSyncProgress:
            String percent = String.valueOf(message.obj + "%");
            this.emptyTitle.setText(this.getFormattedString(2131505208, new Object[]{percent}));
            break;
        case msgSyncDone:
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.operationBar.setVisibility(View.VISIBLE);
            break;
        case msgSyncFailed:
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyTitle.setVisibility(View.VISIBLE);
            this.emptyTitle.setText(this.getString(2131505207));
            this.emptySubtitle.setVisibility(View.GONE);
            this.listView.setVisibility(View.INVISIBLE);
            this.operationBar.setVisibility(View.INVISIBLE);
            this.retryButton.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

    }

    /**
     * Consumes the back key only while the activity is in edit mode, leaving that mode instead;
     * any other key or state returns false so the caller handles it.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if(keyCode != KeyEvent.KEYCODE_BACK || this.getCloudAlbumActivity() == null || !this.getCloudAlbumActivity().inEditMode)
        {
            handled = false;
        }
        else
        {
            this.getCloudAlbumActivity().exitEditMode();
        }

        return handled;
    }

    /**
     * Clears the status, shows the task's local image and then applies arg1 from
     * updateTaskMessage: 1 for waiting, 4 for uploading, 8 for all suspended. Any other value
     * leaves only the cleared text and the thumbnail.
     */
    private void updateTaskView(Message message)
    {
        this.statusText.setText("");
        TaskBean task = (TaskBean)message.obj;
        Drawable placeholder = this.getResources().getDrawable(2130847982);
        this.actionText.setVisibility(View.INVISIBLE);
        this.thumbImage.setImageDrawable(WyFileUtils.loadImage(this.getHostActivity(), placeholder, task.localPath, this.thumbWidth, this.thumbHeight));
        switch(message.arg1)
        {
        case 1:
            this.statusText.setVisibility(View.VISIBLE);
            if(!NetworkUtils.isNetworkAvailable(this.getHostActivity()))
            {
                this.statusText.setText(2131505190);
                this.hideSpeedViews();
            }
            else if(this.isWifiRetryNeeded(task))
            {
                this.statusText.setText(2131505191);
                this.hideSpeedViews();
            }

            // Example: a rapid upload of 5242880 bytes shows 1048576 bytes per second, formatted,
            // because the file size is divided by 5.
            if(JobState.isFinished(task.status) && task.isRapidUpload)
            {
                String speed = (new StringBuilder(FileSizeFormatter.format(task.fileSize / 5L))).append("/s").toString();
                this.statusText.setVisibility(View.INVISIBLE);
                this.speedText.setText(speed);
                this.extraSpeedText.setText("");
            }
            break;
        case 4:
            this.statusText.setVisibility(View.INVISIBLE);
            this.showSpeedViews();
            break;
        case 8:
            this.statusText.setVisibility(View.VISIBLE);
            this.statusText.setText(2131505193);
            this.hideSpeedViews();
            break;
        default:
            break;
        }

    }

    /**
     * Clears the texts as well as hiding them, so a later showSpeedViews shows empty labels until
     * new progress arrives.
     */
    private void hideSpeedViews()
    {
        this.speedupButton.setVisibility(View.INVISIBLE);
        this.speedText.setVisibility(View.INVISIBLE);
        this.extraSpeedText.setVisibility(View.INVISIBLE);
        this.speedText.setText("");
        this.extraSpeedText.setText("");
    }

    /**
     * Shows the speed labels; the speedup button is shown only while onCountdownTick has left
     * speedupAvailable set.
     */
    private void showSpeedViews()
    {
        if(this.speedupAvailable)
        {
            this.speedupButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.speedupButton.setVisibility(View.INVISIBLE);
        }

        this.speedText.setVisibility(View.VISIBLE);
        this.extraSpeedText.setVisibility(View.VISIBLE);
    }

    /**
     * Any earlier menu is dismissed before a new one is built. Buttons are added in a fixed order,
     * with the close-album entry only for the qzone source; refreshTaskCounts relabels index 1 in
     * place.
     */
    public void showMoreMenu()
    {
        if(this.taskMenuSheet != null)
        {
            this.taskMenuSheet.dismiss();
        }

        this.taskMenuSheet = (ActionSheet)ActionSheetHelper.createDialog(this.getHostActivity(), null);
        this.taskMenuSheet.addCancelButton("取消");
        this.taskMenuSheet.addButton("选择");
        if(this.taskCount > 0)
        {
            this.taskMenuSheet.addButton("任务管理器(" + this.taskCount + ")");
        }
        else
        {
            this.taskMenuSheet.addButton("任务管理器");
        }

        if(this.getCloudAlbumActivity().velneliaBackupSource.equals("source_from_qzone"))
        {
            this.taskMenuSheet.addButton("关闭相册");
        }

        this.taskMenuSheet.setOnButtonClickListener(new AlbumActionSheetListener(this));
        this.taskMenuSheet.show();
    }

    /**
     * Shows the qzone album confirmation; the chosen action is handled by
     * QzoneAlbumConfirmListener.
     */
    public void openQzoneConfirm()
    {
        QzoneAlbumConfirmListener confirmListener = new QzoneAlbumConfirmListener(this);
        this.getBaseFragmentActivity().buildAndShowDialog(true, this.getString(2131505234), true, this.getString(2131505235), false, null, null, false, null, this.getString(2131498423), this.getString(2131498422), confirmListener);
    }

    // djb2-style string hash, masked to a non-negative value
    private int hashString(String text)
    {
        int result = 0;
        if(text != null)
        {
            int hash = 5381;

            for(int i = 0; i < text.length(); ++i)
            {
                // Example for the text a: 5381 plus 5381 shifted left by 5, which is 172192, plus
                // 97 gives 177670. Longer text can overflow int, which wraps silently before the
                // final mask.
                hash += (hash << 5) + text.charAt(i);
            }

            result = Integer.MAX_VALUE & hash;
        }

        return result;
    }

    /**
     * Set in the constructor and cleared by the first refreshBackupCard call.
     */
    boolean firstScan;

    /**
     * Implemented by SelectChangeListener, whose instance is built with this fragment and held in
     * itemSelectListener.
     */
    public interface OnItemSelectChangeListener
    {
        /**
         * Set on the adapter in onCreateView and cleared in onDestroyView.
         */
        void onItemSelectChanged();
    }
}
