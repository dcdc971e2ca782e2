/*
 * Bottom bar with three text buttons that reports clicks to one registered callback as button
 * numbers 1, 2 and 3, for the left, middle and right buttons. Both constructors inflate the same
 * layout and wire the buttons. Owners then toggle each button with enableButton and disableButton,
 * which pair an enabled flag with a dark or light gray text color, and reveal or hide the whole
 * bar.
 */
package com.velnelia.plugin.cloudalbum.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.R;

public class OperationBarLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ViewGroup container;
    private OperationBarLayout.BottomBarCallBack bottomBarCallBack;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;

    public OperationBarLayout(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    public OperationBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to it and returns this same view,
        // so container and this are one object and the show animation runs on the bar itself.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.velnelia_album_layout_operation_bar, this);
        firstButton = (TextView) container.findViewById(R.id.left_btn);
        secondButton = (TextView) container.findViewById(R.id.middle_btn);
        thirdButton = (TextView) container.findViewById(R.id.right_btn);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
    }

    public void setBottomBarCallBack(OperationBarLayout.BottomBarCallBack bottomBarCallBack) {
        this.bottomBarCallBack = bottomBarCallBack;
    }

    /**
     * Every call replays the slide-in animation, even when the bar is already visible.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        playShowAnimation();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void playShowAnimation() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.velnelia_albumpreview_operation_bar_anim_in);
        // Fixes the animation at 200 ms regardless of the duration set in the animation resource.
        anim.setDuration(200);
        container.startAnimation(anim);
    }

    public void enableButton(int buttonType) {
        // Numbers outside 1 to 3 change nothing.
        switch (buttonType) {
            case 1:
                // Text color and enabled state change together, so the look matches whether clicks
                // are accepted.
                firstButton.setTextColor(getResources().getColor(R.color.velnelia_album_text_color_dark));
                firstButton.setEnabled(true);
                break;
            case 2:
                secondButton.setTextColor(getResources().getColor(R.color.velnelia_album_text_color_dark));
                secondButton.setEnabled(true);
                break;
            case 3:
                thirdButton.setTextColor(getResources().getColor(R.color.velnelia_album_text_color_dark));
                thirdButton.setEnabled(true);
                break;
        }
    }

    public void disableButton(int buttonType) {
        switch (buttonType) {
            case 1:
                firstButton.setTextColor(getResources().getColor(R.color.velnelia_album_text_color_gray_light));
                firstButton.setEnabled(false);
                break;
            case 2:
                secondButton.setTextColor(getResources().getColor(R.color.velnelia_album_text_color_gray_light));
                secondButton.setEnabled(false);
                break;
            case 3:
                thirdButton.setTextColor(getResources().getColor(R.color.velnelia_album_text_color_gray_light));
                thirdButton.setEnabled(false);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A click from a view with any other id reaches the callback as -1.
        int buttonType = -1;
        switch (view.getId()) {
            case R.id.left_btn:
                buttonType = 1;
                break;
            case R.id.middle_btn:
                buttonType = 2;
                break;
            case R.id.right_btn:
                buttonType = 3;
                break;
        }
        // Clicks made before a callback is set are dropped.
        if (bottomBarCallBack != null) {
            bottomBarCallBack.onBottomBarClick(buttonType);
        }
    }

    public interface BottomBarCallBack {
        void onBottomBarClick(int buttonType);
    }
}
