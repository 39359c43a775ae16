/*
 * Plays one audio source full screen. onCreate sets the audio layout, binds the two annotated
 * views through ButterKnife, turns off the enter transition and then calls initView. initView
 * reads the "path" intent extra and passes it to the AudioView as its data source. Any exception
 * from setDataSource is only printed, so the activity stays open without playback.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.audio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.keenfin.audioview.AudioView;

public class ShowAudioAcitvity extends CustomFragmentActivity {

    @BindView(R.id.app_common_dialog_layout_bg)
    FrameLayout app_common_dialog_layout_bg;
    @BindView(R.id.app_common_audio_view)
    AudioView app_common_audio_view;

    private ProgressDialog progressDialog;
    String PATH="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_audio_layout);
        // Binding has to follow setContentView, because the views are looked up by id in the
        // content that was just set.
        ButterKnife.bind(this);
        overridePendingTransition(0, 0);
        initView();

    }


    private void initView() {
        // getStringExtra gives null when the extra is absent, which replaces the empty default
        // before setDataSource is called.
        PATH = getIntent().getStringExtra("path");
        try {
            app_common_audio_view.setDataSource(PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setProgressDialog() {
        progressDialog = new ProgressDialog(this,
                ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setTitle("系统提示");
        progressDialog.setMessage("正在获取信息，请稍候");
        progressDialog.setCancelable(false);
    }

    private void getShareInfo() {

    }
}
