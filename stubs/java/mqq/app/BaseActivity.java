// Stand-in for the host chat app's base activity: a plain Activity.
package mqq.app;

import android.app.Activity;

public class BaseActivity extends Activity {
}
