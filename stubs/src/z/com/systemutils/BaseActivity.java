// Stand-in for the maker's Android framework (not served by any registry): the screen with a title bar.
package z.com.systemutils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravevel.android.emergentyk.R;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitMainApplication.allACTIVITY.add(this);
    }

    @Override
    protected void onDestroy() {
        InitMainApplication.allACTIVITY.remove(this);
        super.onDestroy();
    }

    /** Shows the layout under the title bar. */
    public void setContent(int layoutResId) {
        setContentView(R.layout.z_base);
        getLayoutInflater().inflate(layoutResId, (ViewGroup) findViewById(R.id.z_main_fl_content), true);
    }

    /** The menu button shows only when a listener is given. */
    public void setBaseInfo(String title, boolean showBack, String menuText,
                            View.OnClickListener menuListener) {
        ((TextView) findViewById(R.id.z_main_tv_title)).setText(title);
        View back = findViewById(R.id.z_main_btn_back);
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button menu = (Button) findViewById(R.id.z_main_btn_top_menu);
        menu.setText(menuText);
        menu.setOnClickListener(menuListener);
        menu.setVisibility(menuListener != null ? View.VISIBLE : View.INVISIBLE);
    }

    public void setMenuIcon(int drawableResId) {
        findViewById(R.id.z_main_btn_top_menu).setBackgroundResource(drawableResId);
    }
}
