package app.culture.xishan.cn.xishanculture.ui.base;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

/** The app's Application: keeps the application context, initialises XLog and the Baidu map SDK. */
public class CustomApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this line has run.
        context = getApplicationContext();
        XLog.init(LogLevel.ALL);
        // The map SDK is initialised with the Application, once per process.
        SDKInitializer.initialize(this);
    }

    public static Context getContext() {
        return context;
    }
}
