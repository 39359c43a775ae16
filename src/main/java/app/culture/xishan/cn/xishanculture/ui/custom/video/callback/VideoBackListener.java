/*
 * Single-method callback whose back() takes no arguments and returns nothing; implementers decide
 * what it does.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.video.callback;

public interface VideoBackListener {
    void back();
}
