/*
 * Models an activity list as a top-level nodes list of events. Each node carries the event fields
 * of AppAcMoreEntity plus field_event_type and field_event_limit.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppActivityEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_event_date;
        private String field_event_location;
        private String field_event_type;
        /**
         * The limit is kept as a String, so turning it into a number needs a parse that copes with
         * null or non-numeric text.
         */
        private String field_event_limit;
        private String field_event_status;
        /**
         * The cover is read through getSrc() on this ImgBean, which may itself be null.
         */
        private ImgBean field_event_cover;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_event_date() { return field_event_date; }
        public String getField_event_location() { return field_event_location; }
        public String getField_event_type() { return field_event_type; }
        public String getField_event_limit() { return field_event_limit; }
        public String getField_event_status() { return field_event_status; }
        public ImgBean getField_event_cover() { return field_event_cover; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
