// Stand-in for androidx.appcompat (not served here): the app's compat base is a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Gives no getSupportActionBar or AppCompat theming, unlike the androidx class.
 */
public class AppCompatActivity extends Activity {
}
