/*
 * Static helpers that turn values into display text and back: null-safe string and int conversion,
 * clock-style durations, metre distances, byte sizes and "time ago" labels. They also convert
 * between underscore-separated column names and camel-case accessor names. The rest are regex
 * checks for URLs, emails and blank text, a separator join, whole-file read and write, and random
 * lowercase-alphanumeric strings. The methods keep no state between calls; only the size constants
 * and the two pattern strings are shared, and toFile asks CommonUtil for free space before it
 * writes.
 */
package app.culture.xishan.cn.xishanculture.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StringTool {
    /**
     * Kept as doubles so the divisions in generateFileSize give fractional results instead of
     * truncating to whole units.
     */
    private static final double KB = 1024;
    private static final double MB = KB * 1024;
    private static final double GB = MB * 1024;
    /**
     * An optional http or https scheme, one or more dotted name pairs, then any run of path
     * characters; isUrl uses Pattern.matches, so the whole string must fit.
     */
    public static final String URL_REG_EXPRESSION = "^(https?://)?([a-zA-Z0-9_-]+\\.[a-zA-Z0-9_-]+)+(/*[A-Za-z0-9/\\-_&:?\\+=//.%]*)*";
    public static final String EMAIL_REG_EXPRESSION = "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";

    public static String ObjectToString(Object _input) {
        if (_input == null)
            return "";
        return _input.toString();
    }

    /**
     * Parses the input's toString as a decimal int; non-numeric text, a decimal point or a value
     * outside int range falls back to _default, e.g. "42" gives 42 and "4.2" gives _default.
     */
    public static int ParameterToInt(Object _input, int _default) {
        if (_input == null) {
            return _default;
        }
        int val = _default;
        try {
            val = Integer.parseInt(_input.toString());
        } catch (Exception e) {
            return _default;
        }
        return val;
    }

    /**
     * 根据当前播放位置（毫秒单位）动态生成易于人阅读的XX':'XX的形式。
     *
     * @param _mills 毫秒数
     * @return 格式化后的时间
     */
    public static String generateTime(long _mills) {
        // The milliseconds are cut to whole seconds first, e.g. 3725000 gives 3725 s, which is 1 h
        // 2 min 5 s and prints "01:02:05"; under one hour the hour field is dropped, so 65000
        // prints "01:05".
        int totalSeconds = (int) (_mills / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 将距离（以m为单位）转换为易于人阅读的形式。
     *
     * @param _source 源值
     * @return 易于人阅读的距离名。
     */
    public static String generateLength(String _source) {
        String DEFUALT_UNIT = "km";
        String SMALL_UNIT = "m";

        if (TextUtils.isEmpty(_source)) {
            return "";
        }

        // Non-numeric text makes Double.parseDouble throw NumberFormatException; values up to and
        // including 1000 return the original text plus "m", e.g. "850" gives "850m", while "1500"
        // becomes 1.5 and prints "1.5km" through double's toString, so "2000" gives "2.0km".
        double km = Double.parseDouble(_source);
        if (km <= 1000) {
            // 保留米为单位
            return _source + SMALL_UNIT;
        }

        km = km / 1000;
        return km + DEFUALT_UNIT;
    }

    /**
     * 根据当前播放位置（毫秒单位）动态生成易于人阅读的XX':'XX的形式。
     *
     * @param position 毫秒数
     * @return 格式化后的时间
     */
    public static String generateTime(int position) {
        // Same layout as the long overload, e.g. 59999 truncates to 59 s and prints "00:59".
        int totalSeconds = position / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }

    public static String gennerTime(int second) {
        // The input is already in seconds and hours are removed by the modulo, so 3661 prints
        // "01:01".
        int minutes = (second / 60) % 60;
        int seconds = second % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 动态生成文件的大小形式
     *
     * @param size 字节数
     * @return 格式化后的大小
     */
    public static String generateFileSize(long size) {
        String fileSize;
        // Sizes under 1024 print as a whole byte count, and larger ones use one decimal place,
        // e.g. 1536 gives 1.5 and "1.5KB"; String.format uses the default locale, so the decimal
        // separator can vary.
        if (size < KB) {
            fileSize = size + "B";
        } else if (size < MB) {
            fileSize = String.format("%.1f", size / KB) + "KB";
        } else if (size < GB) {
            fileSize = String.format("%.1f", size / MB) + "MB";
        } else {
            fileSize = String.format("%.1f", size / GB) + "GB";
        }
        return fileSize;
    }

    /**
     * 动态生成时间差
     *
     * @param timestamp 时间戳
     * @return 时间差描述
     */
    public static String getTimeDiff(long timestamp) {
        // The thresholds are checked from largest to smallest and the first match wins; e.g. a
        // 2-hour gap (7200000) is not above 18000000, so it lands in the minute branch as 120,
        // while 259200000 lands in the day branch as 3.
        long diffValue = System.currentTimeMillis() - timestamp;
        String timeDiff = null;

        if (diffValue > 2592000000L) {
            timeDiff = "1个月前";
        } else if (diffValue > 1814400000) {
            timeDiff = "3周前";
        } else if (diffValue > 1209600000) {
            timeDiff = "2周前";
        } else if (diffValue > 604800000) {
            timeDiff = "1周前";
        } else if (diffValue > 86400000) {
            timeDiff = (int) Math.floor(diffValue / 86400000f) + "天前";
        } else if (diffValue > 18000000) {
            timeDiff = (int) Math.floor(diffValue / 3600000f) + "小时前";
        } else if (diffValue > 60000) {
            timeDiff = (int) Math.floor(diffValue / 60000) + "分钟前";
        } else {
            timeDiff = (int) Math.floor(diffValue / 1000) + "秒前";
        }

        return timeDiff;
    }


    // 取文件类型
    public static String getFileType(String _fn) {
        // Returns everything after the first dot, so "a.tar.gz" gives "tar.gz"; with no dot,
        // indexOf gives -1, the start becomes 0 and the whole name is returned.
        int lastPoint = _fn.indexOf(".") + 1;
        int end = _fn.length();
        return _fn.substring(lastPoint, end);
    }

    /**
     * The first char is lower-cased, each char after an underscore is upper-cased and every other
     * following char is lower-cased, then the underscores are removed; e.g. "USER_NAME" gives
     * "userName", and an empty string gives "".
     */
    public static String toJavaAttributeName(String _DbColumn) {
        char cs[] = _DbColumn.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (i == 0) {
                cs[i] = Character.toLowerCase(cs[i]);
            }
            int next = i + 1;
            if (next < cs.length) {
                if (cs[i] == '_') {
                    cs[next] = Character.toUpperCase(cs[next]);
                } else {
                    cs[next] = Character.toLowerCase(cs[next]);
                }
            }
        }
        String attrName = new String(cs);
        attrName = attrName.replace("_", "");
        return attrName;
    }

    public static String toDbColumnName(String _hopeEngName) {
        StringBuffer sb = new StringBuffer(_hopeEngName);
        char cs[] = sb.toString().toCharArray();
        // start counts the underscores already inserted into sb, because cs still indexes the
        // unmodified text, e.g. "userName" gives "user_name" and a leading capital gives a leading
        // underscore, as in "Name" giving "_name".
        int start = 0;
        for (int i = 0; i < cs.length; i++) {
            byte c = (byte) cs[i];
            if (c >= 'A' && c <= 'Z') {
                sb.insert(i + start, '_');
                start++;
            }
        }
        String attributeName = sb.toString().toLowerCase();
        return attributeName;
    }

    public static String asserGetMethodName(String _dbColumn) {
        StringBuffer sb = new StringBuffer(16);
        // The name must be non-empty, since cs[0] is written; "userName" gives "getUserName".
        char cs[] = _dbColumn.toCharArray();
        cs[0] = Character.toUpperCase(cs[0]); // UpperCase
        String getter = new String(cs);
        return sb.append("get").append(getter).toString();
    }

    public static String asserSetMethodName(String _dbColumn) {
        StringBuffer sb = new StringBuffer(16);
        // Same as asserGetMethodName but with the "set" prefix, so "userName" gives "setUserName".
        char cs[] = _dbColumn.toCharArray();
        cs[0] = Character.toUpperCase(cs[0]); // UpperCase
        String getter = new String(cs);
        return sb.append("set").append(getter).toString();
    }

    public static boolean isUrl(String _str) {
        // Unlike isEmail, null is rejected here.
        if (_str == null) {
            return false;
        }
        return Pattern.matches(URL_REG_EXPRESSION, _str);
    }

    /**
     * 判断某个字符串是否合法的邮件地址，null视为合法
     *
     * @param _str 源字符串
     * @return 是否合法
     */
    public static boolean isEmail(String _str) {
        if (_str == null) {
            return true;
        }
        return Pattern.matches(EMAIL_REG_EXPRESSION, _str);
    }


    /**
     * 　* 判断某个字符串是否为空格、空字符串、null
     * 　*
     * 　* @param str
     * 　*            Source String <br/>
     * 　* @return true for isBlank String <br/>
     */

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        } else {
            // The pattern has to match the whole string, so "" counts as blank as well as
            // whitespace-only text.
            return Pattern.matches("\\s*", str);
        }
    }

    /**
     * 取分隔符连接的字符串总表达式,跟PERL相似
     *
     * @param _separator 分隔符
     * @param _source    源表达式
     * @return String
     */
    public static String join(String _separator, Object[] _source) {
        // Null entries are skipped together with the separator that would follow them, e.g. {"a",
        // null, "b"} with "," gives "a,b".
        if (_source == null || _source.length == 0) {
            return "";
        }

        if (_separator == null) {
            _separator = "";
        }

        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < _source.length; i++) {
            if (_source[i] != null) {
                buff.append(_source[i].toString());
                if (i != _source.length - 1) {
                    buff.append(_separator);
                }
            }
        }
        return buff.toString();
    }

    /******************************
     * 文件相关
     *******************/
    public static String fromFile(File _f) throws IOException {
        InputStream is = new FileInputStream(_f);
        // TODO warning check memory
        byte buffer[] = new byte[is.available()];
        is.read(buffer);
        is.close();
        // The bytes are decoded with the platform default charset, the same one toFile uses when
        // encoding.
        return new String(buffer);
    }

    public static void toFile(File _f, String _content) throws IOException {
        // check available space; skip writing when there is not enough
        if (CommonUtil.enoughSpaceOnPhone(_content.getBytes().length)) {
            // FileOutputStream replaces any existing content of _f rather than appending.
            FileOutputStream os = new FileOutputStream(_f);
            os.write(_content.getBytes());
            os.close();
        }
    }

    /********************************
     * other
     ***********************/
    // 取随机字符串
    public static String getRandom(int length) {
        System.out.println();
        String val = "";
        // length为生成字符串的长度
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly by Math.random from these 36 letters and digits; a
            // length of zero or less returns "".
            String str = "abcdefghijklmnopqrstuvwxyz1234567890";
            // 取到的字符串的位置
            int num = (int) (Math.random() * str.length());
            // char为获得字符串该位置的字符
            char charAt = str.charAt(num);

            val += charAt;
        }
        return val;
    }



    public static boolean isEmpty(CharSequence str) {
        // Unlike isBlank, whitespace-only text is not empty here.
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
