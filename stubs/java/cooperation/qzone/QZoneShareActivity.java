// Stand-in for the host's social-feed share screen that QZoneShareManager opens: shows what it was handed.
package cooperation.qzone;

import standin.host.HandedScreen;

public class QZoneShareActivity extends HandedScreen {
}
