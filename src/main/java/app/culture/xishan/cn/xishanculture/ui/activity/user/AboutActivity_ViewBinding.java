/*
 * Binds the views of AboutActivity using ButterKnife's generated pattern. The constructor finds
 * each required view by id under the source view, by default the window's decor view, casts it to
 * the field's type and stores it in the activity's field. ButterKnife's findRequiredViewAsType
 * throws when a view is missing, and the field name in the message identifies which one. unbind
 * nulls every field and forgets the target.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keenfin.audioview.AudioView;
import com.tencent.smtt.sdk.WebView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * Uses the decor view as the root, so setContentView must have run before this.
     */
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.app_common_web_view_layout = Utils.findRequiredViewAsType(source, R.id.app_common_web_view_layout, "field 'app_common_web_view_layout'", FrameLayout.class);
        target.app_common_web_view = Utils.findRequiredViewAsType(source, R.id.app_common_web_view, "field 'app_common_web_view'", WebView.class);
        // The field named ccwb_news_video_layout is bound to the app_news_video_layout id.
        target.ccwb_news_video_layout = Utils.findRequiredViewAsType(source, R.id.app_news_video_layout, "field 'ccwb_news_video_layout'", FrameLayout.class);
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_common_head_img_share = Utils.findRequiredViewAsType(source, R.id.app_common_head_img_share, "field 'app_common_head_img_share'", ImageView.class);
        target.app_common_audio_view_layout = Utils.findRequiredViewAsType(source, R.id.app_common_audio_view_layout, "field 'app_common_audio_view_layout'", FrameLayout.class);
        target.app_common_audio_view = Utils.findRequiredViewAsType(source, R.id.app_common_audio_view, "field 'app_common_audio_view'", AudioView.class);
        target.app_common_audio_close_layout = Utils.findRequiredViewAsType(source, R.id.app_common_audio_close_layout, "field 'app_common_audio_close_layout'", ImageView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_web_view_layout = null;
        target.app_common_web_view = null;
        target.ccwb_news_video_layout = null;
        target.app_common_head_tv_title = null;
        target.app_common_head_img_share = null;
        target.app_common_audio_view_layout = null;
        target.app_common_audio_view = null;
        target.app_common_audio_close_layout = null;
    }
}
