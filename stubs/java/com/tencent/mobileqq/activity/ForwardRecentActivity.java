// Stand-in for the host's forward-to-chat screen: shows what it was handed.
package com.tencent.mobileqq.activity;

import standin.host.HandedScreen;

public class ForwardRecentActivity extends HandedScreen {
}
