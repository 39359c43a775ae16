/*
 * Models a page of event reviews as a top-level nodes list; each review has its nid, title and an
 * ImgBean holding the image src, and any of these may be null.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppAcReviewEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private ImgBean field_review_images;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public ImgBean getField_review_images() { return field_review_images; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
