/*
 * Holds the detail of one place as a single result: texts such as fee, phone, area, seats and
 * tags, a list of image strings, a list of reservation dates and a map position.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppPlaceDetailEntity {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private String title;
        private String fee;
        private String summary;
        private String location;
        private String phone;
        private String area;
        private String seats;
        private String tags;
        /**
         * Images here are plain Strings, not the ImgBean wrapper that the list entities use.
         */
        private List<String> images;
        private List<ReservationsBean> reservations;
        private MapBean map;

        public String getTitle() { return title; }
        public String getFee() { return fee; }
        public String getSummary() { return summary; }
        public String getLocation() { return location; }
        public String getPhone() { return phone; }
        public String getArea() { return area; }
        public String getSeats() { return seats; }
        public String getTags() { return tags; }
        public List<String> getImages() { return images; }
        public List<ReservationsBean> getReservations() { return reservations; }
        public MapBean getMap() { return map; }
    }

    /**
     * A date is split into year, month and day Strings, so building a date means parsing all
     * three, and any of them may be null.
     */
    public static class ReservationsBean {
        private String year;
        private String month;
        private String day;

        public String getYear() { return year; }
        public String getMonth() { return month; }
        public String getDay() { return day; }
    }

    public static class MapBean {
        /**
         * lat and lon are Strings, as in AppAcDetailEntity.
         */
        private String lat;
        private String lon;

        public String getLat() { return lat; }
        public String getLon() { return lon; }
    }
}
