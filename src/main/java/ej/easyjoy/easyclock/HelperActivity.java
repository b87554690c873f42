/*
 * Shows the help text in a padded TextView built in code, with no layout resource; MainActivity's
 * tips button opens it.
 */
package ej.easyjoy.easyclock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.acgoulinaozhong.gb.R;

public class HelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText(R.string.help_text);
        setContentView(text);
    }
}
