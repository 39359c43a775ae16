/*
 * Holds the detail of one event as a single result: its texts, status fields and a map position,
 * read through getters only. Nothing in the class assigns a field, so each getter returns null
 * until the object is filled from outside. A caller reaching getResult().getMap().getLat() must
 * check every step for null.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppAcDetailEntity {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private String enrolled_status;
        private String time;
        private String location;
        private String fee;
        private String cover;
        private String title;
        private String limit;
        private String type;
        private String like;
        private String summary;
        private String sponsor;
        private String tip;
        private String status;
        private MapBean map;

        public String getEnrolled_status() { return enrolled_status; }
        public String getTime() { return time; }
        public String getLocation() { return location; }
        public String getFee() { return fee; }
        public String getCover() { return cover; }
        public String getTitle() { return title; }
        public String getLimit() { return limit; }
        public String getType() { return type; }
        public String getLike() { return like; }
        public String getSummary() { return summary; }
        public String getSponsor() { return sponsor; }
        public String getTip() { return tip; }
        public String getStatus() { return status; }
        public MapBean getMap() { return map; }
    }

    public static class MapBean {
        /**
         * Latitude and longitude stay Strings, so a caller needing numbers must parse them and
         * handle null or text that does not parse.
         */
        private String lat;
        private String lon;

        public String getLat() { return lat; }
        public String getLon() { return lon; }
    }
}
