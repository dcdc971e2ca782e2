/*
 * Adapts a dialog's positive button to the app's own dialog callback by logging the press and
 * reporting true, which mirrors the negative listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;

public class DialogPositiveListener implements DialogInterface.OnClickListener {
    final  BaseFragmentActivity activity;
    final  OnWyDialogClick callback;

    public DialogPositiveListener(BaseFragmentActivity activity, OnWyDialogClick callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        PreciseLogCat_raven.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS4keseuiYxp7wSlxz+A0Djy5Mv5tByTaAZVhb38SQxoddsJTSDhu4uVfZfdXiQ24IwfanAZqIuwSdKGLPkchQRnSnQCEmJbAGdA+F8aVDGlWl2iljAkrLAYXM7+WybcbA3kXCcZGCBsrGx5ChpPZkfdUzucGPR3h1h9fMCRA0aU2R3ri05lqsd9CUPdCHc2w61xCAWFIHJKAfHvEzv0eiiKctk25qEf4YgUP5KErwVfkaRqtcHzmJ/6kWGK/MiU33Ja8SBkMTJFVJsGp67IpLQ4=");
        // Reports true whatever which holds; the negative listener reports false through the same
        // callback, and that is how the receiver tells the two apart.
        this.callback.onDialogClick(true);
    }
}
