package app.culture.xishan.cn.xishanculture.common.constant;

import android.os.Environment;

import java.util.regex.Matcher;

// App-wide constants: the server host, the server.url redirect and the storage folders.
public final class SystemConfig {

    /**
     * The constants below are built from this host once, at class load. A URL is redirected only
     * when it passes through url().
     */
    public static final String HOST = "http://203.0.113.10";
    /** Web pages of a node: content/<nid>, form/<uuid>. */
    public static final String WEB_NODE_URL = HOST + "/sywhApp/node/";
    /** Latest version check, used by UpdateApk. */
    public static final String UPDATE_URL = HOST + "/api/app/version";

    // A URL on either server host goes to the system property server.url when it is set.
    public static String url(String url) {
        String server = System.getProperty("server.url");
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // The lookahead keeps "1" from matching the start of ".12" or ".100". quoteReplacement
        // makes a "$" or "\" in server literal instead of a group reference.
        return url.replaceFirst("^http://203\\.0\\.113\\.(10|1)(?![0-9])", Matcher.quoteReplacement(server));
    }

    /**
     * These paths are fixed when the class loads. Each ends in "/", so a file name can be appended
     * directly.
     */
    public static final class AndroidConfig {
        public static final String FILEROOT = Environment.getExternalStorageDirectory().getPath() + "/xishanculture/";
        public static final String FILERESOURCES = FILEROOT + "resources/";
        public static final String FILECONFIG = FILEROOT + "config/";
        public static final String FILEREBG = FILEROOT + "bg/";
        public static final String FILEREHEADIMG = FILEROOT + "headimg/";
        public static final String FILEDB = FILEROOT + "db/";
        public static final String FILEPLUGIN = FILEROOT + "plugin/";
        public static final String FILEREVIDEO = FILEROOT + "video/";
        public static final String FILERESOUND = FILEROOT + "sound/";
    }
}
