// Stand-in for the host's photo list picker: shows what it was handed.
package com.tencent.mobileqq.activity.photo;

import standin.host.HandedScreen;

public class PhotoListActivity extends HandedScreen {
}
