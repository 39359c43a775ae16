/*
 * Holds a result list of time slots, each with id and time strings and an int reservation that
 * stays 0 when not set.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppTimeSelectEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private String id;
        private String time;
        private int reservation;

        public String getId() { return id; }
        public String getTime() { return time; }
        public int getReservation() { return reservation; }
    }
}
