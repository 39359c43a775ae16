/*
 * Declares a callback with success and faile methods, each given an integer code and a string.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

public interface AppAdapterCallBack {
    void success(int code,String data);
    void faile(int code,String data);
}
