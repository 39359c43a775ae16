/*
 * Holds a list of nodes with an id, a title, an ethnic group string and a nested image object
 * whose src is the image path. The image object may be null, so check it before calling getSrc.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class MzwhEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_ethnic_group;
        private ImgBean field_image;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_ethnic_group() { return field_ethnic_group; }
        public ImgBean getField_image() { return field_image; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
