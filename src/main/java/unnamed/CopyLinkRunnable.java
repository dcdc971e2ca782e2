/*
 * Runs on the UI thread once a share link is available. It copies the URL to the clipboard through
 * the callback's activity and shows a toast saying the link was copied.
 */
package unnamed;

import android.widget.Toast;

import com.tencent.mobileqq.widget.QQToast;
import com.velnelia.plugin.utils.ClipboardManagerProxy;

class CopyLinkRunnable implements Runnable {
	CopyLinkRunnable(ShareLinkCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void run() {
        ClipboardManagerProxy.copyText(callback.activity, url);
        QQToast.makeText(callback.activity, 2, "外链地址已经复制到剪贴板", Toast.LENGTH_SHORT).show();
	}

	final ShareLinkCallback callback;
	final String url;
}
