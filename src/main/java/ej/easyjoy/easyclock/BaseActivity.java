/*
 * A plain Activity subclass that adds no behaviour of its own.
 */
package ej.easyjoy.easyclock;

import android.app.Activity;

public class BaseActivity extends Activity {
}
