/*
 * Models picture entries as a top-level nodes list; each has nid, title, body text and an image
 * under field_fczs_img.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppLegacyPicEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String body;
        private ImgBean field_fczs_img;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getBody() { return body; }
        public ImgBean getField_fczs_img() { return field_fczs_img; }
    }

    /**
     * Keeps only src; a node with no image has a null ImgBean rather than one with a null src.
     */
    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
