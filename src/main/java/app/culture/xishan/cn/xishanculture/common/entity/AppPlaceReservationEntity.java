/*
 * Models a reservable place list with the same node fields as AppPlaceEntity: nid, title,
 * location, area and an image. The two types are separate, so one cannot be assigned to the other.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppPlaceReservationEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_location;
        private String field_area;
        private ImgBean field_space_img;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_location() { return field_location; }
        public String getField_area() { return field_area; }
        public ImgBean getField_space_img() { return field_space_img; }
    }

    /**
     * Only src is kept.
     */
    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
