/*
 * A bottom-aligned dialog that offers backup choices for a CloudAlbumFragment. The back key and
 * outside touches cannot cancel it, so only its three controls close it. Each click sends a report
 * with its own code, calls a method on the owning fragment for two of the controls, and then
 * dismisses the dialog.
 */
package com.velnelia.plugin.cloudalbum.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.R;

import cooperation.qzone.report.lp.LpReportInfo_pf00064;

public class WyQzoneGuideDialog extends Dialog implements View.OnClickListener{

	private CloudAlbumFragment ownerFragment;
	private TextView firstButton;
	private TextView secondButton;
	private ImageView closeIcon;
	
	public WyQzoneGuideDialog(CloudAlbumFragment fragment) {
		// requestWindowFeature runs in the constructor because Android requires it before
		// setContentView, which initViews calls from onCreate.
		super(fragment.getHostActivity(), 1);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ownerFragment = fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		initViews();
	}
	/**
	 * Zero offsets combined with BOTTOM gravity pin the window to the bottom edge of the screen.
	 */
	public void setupWindow() {
		
		final Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawableResource(2131558485);
		
		final WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(layoutParams);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	private void initViews() {
		this.setContentView(2130906742);
		
		this.firstButton = (TextView) findViewById(R.id.qzone_backup_normal);
		this.secondButton = (TextView)findViewById(R.id.qzone_backup_3g4g);
		this.closeIcon = (ImageView) findViewById(R.id.qzone_backup_close);
		
		this.firstButton.setOnClickListener(this);
		this.secondButton.setOnClickListener(this);
		this.closeIcon.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every click, including one from an id not listed here, ends with dismiss.
		switch (v.getId()) {
		case R.id.qzone_backup_3g4g:
			LpReportInfo_pf00064.allReport(567, 4, 2);
			this.ownerFragment.startBackupWithNetworkCheck();
			break;
		case R.id.qzone_backup_normal:
			LpReportInfo_pf00064.allReport(567, 4, 3);
			this.ownerFragment.startBackupAll();
			break;
		case R.id.qzone_backup_close:
			LpReportInfo_pf00064.allReport(567, 4, 4);
			break;
		}
		this.dismiss();
	}

}
