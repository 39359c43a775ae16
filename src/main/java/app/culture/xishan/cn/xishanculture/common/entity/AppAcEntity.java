/*
 * Models an event listing whose result carries two lists: event nodes wrapped one level down
 * inside events, and review items held directly in events_review_video. Nodes and reviews share
 * the ImgBean type for their pictures. Every getter hands back its raw field, so any list or
 * nested bean may be null.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppAcEntity {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private EventsBean events;
        /**
         * Unlike events, this list is not wrapped in a bean with a nodes field, so it is read
         * straight from the result.
         */
        private List<ReviewBean> events_review_video;

        public EventsBean getEvents() { return events; }
        public List<ReviewBean> getEvents_review_video() { return events_review_video; }
    }

    public static class EventsBean {
        private List<EventBean> nodes;

        public List<EventBean> getNodes() { return nodes; }
    }

    public static class EventBean {
        private String nid;
        private String title;
        private String field_event_date;
        private String field_event_location;
        private String field_event_type;
        private String field_event_status;
        private ImgBean field_event_cover;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_event_date() { return field_event_date; }
        public String getField_event_location() { return field_event_location; }
        public String getField_event_type() { return field_event_type; }
        public String getField_event_status() { return field_event_status; }
        public ImgBean getField_event_cover() { return field_event_cover; }
    }

    public static class ReviewBean {
        private String nid;
        private String title;
        private ImgBean field_review_images;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public ImgBean getField_review_images() { return field_review_images; }
    }

    /**
     * Only the image's src is kept.
     */
    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
