/*
 * Shows one image at a time and fades to a new one once it has loaded in the background. A set
 * call records the uri, picks a target view from the inner ImageSwitcher and asks the ImageWorker
 * to load into it, passing this view as the ImageLoader. The worker reports back through
 * onImageLoaded, which fills the target and, when the target is the hidden view, calls showNext to
 * run the fade. The in and out animation callbacks keep an animating flag that callers can read,
 * and two loading-dot animations are restarted on every window focus change.
 */
package com.velnelia.plugin.albumbackup.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.util.ImageLoader;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.activity.GalleryAdapter;

public class FadeImageSwitcher extends RelativeLayout
        implements Animation.AnimationListener, ImageLoader {
    private static final String TAG = "FadeImageSwitcher";
    /**
     * Set when either the in or the out animation starts and cleared when either ends, so it
     * follows the latest callback; volatile so a reader on another thread sees the newest value.
     */
    private volatile boolean animating;
    private ImageSwitcher imageSwitcher;
    private ImageWorker imageWorker;
    /**
     * Uri of the most recent accepted request; incoming uris are compared against it to skip
     * repeats.
     */
    private volatile String imageUri;
    /**
     * View the latest request loads into; onImageLoaded ignores results delivered for any other
     * view.
     */
    private ImageView targetImageView;

    public FadeImageSwitcher(Context context) {
        this(context, null);
    }

    public FadeImageSwitcher(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FadeImageSwitcher(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires up the fades. In the layout editor only the
     * inflate and the lookup run, so no animations or ImageWorker are created there.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(2130904970, this,
                true);
        imageSwitcher = (ImageSwitcher) root.findViewById(R.id.is_fade_image_switcher);
        if (!isInEditMode()) {
            Animation in = AnimationUtils.loadAnimation(context, 2130968807);
            Animation out = AnimationUtils.loadAnimation(context, 2130968808);
            // Both animations report to this view, which is how isAnimating follows them.
            in.setAnimationListener(this);
            out.setAnimationListener(this);
            imageSwitcher.setInAnimation(in);
            imageSwitcher.setOutAnimation(out);
            // The first view appears without fading in.
            imageSwitcher.setAnimateFirstView(false);

            // Decoded images are sized to a square of the configured dimension.
            int imageSize = context.getResources().getDimensionPixelSize(
                    R.dimen.album_backup_switcher_image_size);
            imageWorker = new ImageWorker(context, false);
            imageWorker.setImageSize(imageSize, imageSize);
        }
    }

    /**
     * Starts the frame animations of the two loading-dot images; each image's drawable must be an
     * AnimationDrawable, or the cast fails.
     */
    private void startLoadingAnimations() {
        AnimationDrawable leftAnimationDrawable = (AnimationDrawable) ((ImageView) this
                .findViewById(R.id.iv_dots_loading_left))
                .getDrawable();
        AnimationDrawable rightAnimationDrawable = (AnimationDrawable) ((ImageView) this
                .findViewById(R.id.iv_dots_loading_right))
                .getDrawable();
        leftAnimationDrawable.start();
        rightAnimationDrawable.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        startLoadingAnimations();
    }

    /**
     * Loads a new image into the hidden view so that onImageLoaded fades to it. A null or empty
     * uri, or one equal to the current uri, is ignored, so setting the same path twice loads it
     * only once.
     */
    public void setImageUri(String uri) {
        if (((uri != null) && uri.equals(this.imageUri)) || (TextUtils.isEmpty(uri))) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "setImageUri: current path equals with the incoming path.");
            }
            return;
        }

        this.imageUri = uri;
        // The next view is the one off screen; showNext later brings it to the front.
        targetImageView = ((ImageView) this.imageSwitcher.getNextView());
        imageWorker.loadImage(null, uri, targetImageView, this,
                new GalleryAdapter.VelneliaCreator(getContext(), imageWorker, this.imageUri), true);
    }

    /**
     * Replaces the image shown now without a fade: the load targets the current view, so
     * onImageLoaded fills it but does not switch views. Null, empty and repeated uris are ignored
     * as in setImageUri.
     */
    public void setImageUriWithNoAnim(String uri) {
        if (((uri != null) && uri.equals(this.imageUri)) || (TextUtils.isEmpty(uri))) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "setImageUri: current uri equals with the incoming path.");
            }
            return;
        }

        this.imageUri = uri;
        targetImageView = ((ImageView) this.imageSwitcher.getCurrentView());
        imageWorker.loadImage(null, uri, targetImageView, this,
                new GalleryAdapter.VelneliaCreator(getContext(), imageWorker, this.imageUri), true);
    }

    /**
     * True from the start of a fade until its end, as reported by the listener callbacks.
     */
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.animating = true;
    }

    /**
     * Called by the ImageWorker when a load that named this view as its loader completes.
     */
    @Override
    public void onImageLoaded(View parent, Drawable drawable) {
        // targetImageView is the view the latest set call loads into; a result loaded for another
        // view comes from an earlier call and is dropped. A null drawable keeps the old image but still
        // switches.
        if (this.targetImageView != null && parent == this.targetImageView) {
            if (drawable != null) {
                targetImageView.setImageDrawable(drawable);
            }
            // Only animate when the image was loaded into the hidden view
            if (this.targetImageView == this.imageSwitcher.getNextView())
                this.imageSwitcher.showNext();
        }
    }
}
