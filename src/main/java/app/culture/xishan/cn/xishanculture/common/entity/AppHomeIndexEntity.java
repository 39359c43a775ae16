/*
 * Models the home page as one result holding five sections: slideshow, events, event reviews,
 * space reservations and front news. Each section is a bean whose nodes list holds that section's
 * items. Reaching an item therefore takes result, then section, then nodes, then the item, and
 * every step may be null because the getters return raw fields. All sections that have pictures
 * share one ImgBean type that keeps only src.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppHomeIndexEntity {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    /**
     * A section missing from the data leaves its getter null, and the other sections are
     * unaffected.
     */
    public static class ResultBean {
        private SlideshowBean slideshow;
        private EventsBean events;
        private EventsReviewBean events_review;
        private SpaceReservationBean space_reservation;
        private FrontnewsBean frontnews;

        public SlideshowBean getSlideshow() { return slideshow; }
        public EventsBean getEvents() { return events; }
        public EventsReviewBean getEvents_review() { return events_review; }
        public SpaceReservationBean getSpace_reservation() { return space_reservation; }
        public FrontnewsBean getFrontnews() { return frontnews; }
    }

    public static class SlideshowBean {
        private List<SlideBean> nodes;

        public List<SlideBean> getNodes() { return nodes; }
    }

    public static class SlideBean {
        private String nid;
        private String title;
        /**
         * The slide picture is in field_slide; its src is the image address.
         */
        private ImgBean field_slide;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public ImgBean getField_slide() { return field_slide; }
    }

    public static class EventsBean {
        private List<EventBean> nodes;

        public List<EventBean> getNodes() { return nodes; }
    }

    /**
     * Has the same fields as AppAcEntity.EventBean but is a separate type, so the two cannot be
     * assigned to each other.
     */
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

    public static class EventsReviewBean {
        private List<ReviewBean> nodes;

        public List<ReviewBean> getNodes() { return nodes; }
    }

    public static class ReviewBean {
        private String nid;
        private String title;
        private ImgBean field_review_images;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public ImgBean getField_review_images() { return field_review_images; }
    }

    public static class SpaceReservationBean {
        private List<SpaceBean> nodes;

        public List<SpaceBean> getNodes() { return nodes; }
    }

    /**
     * Spaces expose their location as field_location and their picture as field_space_img.
     */
    public static class SpaceBean {
        private String nid;
        private String title;
        private String field_location;
        private ImgBean field_space_img;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_location() { return field_location; }
        public ImgBean getField_space_img() { return field_space_img; }
    }

    public static class FrontnewsBean {
        private List<NewsBean> nodes;

        public List<NewsBean> getNodes() { return nodes; }
    }

    /**
     * News items have no image field, only nid and title.
     */
    public static class NewsBean {
        private String nid;
        private String title;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
    }

    /**
     * Shared by slides, events, reviews and spaces. An item whose picture field is null has no
     * ImgBean at all, so check the bean before calling getSrc().
     */
    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
