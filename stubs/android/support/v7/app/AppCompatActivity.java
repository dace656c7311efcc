// Stand-in for the support library's AppCompatActivity, which no registry reached here serves.
// MainActivity calls only Activity's own members, so this is a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Extends Activity directly, unlike the real class, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
