/*
 * Shows the AR loading screen and picks its message from the "action" extra: "pic" shows the image
 * recognition loading text, and anything else shows the general AR loading text.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.load;

import android.os.Bundle;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

/**
 * AR加载页，参数 action（"pic" 为图片识别）
 */
public class ArLoadingActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_ar_loading_layout);
        String action = getIntent().getStringExtra("action");
        TextView app_ar_loading_tv = (TextView) findViewById(R.id.app_ar_loading_tv);
        // Comparing from the literal is null-safe, so a missing extra falls through to the general
        // AR text.
        if ("pic".equals(action)) {
            app_ar_loading_tv.setText("图片识别加载中，请稍后");
        } else {
            app_ar_loading_tv.setText("AR加载中，请稍后");
        }
    }
}
