/*
 * Shows a share panel whose three targets pass the title, url and image extras to ShareService;
 * every tap, whether it shares or not, closes the panel.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.os.Bundle;
import android.view.View;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import share.ShareService;

/**
 * 分享面板：参数 title、url、img
 */
public class AppShareActivity extends CustomFragmentActivity {
    private String SHARE_TITLE = "";
    private String SHARE_URL = "";
    private String SHARE_IMG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_share_layout);
        // getStringExtra returns null for an absent extra, so these fields can be null despite
        // their empty defaults.
        SHARE_TITLE = getIntent().getStringExtra("title");
        SHARE_URL = getIntent().getStringExtra("url");
        SHARE_IMG = getIntent().getStringExtra("img");

        findViewById(R.id.app_share_wx_tv).setOnClickListener(onClickListener);
        findViewById(R.id.app_share_wxcircle_tv).setOnClickListener(onClickListener);
        findViewById(R.id.app_share_qq_tv).setOnClickListener(onClickListener);
        findViewById(R.id.app_share_cancel_tv).setOnClickListener(onClickListener);
        findViewById(R.id.app_share_layout_bg).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.app_share_wx_tv) {
                // The platform keys are passed to ShareService exactly as written here.
                share("WEIXIN");
            } else if (id == R.id.app_share_wxcircle_tv) {
                share("WEIXIN_CIRCLE");
            } else if (id == R.id.app_share_qq_tv) {
                share("QQ");
            } else {
                finish();
            }
        }
    };

    private void share(String platform) {
        // The toast reflects the boolean from ShareService.share, and finish then runs on both
        // outcomes.
        if (ShareService.share(this, platform, SHARE_TITLE, SHARE_URL, SHARE_IMG)) {
            SystemUtils.showToast(this, "分享成功");
        } else {
            SystemUtils.showToast(this, "分享失败");
        }
        finish();
    }
}
