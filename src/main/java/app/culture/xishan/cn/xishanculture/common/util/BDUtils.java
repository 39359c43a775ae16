package app.culture.xishan.cn.xishanculture.common.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;

import com.baidu.mapapi.model.LatLng;

/**
 * Distance, bearing and navigation helpers for map coordinates.
 */
public class BDUtils {

    /** Distance as text: "850m" up to 1000 m, else km such as "2.5km". */
    public static String getDistance(LatLng from, LatLng to) {
        // Truncates to whole metres before formatting, for example 850.7 m becomes "850".
        return StringTool.generateLength(String.valueOf((int) getDistanceDouble(from, to)));
    }

    /** Distance in metres. */
    public static double getDistanceDouble(LatLng from, LatLng to) {
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0] and the bearings into later slots
        // only if the array is longer.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /** Bearing in degrees (0 = north, clockwise) from point 1 to point 2; longitude comes first. */
    public static double GetAzimuth(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(radLat2);
        double x = Math.cos(radLat1) * Math.sin(radLat2) - Math.sin(radLat1) * Math.cos(radLat2) * Math.cos(dLon);
        // atan2 yields -180..180. Adding 360 and taking the remainder maps that to 0..360, so -90
        // becomes 270 (due west).
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Route from start to end in the Baidu Map app, else in any map app through a geo: link. */
    public static void startNavi(Context context, LatLng start, LatLng end, String endName) {
        // endName is URI-encoded so characters such as "|" or "&" cannot break the
        // origin/destination parameters.
        Intent baidu = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
                + start.latitude + "," + start.longitude + "|name:我的位置&destination=latlng:"
                + end.latitude + "," + end.longitude + "|name:" + Uri.encode(endName) + "&mode=driving"));
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + end.latitude + "," + end.longitude
                + "?q=" + end.latitude + "," + end.longitude + "(" + Uri.encode(endName) + ")"));
        // resolveActivity is checked first, because startActivity throws when no app handles the
        // Intent.
        if (baidu.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(baidu);
        } else if (geo.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(geo);
        } else {
            SystemUtils.showToast(context, "未找到可用的地图应用");
        }
    }
}
