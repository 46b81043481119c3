// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7): a plain FragmentActivity; the app uses
// no AppCompat feature (no support action bar, no AppCompat theme needed).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
