/*
 * Offers three tappable panels under a fixed header title and sends each tap to a different
 * destination: a web form opened through IntentToActivity, QuestionActivity, or VolunteerActivity.
 * onCreate sets the layout and binds the view fields with ButterKnife before initView attaches the
 * shared click listener, and that order matters because the fields stay null until binding.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import butterknife.ButterKnife;

public class FeedBackActivity extends CustomFragmentActivity {
    TextView app_common_head_tv_title;
    FrameLayout app_feedback_layout_1;
    FrameLayout app_feedback_layout_2;
    FrameLayout app_feedback_layout_3;

    /**
     * One listener serves all three panels and dispatches on the clicked view's id; any other id
     * falls through and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_feedback_layout_1:
                    showFeedBack();
                    break;
                case R.id.app_feedback_layout_2:
                    showQuestion();
                    break;
                case R.id.app_feedback_layout_3:
                    showZYZ();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_feedback_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("互动反馈");
        app_feedback_layout_1.setOnClickListener(onClickListener);
        app_feedback_layout_2.setOnClickListener(onClickListener);
        app_feedback_layout_3.setOnClickListener(onClickListener);
    }

    /**
     * Passes the form address and a page title to IntentToActivity; no state in this activity
     * changes.
     */
    private void showFeedBack(){
        IntentToActivity.doIntentToActivityForUrl(this,"http://203.0.113.10/sywhApp/node/form/869224e5-0d3a-4a46-92d7-9fafc53a81e2","意见信箱");
    }
    private void showQuestion(){
        // Explicit intents with no extras, so the target screens start their own data loading.
        Intent intent = new Intent(this,QuestionActivity.class);
        startActivity(intent);
    }
    private void showZYZ(){
        Intent intent = new Intent(this,VolunteerActivity.class);
        startActivity(intent);
    }
}
