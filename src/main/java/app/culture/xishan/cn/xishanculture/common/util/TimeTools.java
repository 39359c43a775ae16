/*
 * Static date and time helpers built on SimpleDateFormat and Calendar. They re-format date strings
 * into shorter patterns, format epoch milliseconds, build relative chat labels for today and the
 * two days before, compute differences between parsed times, and turn strings into Date, Calendar
 * or java.sql.Date values. No formatter is shared between calls; each method builds its own, so
 * results follow the default time zone and locale at the time of the call. The chat-time methods
 * rely on daysBeforeToday, and getDayCount relies on getCalendarByStrShort and strToDate to snap
 * both ends to midnight before subtracting.
 */
package app.culture.xishan.cn.xishanculture.common.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTools {
    private TimeTools() {
    }

    private static final String DEFAULT_DATE_TIME_FOMRAT = "yyyyMMddhhmmss";

    /**
     * 去掉时分秒/
     *
     * @param str
     * @return
     */
    public static String getDay(String str) {
        // SimpleDateFormat.parse reads from the start and may leave trailing text unread, so text
        // such as "12-25 10:30" parses and returns "12-25".
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date);
    }

    /**
     * 去掉秒后面的
     *
     * @param str
     * @return
     */
    public static String getTime(String str) {
        // Parsing stops after the minutes, so a value ending in "03:04:05" comes back ending in
        // "03:04".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date);
    }


    /**
     * 获得YYYY-MM-dd格式的时间
     *
     * @param str
     * @return
     */
    public static String getYTime(String str) {
        // Unlike getDay and getTime, a parse failure here returns "" instead of formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(str);
            String time = sdf.format(date);
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得YYYY年MM月dd日格式的时间
     *
     * @param str
     * @return
     */
    public static String getCYTime(String str) {
        // The same pattern is used to parse and to format, so the input must already use the
        // year/month/day characters; a hyphenated date returns "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = sdf.parse(str);
            String time = sdf.format(date);
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取小时和分钟
     *
     * @param str
     * @return
     */
    public static String getHourAndMin(String str) {
        // Keeps only the leading hours and minutes, e.g. "09:30:15" gives "09:30".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date);
    }

    /**
     * 获取月日
     */
    public static String getDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * 获取完整时间
     */
    public static String getTime(long time) {
        // Two-digit year, so this is the short form that getChatTime(long) falls back to for older
        // times.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 获取时分
     */
    public static String getHourAndMin(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 获取聊天时间 如果是最近三天的则显示  昨天 12:12， 前天 12：12   如果是其前面的日期则显示23-12-20  12:12
     *
     * @param time
     * @return
     */
    public static String getChatTime(long time) {

        // Whole calendar dates are compared. Any day other than today, yesterday or the day before
        // uses the full yy-MM-dd form.
        int day = daysBeforeToday(new Date(time));
        String result = "";
        // Each label is the today, yesterday or day-before word, a space and HH:mm; times from
        // three or more days ago, or in the future, give -1 and use the full form.
        switch (day) {
            case 0:
                result = "今天 " + getHourAndMin(time);
                break;
            case 1:
                result = "昨天 " + getHourAndMin(time);
                break;
            case 2:
                result = "前天 " + getHourAndMin(time);
                break;
            default:
                result = getTime(time);
                break;
        }
        return result;

    }

    /**
     * Compares yyyy-MM-dd text of the target with today, then steps the calendar back one day at a
     * time, up to three times; comparing calendar dates instead of elapsed milliseconds means
     * 23:59 yesterday against 00:01 today still gives 1.
     */
    private static int daysBeforeToday(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String target = sdf.format(date);
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            if (sdf.format(c.getTime()).equals(target)) {
                return i;
            }
            c.add(Calendar.DATE, -1);
        }
        return -1;
    }

    /**
     * Splits the difference into days and the leftover hours, minutes and seconds, prints them,
     * and returns only the leftover hours; e.g. 26 h 30 min gives day 1 and returns 2, and a parse
     * failure returns 0.
     */
    public long dateDiff(String startTime, String endTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long day = 0, hour = 0, min = 0, sec = 0;
        try {
            long diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * 获取聊天时间 如果是最近三天的则显示  昨天 12:12， 前天 12：12   如果是其前面的日期则显示2023-12-20  12:12
     *
     * @param str
     * @return
     */
    public static String getChatTime(String str) {
        // A two-digit year is read against SimpleDateFormat's rolling century window; dates older
        // than the day before yesterday are re-formatted with a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int day = daysBeforeToday(date);
        String result = "";
        switch (day) {
            case 0:
                result = "今天 " + getHourAndMin(date.getTime());
                break;
            case 1:
                result = "昨天 " + getHourAndMin(date.getTime());
                break;
            case 2:
                result = "前天 " + getHourAndMin(date.getTime());
                break;
            default:
                result = getSystemDateTime("yyyy-MM-dd HH:mm", date);
                break;
        }
        return result;
    }

    /**
     * 返回时间相差，结果的单位由unit控制
     *
     * @param startTime
     * @param endTime
     * @param startEndFormat 时间字符串基式
     * @param unit           包括day hour min sec
     * @return
     */
    public static long dateDiff(String startTime, String endTime, String startEndFormat, String unit) {
        // hour, min and sec are remainders within the next larger unit, not totals: 90061000 ms is
        // 1 d 1 h 1 min 1 s, so "hour" returns 1 rather than 25. An unrecognised unit returns the
        // raw milliseconds, a parse failure returns 0, and unit must be non-null.
        SimpleDateFormat sdf = new SimpleDateFormat(startEndFormat);
        long day = 0, hour = 0, min = 0, sec = 0;
        long result = 0;
        try {
            long diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();

            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            if (unit.equals("day")) {
                result = day;
            } else if (unit.equals("hour")) {
                result = hour;
            } else if (unit.equals("min")) {
                result = min;
            } else if (unit.equals("sec")) {
                result = sec;
            } else {
                result = diff;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @return String格式化后的当前系统时间
     */
    public static String getSystemDateTime() {
        // Gives a compact stamp with no separators, in the default pattern above.
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_TIME_FOMRAT);
        return sdf.format(new Date());
    }

    /**
     * @return 根据传入的时间基式返回String格式化后的当前系统时间
     */
    public static String getSystemDateTime(String _format) {
        SimpleDateFormat sdf = new SimpleDateFormat(_format);
        return sdf.format(new Date());
    }

    /**
     * @param date
     * @param _format
     * @return 返回的formatDateString
     */
    public static String getSystemDateTime(String _format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(_format);
        return sdf.format(date);
    }

    /**
     * @return Date
     */
    public static Date parseStringToDate(String dateStr) {
        // The argument is parsed as a yyyy-MM-dd date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Returns null on failure instead of throwing, so callers must check.
            return df.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @param date
     * @return String
     */
    public static String parseBrithday2String(Date date) {

        // The pattern starts with a space, so the result carries a leading space.
        SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String parse2String(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            // Parsing and formatting use the same pattern, so seconds or any later text are
            // dropped; a parse failure gives "".
            return sdf1.format(sdf1.parse(date));
        } catch (ParseException e) {
            return "";
        }

    }

    /**
     * @param date
     * @param _format
     * @return Date
     */
    public static Date parseStringToDate(String date, String _format) {
        SimpleDateFormat sdf = new SimpleDateFormat(_format);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return Date
     */
    public static Date parseSimpleStringToDate(String dateStr) {
        // The text parsed has " 00:00:00" appended to it, to fit the yyyy-MM-dd HH:mm:ss pattern.
        String newDateStr = dateStr;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            newDateStr += " 00:00:00";
            return df.parse(newDateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String parseDateToString(Date date, String datePattern) {
        SimpleDateFormat df = new SimpleDateFormat(datePattern);
        return df.format(date);
    }

    /**
     * 按给定格式格式化当前时间
     *
     * @param dateStr 格式
     * @return
     */
    public static String parseCurrentDateToLongString(String dateStr) {
        // The argument is a pattern, not a date, e.g. "yyyy" returns the current year.
        SimpleDateFormat df = new SimpleDateFormat(dateStr);
        Date date = new Date();
        return df.format(date);
    }

    /*
     *获取当前日期在本月中的天数
     */
    public static int getDateByMonth() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Day of the month, 1 to 31.
        return calendar.get(Calendar.DATE);
    }

    public static int getDayByWeek() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7; subtracting 1 gives Monday 1 to
        // Saturday 6, and Sunday's 0 is mapped to 7, giving a Monday-first 1 to 7.
        if ((calendar.get(Calendar.DAY_OF_WEEK) - 1) == 0) {
            return 7;
        } else {
            return (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        }
    }

    /**
     * 字符串to日期  yyyy-MM-dd HH:mm:ss.SSS为模式
     *
     * @param s
     * @return
     */
    public static Calendar strToDate(String s) {
        // The text must match the full pattern, including milliseconds; the ParsePosition form of
        // parse reports failure by returning null rather than throwing ParseException.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        ParsePosition pos = new ParsePosition(0);
        Calendar c = Calendar.getInstance();
        c.setTime((Date) sf.parse(s, pos));
        return c;
    }

    /**
     * yyyy-MM-dd格式字符串to日期
     *
     * @param s
     * @return
     */
    public static Calendar getCalendarByStrShort(String s) {
        // Appends midnight with milliseconds so a plain yyyy-MM-dd string fits strToDate's
        // pattern.
        return strToDate((new StringBuilder(String.valueOf(s))).append(" 00:00:00.000").toString());
    }

    public static int getDayCount(Date fromDate, Date toDate) {
        // Both dates are formatted to yyyy-MM-dd and re-read at midnight to drop the time of day;
        // the count excludes the end, so two times on the same day give 0.
        Calendar startTime = getCalendarByStrShort(
                (new SimpleDateFormat("yyyy-MM-dd")).format(fromDate));
        Calendar endTime = getCalendarByStrShort(
                (new SimpleDateFormat("yyyy-MM-dd"))
                        .format(toDate));
        return (int) ((endTime.getTimeInMillis() - startTime
                .getTimeInMillis()) / 86400000L);
    }

    public static int getDayCount(String from, String to) {
        Calendar startTime = getCalendarByStrShort(from);
        Calendar endTime = getCalendarByStrShort(to);
        // Unlike the Date overload, 1 is added so both ends count: the same string gives 1, and
        // the 1st to the 3rd gives 3.
        return (int) ((endTime.getTimeInMillis() - startTime
                .getTimeInMillis()) / 86400000L + 1L);
    }

    /**
     * 获取年份
     *
     * @param date 日期
     * @return 年份
     */
    public static int getYear(Date date) {
        int year = 2000;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取月份（1-12）
     *
     * @param date 日期
     * @return 月份
     */
    public static int getMonth(Date date) {
        int month = 0;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
        month = c.get(Calendar.MONTH) + 1;
        return month;
    }


    /**
     * 当前时间
     *
     * @return
     */

    public static java.sql.Date getSQLdate() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String dateString = formatter.format(new Date());

        // Formatting today as yyyy-MM-dd and reading it back through java.sql.Date.valueOf leaves
        // a value with no time of day.
        java.sql.Date date = java.sql.Date.valueOf(dateString.toString());

        return date;
    }

    /**
     * 指定时间
     *
     * @return
     */

    public static java.sql.Date getSQLDate(String _date) {

        // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException
        // otherwise.
        return java.sql.Date.valueOf(_date);
    }

    /**
     * 获取当天的开始时间
     *
     * @return
     */
    public static String getStringDateStart() {

        // Text bounds for the current day, built from the current date in the default time zone.
        return TimeTools.getSystemDateTime("yyyy-MM-dd") + " 00:00:00";
    }

    /**
     * 获取当天的结束时间
     *
     * @return
     */
    public static String getStringDateEnd() {

        return TimeTools.getSystemDateTime("yyyy-MM-dd") + " 23:59:59";
    }

    public static String getYesterdayDate() {
        try {
            Date d = new Date();

            // Steps back a fixed 24 hours and keeps the locale text before the first space; if
            // that text has no space, indexOf gives -1, substring throws, and null is returned.
            d.setTime(d.getTime() - 24 * 60 * 60 * 1000);
            return d.toLocaleString().substring(0, d.toLocaleString().indexOf(" "));
        } catch (Exception e) {
            return null;
        }

    }

    public static String getTodayDate() {
        try {
            Date d = new Date();
            return d.toLocaleString().substring(0, d.toLocaleString().indexOf(" "));
        } catch (Exception e) {
            return null;
        }

    }

    public static boolean compareTime(String time1, String time2)
            throws ParseException {
        boolean before = false;
        // "HH" is the 24-hour field, so hours 00–23 are read as written. Equal
        // times give false.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A ParseException from either value reaches the caller, since this method declares it
        // instead of catching it.
        Date date1 = df.parse(time1);
        Date date2 = df.parse(time2);
        if (date1.before(date2)) {
            before = true;
        }
        return before;

    }
}
