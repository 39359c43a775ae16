/*
 * Models a news list as a top-level nodes list; each node has nid, title, created, a category
 * string and a cover image.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppLegacyMlNewsEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String created;
        private String field_ml_category;
        /**
         * The cover is an ImgBean; a node without one returns null here, not an empty bean.
         */
        private ImgBean field_mlcover;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getCreated() { return created; }
        public String getField_ml_category() { return field_ml_category; }
        public ImgBean getField_mlcover() { return field_mlcover; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
