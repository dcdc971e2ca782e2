/*
 * Verification panel that switches between a progress spinner and a content area holding a
 * message, an OK button and a warning icon chosen by day or night theme. The constructor inflates
 * and binds everything. Callers then attach the OK listener, toggle between loading and content,
 * and read back the message text.
 */
package com.velnelia.plugin.cloudalbum.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.theme.ThemeUtil;

public class VerifyWyPwdView extends LinearLayout {
    private View contentView;
    private ProgressBar progressBar;
    private TextView messageView;
    private Button okButton;
    private ImageView iconView;

    public VerifyWyPwdView(Context context) {
        super(context);
        initView();
    }

    public void setOkOnClickListener(OnClickListener okOnClickListener) {
        // Since the constructor has already run initView, this throws only when the layout has no
        // ok_button view.
        if (okButton == null) {
            throw new NullPointerException("must not called before init().");
        } else {
            okButton.setOnClickListener(okOnClickListener);
        }
    }

    public void initView() {
        // Inflates into this view; calling this public method again would add a second copy of the
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.velnelia_album_layou_verify_wy_pwd_view, this);

        // views
        contentView = findViewById(R.id.content_verify_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_verify_view);
        messageView = (TextView) findViewById(R.id.message_verify_view);
        okButton = (Button) findViewById(R.id.ok_button);
        iconView = (ImageView) findViewById(R.id.warning_icon);

        if (ThemeUtil.isNowThemeIsNight(BaseApplicationImpl.getApplication().getRuntime(), false, null)) {
            iconView.setImageResource(R.drawable.velnelia_album_bg_warning_icon_night);
        } else {
            iconView.setImageResource(R.drawable.velnelia_album_bg_warning_icon);
        }
    }

    public void showLoading() {
        contentView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showContent() {
        contentView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Hides only the spinner and leaves the visibility of the content area unchanged.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

}
