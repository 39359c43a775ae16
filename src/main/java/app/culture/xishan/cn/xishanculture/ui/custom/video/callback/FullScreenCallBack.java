/*
 * Single-method callback: implementers put their screen change in changeScreen(), which takes no
 * arguments and returns nothing.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.video.callback;

public interface FullScreenCallBack {
    void changeScreen();
}
