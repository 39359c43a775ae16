package app.culture.xishan.cn.xishanculture.ui.activity.detail;

/**
 * Receives the page content that JavaScriptManage.htmlContent hands over from the web page.
 */
public interface AppJavaSrciptCallBack {
    /**
     * Gets the content as one string; nothing is returned to the page.
     */
    void sendMsg(String msg);
}
