// Stand-in for the host's photo album picker: shows what it was handed.
package com.tencent.mobileqq.activity.photo;

import standin.host.HandedScreen;

public class AlbumListActivity extends HandedScreen {
}
