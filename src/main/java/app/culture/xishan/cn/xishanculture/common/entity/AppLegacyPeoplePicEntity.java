/*
 * Models people entries as a top-level nodes list; each has nid, title, a category string, body
 * text and a photo under field_inheritor_photo.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppLegacyPeoplePicEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_ccr_category;
        /**
         * body is a plain String, and any markup in it is returned exactly as stored.
         */
        private String body;
        /**
         * The photo bean may be null.
         */
        private ImgBean field_inheritor_photo;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_ccr_category() { return field_ccr_category; }
        public String getBody() { return body; }
        public ImgBean getField_inheritor_photo() { return field_inheritor_photo; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
