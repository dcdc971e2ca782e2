// Stand-in for the host's in-app browser (extra url): shows what it was handed.
package com.tencent.mobileqq.activity;

import standin.host.HandedScreen;

public class QQBrowserActivity extends HandedScreen {
}
