/*
 * Response holder with a status string and a result split into upcoming and past lists of events.
 * Each event carries id, title, cover, location, date, time and a map point, and past events reuse
 * the upcoming fields by inheritance.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppUserAcEntity {
    private String status;
    private ResultBean result;

    public String getStatus() { return status; }
    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private List<UpcomingBean> upcoming;
        private List<BypastBean> bypast;

        public List<UpcomingBean> getUpcoming() { return upcoming; }
        public List<BypastBean> getBypast() { return bypast; }

        public static class UpcomingBean {
            private String nid;
            private String title;
            private String cover;
            private String location;
            private String date;
            private String time;
            /**
             * A nested object, so it can be null even when the other fields are set; check it
             * before calling getLat or getLon.
             */
            private MapBean map;

            public String getNid() { return nid; }
            public String getTitle() { return title; }
            public String getCover() { return cover; }
            public String getLocation() { return location; }
            public String getDate() { return date; }
            public String getTime() { return time; }
            public MapBean getMap() { return map; }
        }

        /** A past event has the same fields as an upcoming one. */
        public static class BypastBean extends UpcomingBean {
        }
    }

    public static class MapBean {
        /**
         * Coordinates stay Strings, so parse them to numbers before building a map point or
         * measuring a distance.
         */
        private String lat;
        private String lon;

        public String getLat() { return lat; }
        public String getLon() { return lon; }
    }
}
