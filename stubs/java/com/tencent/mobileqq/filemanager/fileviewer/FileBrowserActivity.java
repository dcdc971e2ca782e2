// Stand-in for the host's file browser (extras fileinfo, local_velnelia_list): shows what it was handed.
package com.tencent.mobileqq.filemanager.fileviewer;

import standin.host.HandedScreen;

public class FileBrowserActivity extends HandedScreen {
}
