/*
 * Base activity for screens that host one content fragment and switch between browsing and an edit
 * (selection) state. onCreate first has the subclass build contentFragment through createFragment,
 * then inflates the layout and registers this activity with the fragment as its title-bar and
 * operation-bar callback. It also makes the fragment the bottom bar's callback and attaches the
 * fragment to its container. The fragment drives edit mode and reports selection through the
 * interface methods, which update the shared fields editing, selectable, selectedCount and
 * selectAll and then call refreshTitleBar so the subclass redraws its title from them. A tips bar,
 * hidden during editing, reflects whether runtime VIP info exists and whether the user is VIP.
 */
package com.velnelia.plugin.cloudalbum.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.tencent.mobileqq.widget.TipsBar;
import com.velnelia.plugin.cloudalbum.dialog.OperationBarLayout;
import com.velnelia.plugin.cloudalbum.fragment.ViewFragmentManager;
import com.velnelia.plugin.cloudalbum.fragment.base.ContentFragment;
import com.velnelia.plugin.cloudalbum.operate.OperationBarContainer;
import com.velnelia.plugin.cloudalbum.operate.TitleBarEditStateCallBack;

import unnamed.ContentVipClickListener;

public abstract class ContentActivity extends BaseFragmentActivity implements
		OperationBarContainer, TitleBarEditStateCallBack {
	protected TextView badgeView;
	public ContentFragment contentFragment;
	/**
	 * True only between enterEditState and exitEditState; isEditing returns it and
	 * updateBadgeWithEdit passes it on as the badge's edit flag.
	 */
	public boolean editing;
	private ViewFragmentManager viewFragmentManager;
	private OperationBarLayout operationBar;

	/**
	 * Last selection reported by the fragment; exitEditState resets both fields to zero and false
	 * before the title is redrawn.
	 */
	public int selectedCount;
	public boolean selectAll;

	public boolean selectable;
	private TipsBar tipsBar;

	/**
	 * 创建出页面要展示的fragment
	 */
	public abstract void createFragment();

	/**
	 * 刷新标题栏
	 */
	public abstract void refreshTitleBar();

	/**
	 * Runs at the end of initViews, so tipsBar is null until then; enterEditState, exitEditState
	 * and onDeferredMessage dereference it and so rely on the views being initialized.
	 */
	protected void initTipsBar() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbipgeTQzeI5152UDJzqTacnivA/P4xVL0=");
		tipsBar = (TipsBar) findViewById(2131305985);
		tipsBar.setBarType(2);
		tipsBar.getIconView().setImageResource(2130844126);
		tipsBar.getIconView().setVisibility(View.VISIBLE);
		tipsBar.setEnabled(false);
		tipsBar.getIconView().setOnClickListener(new ContentVipClickListener(this));
		// With VIP info already present, onDeferredMessage both shows the bar and fills its texts;
		// otherwise the bar stays hidden unless onDeferredMessage runs.
		if (getVelneliaRuntime().getVipInfo() != null) {
			onDeferredMessage();
		} else
			tipsBar.setVisibility(View.GONE);
	}

	@Override
	public void onDeferredMessage() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zaklgNjqH9Uc4qpA7eBxiP3zFGxyq7KRQ0=");
		tipsBar.setVisibility(View.VISIBLE);
		if (getVelneliaRuntime().isVip()) {
			tipsBar.setTipsText(getString(2131372964));
			tipsBar.setButtonText(getString(2131371421));
		} else {
			tipsBar.setTipsText(getString(2131372963));
			tipsBar.setButtonText(getString(2131371192));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zb4SVTQ8Bpig8ox5+0UpFgkFbAc6/0JGO0=");
		super.onCreate(savedInstanceState);
		// Fragments are set up before views because initViews dereferences contentFragment; a
		// subclass whose createFragment leaves it null makes initViews throw a
		// NullPointerException.
		initFragments();
		initViews();
	}

	private synchronized void initFragments() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbipgeTQzeI56JVYEUqHYT1");
		this.editing = false;
		this.viewFragmentManager = getViewFragmentManager();
		createFragment();
	}

	private void initViews() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbipgeTQzeI50h+xvJ6XB8i");
		setContentView(2130905232);
		this.operationBar = ((OperationBarLayout) findViewById(2131298095));
		// The bar and the fragment get their callbacks before the fragment is added, so the
		// fragment can reach this activity as soon as it is attached.
		this.operationBar.setBottomBarCallBack(this.contentFragment);
		// The operation bar starts hidden.
		this.operationBar.setVisibility(View.GONE);
		this.contentFragment.setTitleBarEditStateCallBack(this);
		this.contentFragment.setOperationBarContainer(this);
		this.viewFragmentManager.addFragment(2131298021, this.contentFragment);
		this.badgeView = ((TextView) findViewById(2131297949));
		// The title is drawn once with the initial non-editing state; the tips bar is configured
		// last.
		refreshState();
		initTipsBar();
	}

	@Override
	public boolean IOnKeyDown(int keyCode, KeyEvent event) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/za2NLJ3VieUZn02TrK38FiFm900+/RRJWbsTPEFuc4MgA==");
		// An active, non-null fragment gets the key first; only when it returns true is the event
		// consumed here, and in every other case the superclass handles it.
		return ((this.contentFragment == null)
				|| (!this.contentFragment.isActive()) || (!this.contentFragment
				.handleKeyDown(keyCode, event))) ? super.IOnKeyDown(keyCode,
				event) : true;
	}

	/**
	 * Red dot takes priority over the count: with bShowRedDot the badge shows the dot even while
	 * editing. Otherwise a count of zero or less hides it, 1 to 99 shows the number, and 100 or
	 * more shows no text on a different background. Example: count 42 with bEdit false shows "42";
	 * count 150 shows an empty badge; any positive count is hidden when bEdit is true.
	 */
	public void updateBadge(int count, boolean bShowRedDot,
			boolean bEdit) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zZI9mSUxo8J8wNBhstNVnOH6+jz1/h454h0oYs+RyFBGZ9GxxZK65OCLsIarWCOlUc=");
		if (this.badgeView != null) {
			if (bShowRedDot) {
				badgeView.setText("");
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setBackgroundResource(2130840360);
			} else if (count <= 0) {
				badgeView.setText("");
				badgeView.setVisibility(View.GONE);
			} else {
				if (count < 100) {
					this.badgeView.setText(String.valueOf(count));
					this.badgeView.setBackgroundResource(2130843903);
				} else {
					this.badgeView.setText("");
					this.badgeView.setBackgroundResource(2130843906);
				}
				if (bEdit)
					this.badgeView.setVisibility(View.GONE);
				else
					this.badgeView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void refreshState() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbipgeTQzeI52amusdRfABuPoWrSWuEdxM=");
		refreshTitleBar();
	}

	@Override
	public synchronized void enterEditState() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zYhYVQ8OrAMmfCLlUG6TUnD");
		this.editing = true;
		refreshTitleBar();
		showOperationBar();
		if (this.contentFragment != null && this.contentFragment.isActive()) {
			this.contentFragment.onEnterEditState();
		}
		this.tipsBar.setVisibility(View.GONE);
	}

	@Override
	public synchronized void exitEditState() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zYIdirpr5l4xYfGZJzu2Ol5");
		// Selection is cleared before the title refresh so no stale count is drawn after leaving
		// edit mode.
		this.editing = false;
		this.selectAll = false;
		this.selectedCount = 0;
		refreshTitleBar();
		hideOperationBar();
		if (this.contentFragment != null && this.contentFragment.isActive()) {
			this.contentFragment.onExitEditState();
		}
		// Restores the tips bar under the same VIP-info rule that initTipsBar uses.
		if (getVelneliaRuntime().getVipInfo() != null)
			this.tipsBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isEditing() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zaFfiM8KkGRma4o9x1rB2Bi");
		return this.editing;
	}

	public void hideOperationBar() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/za5Pc1gxxbLxAsIWlhk3a/6xy5YGe+lqp8=");
		this.operationBar.hide();
	}

	public void hideOperationItem(int item) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zb6IiOqHVnuMuEH59CAwArKw/6wXnhkTCA=");
		this.operationBar.hideItem(item);
	}

	@Override
	public void setSelectable(boolean selectable) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbeSKYImwAE1FWnKUCsz/Q4/iaZLd8lnbPIdsrYNwfjOw==");
		// The title is redrawn only when the value actually changes, so repeated calls with the
		// same flag cost nothing.
		if (this.selectable != selectable) {
			this.selectable = selectable;
			refreshTitleBar();
		}
	}

	@Override
	public void setSelectedCount(int selectedCount, boolean selectAll) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbdgQbiWZprPUgoqjLImhz9OjxA/ptx1mKEDezOcC25PUDB8T7adDId");
		// Unlike setSelectable, every call redraws the title, even when the count and flag are
		// unchanged.
		this.selectAll = selectAll;
		this.selectedCount = selectedCount;
		refreshTitleBar();
	}

	@Override
	public void showOperationBar() {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbGZa/BjY0hPgsIWlhk3a/6xy5YGe+lqp8=");
		this.operationBar.show();
	}

	public void showOperationItem(int item) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zb/M0VyK1YeRVZJKvlwsHMnXWcSCmrIhv4=");
		this.operationBar.showItem(item);
	}

	/**
	 * Uses the current edit state, so the number badge disappears during editing while a red dot
	 * still shows.
	 */
	public void updateBadgeWithEdit(int selectedCount, boolean showRedDot) {
		PreciseLogCat_raven
				.getInstance()
				.traceMethod(this,
						"Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zaklgNjqH9Uc99da2xbrwv5BQBg8csCpwy4AfLcrKxUdg==");
		updateBadge(selectedCount, showRedDot, this.editing);
	}
}
