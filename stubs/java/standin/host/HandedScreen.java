// Stand-in base for the host chat app's screens that the plug-in opens (file browser, photo pickers,
// browser, forward and share screens): shows its name and every extra it was handed, one a line.
// A picker's result is set by whoever runs it (a test or the host example).
package standin.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Collection;
import java.util.TreeSet;

public class HandedScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(describe());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    /** The screen's name, then "key = value" for each extra. */
    private String describe() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                sb.append('\n').append(key).append(" = ");
                if (value instanceof byte[]) {
                    sb.append(new String((byte[]) value));
                } else if (value instanceof Collection) {
                    sb.append(((Collection<?>) value).size()).append(" items ").append(value);
                } else {
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }
}
