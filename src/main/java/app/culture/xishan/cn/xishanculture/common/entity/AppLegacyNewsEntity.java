/*
 * Models a news list as a top-level nodes list whose nodes carry two creation strings, created and
 * created_1, a type string and two image fields.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppLegacyNewsEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String created;
        private String created_1;
        private String field_culture_type;
        /**
         * Each image getter returns only its own field, with no fallback to the other, so a caller
         * picking an image must null-check both.
         */
        private ImgBean field_culture_cover;
        private ImgBean field_worknews_img;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getCreated() { return created; }
        public String getCreated_1() { return created_1; }
        public String getField_culture_type() { return field_culture_type; }
        public ImgBean getField_culture_cover() { return field_culture_cover; }
        public ImgBean getField_worknews_img() { return field_worknews_img; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
