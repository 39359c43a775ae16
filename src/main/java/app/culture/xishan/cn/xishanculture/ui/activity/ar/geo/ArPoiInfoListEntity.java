/*
 * Builds a fixed list of AR points of interest, each holding an id string, a name and a
 * latitude/longitude, and computes each point's distance from a center point. initList creates the
 * entries through setArPoiInfo. initDistanceList keys each distance by list position, so a key is
 * only meaningful for the list it was computed from.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import app.culture.xishan.cn.xishanculture.common.util.BDUtils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import map.baidu.ar.model.ArLatLng;
import map.baidu.ar.model.ArPoiInfo;
import map.baidu.ar.model.PoiInfoImpl;

public class ArPoiInfoListEntity {

    /**
     * Each call returns a new list of 13 entries whose postCode ids run from 2 to 14, with no id
     * 1.
     */
    public static ArrayList<PoiInfoImpl> initList(){
        ArrayList<PoiInfoImpl> arPoiInfoList = new ArrayList<>();
        PoiInfoImpl info1 = setArPoiInfo("2","大观楼",new ArLatLng(25.032141,102.681577));
        PoiInfoImpl info12 = setArPoiInfo("6","东寺塔",new ArLatLng(25.035243,102.718334));
        PoiInfoImpl info13 = setArPoiInfo("7","海口川字闸",new ArLatLng(26.032208,102.879816));
        PoiInfoImpl info14 = setArPoiInfo("8","海口杨林",new ArLatLng(24.804136,102.6158));
        PoiInfoImpl info15 = setArPoiInfo("9","金马碧鸡",new ArLatLng(25.039631,102.716156));
        PoiInfoImpl info16 = setArPoiInfo("11","石龙坝",new ArLatLng(24.85971,102.5312));

        PoiInfoImpl info2 = setArPoiInfo("3","西山龙门",new ArLatLng(24.948899,102.641529));
        PoiInfoImpl info3 = setArPoiInfo("4","华亭寺",new ArLatLng(24.977137,102.634415));
        PoiInfoImpl info4 = setArPoiInfo("5","聂耳墓",new ArLatLng(24.963814,102.640433));
        PoiInfoImpl info5 = setArPoiInfo("10","升庵祠",new ArLatLng(24.987274,102.631044));
        PoiInfoImpl info6 = setArPoiInfo("12","睡美人",new ArLatLng(24.969562,102.6341));
        PoiInfoImpl info7 = setArPoiInfo("13","西寺塔",new ArLatLng(25.035212,102.714491));
        PoiInfoImpl info8 = setArPoiInfo("14","太华寺",new ArLatLng(24.967638,102.63614));
        // Entries are created out of order but added so the list ends up in ascending id order, 2
        // through 14; index 0 holds id 2 and index 12 holds id 14.
        arPoiInfoList.add(info1);
        arPoiInfoList.add(info2);
        arPoiInfoList.add(info3);
        arPoiInfoList.add(info4);

        arPoiInfoList.add(info12);
        arPoiInfoList.add(info13);
        arPoiInfoList.add(info14);
        arPoiInfoList.add(info15);
        arPoiInfoList.add(info5);
        arPoiInfoList.add(info16);
        arPoiInfoList.add(info6);
        arPoiInfoList.add(info7);
        arPoiInfoList.add(info8);
        return arPoiInfoList;
    }

    public static HashMap<Integer,Double> initDistanceList(LatLng centerPtLatLng, List<PoiInfoImpl> listPoiInfoImpls){

        HashMap<Integer,Double> distanceMap = new HashMap<>();
        // i follows the list position, so a three-item list gives keys 0, 1 and 2, and an empty
        // list gives an empty map.
        int i = 0;
        for (PoiInfoImpl poiInfoImpl:listPoiInfoImpls) {
            // Copies the ArLatLng location into a map-library LatLng, the type
            // BDUtils.getDistanceDouble takes.
            LatLng endLatlng = new LatLng(poiInfoImpl.getPoiInfo().location.latitude,poiInfoImpl.getPoiInfo().location.longitude);
            Double distance=BDUtils.getDistanceDouble(centerPtLatLng,endLatlng);
            distanceMap.put(i,distance);
            i++;
        }
        return distanceMap;
    }

    /**
     * Wraps a new ArPoiInfo holding the name, postCode and location in a PoiInfoImpl; every other
     * ArPoiInfo field keeps its default.
     */
    private static PoiInfoImpl setArPoiInfo(String postCode,String name,ArLatLng arLatLng){
        ArPoiInfo poiInfo = new ArPoiInfo();
        poiInfo.name = name;
        poiInfo.postCode = postCode;
        poiInfo.location=arLatLng;
        PoiInfoImpl poiInfoImpl = new PoiInfoImpl(); poiInfoImpl.setPoiInfo(poiInfo);
        return poiInfoImpl;
    }
}
