/*
 * Copies the url to the clipboard through ClipboardManagerProxy, then shows an icon toast saying
 * the link was copied; LinkCopyCallback posts it to the UI thread.
 */
package unnamed;

import com.tencent.mobileqq.widget.QQToast;
import com.velnelia.plugin.utils.ClipboardManagerProxy;

class LinkCopySuccessRunnable implements Runnable {
    final LinkCopyCallback callback;
    final String url;

    LinkCopySuccessRunnable(LinkCopyCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public void run() {
        ClipboardManagerProxy.copyText(this.callback.activity, this.url);
        QQToast.makeIconText(this.callback.activity, 2, "外链地址已经复制到剪贴板", 0).show();
    }
}
