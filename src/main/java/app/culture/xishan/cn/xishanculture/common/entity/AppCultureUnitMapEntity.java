/*
 * Models a list of culture units for a map, each with its identity, address, cover, distance and a
 * position.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppCultureUnitMapEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private String nid;
        private String title;
        private String address;
        private String cover;
        private String distance;
        private MapBean map;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getAddress() { return address; }
        public String getCover() { return cover; }
        public String getDistance() { return distance; }
        public MapBean getMap() { return map; }
    }

    /**
     * This position uses lng where the event and place detail entities use lon; both values are
     * Strings that must be parsed before use as coordinates.
     */
    public static class MapBean {
        private String lat;
        private String lng;

        public String getLat() { return lat; }
        public String getLng() { return lng; }
    }
}
