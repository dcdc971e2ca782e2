/*
 * Toggle button for starting and stopping the backup. A tap switches between an idle look, with
 * label and title shown, and a playing look, with a rotating icon and a pause label. The new look
 * is applied first, then the registered OnPlayListener gets onPlay or onStop, and every tap is
 * reported as a click statistic. showIdle and showPlaying can also be called directly to match the
 * look to state kept elsewhere, and they do not notify the listener.
 */
package com.velnelia.plugin.albumbackup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.statistics.ReportController;

public class PlayButton extends RelativeLayout
        implements View.OnClickListener {
    private TextView label;
    private TextView pauseLabel;
    private ImageView playIcon;
    private OnPlayListener playListener;
    /**
     * True while the playing look is shown; decides which way the next tap toggles.
     */
    private boolean playing;
    /**
     * Loaded once and reused each time the icon rotation starts.
     */
    private Animation rotateAnimation;
    private TextView title;

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout and puts the views into the idle look. Outside the layout editor it also
     * registers the click handler and prepares the rotation.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(2130904971, this, true);
        this.label = ((TextView) root.findViewById(R.id.tv_play_button_label));
        this.playIcon = ((ImageView) root.findViewById(R.id.iv_play_icon));
        this.title = ((TextView) root.findViewById(R.id.tv_play_button_title));
        this.pauseLabel = ((TextView) root.findViewById(R.id.tv_play_title_pause));
        if (!isInEditMode()) {
            label.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.INVISIBLE);
            setOnClickListener(this);
            pauseLabel.setVisibility(View.INVISIBLE);
            title.setVisibility(View.VISIBLE);
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), 2130968809);

            // A linear interpolator keeps the rotation at a constant speed.
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on this view itself toggle, and this is the only view the handler is
        // registered on here.
        if (v.equals(this)) {
            if (playing) {
                showIdle();
                if (playListener != null)
                    playListener.onStop();
            } else {
                showPlaying();
                if (playListener != null) {
                    playListener.onPlay();
                }
            }
            // Sent on every tap, for starting and stopping alike.
            ReportController.reportClickEvent(null, "dc01331", "", "", "Velnelia_Backup", "Start_Backup", 0, 0, "", "", "", "");
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            label.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.INVISIBLE);
        }
        if (!enabled) {
            this.title.setTextColor(2147483647);
            this.label.setBackgroundResource(2130843252);
        } else {
            this.title.setTextColor(getResources().getColor(R.color.album_backup_play_title_enabled));
            this.label.setBackgroundResource(2130843238);
        }

        this.label.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.playListener = listener;
    }

    /**
     * Resets to the idle look and stops the rotation; calling it when already idle changes
     * nothing.
     */
    public void showIdle() {
        this.playing = false;
        title.setVisibility(View.VISIBLE);
        pauseLabel.setVisibility(View.INVISIBLE);
        label.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.INVISIBLE);
        playIcon.clearAnimation();
    }

    /**
     * The flag guard means a second call does not restart the rotation from the beginning.
     */
    public void showPlaying() {
        if (!playing) {
            playing = true;
            title.setVisibility(View.INVISIBLE);
            pauseLabel.setVisibility(View.VISIBLE);
            label.setVisibility(View.INVISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // Clearing first drops any rotation still attached before starting it again.
            playIcon.clearAnimation();
            playIcon.startAnimation(rotateAnimation);
        }
    }

    public void removeOnPlayListener() {
        this.playListener = null;
    }

    /**
     * Notified after the button has changed its look: onPlay when a tap starts, onStop when a tap
     * stops. Without a listener the button still toggles.
     */
    public interface OnPlayListener
    {
        public void onPlay();

        public void onStop();
    }
}
