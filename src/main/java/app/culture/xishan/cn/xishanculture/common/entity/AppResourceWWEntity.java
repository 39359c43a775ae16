/*
 * Read-only holder for a list of nodes whose cover is a nested object rather than a string.
 * Callers reach the image through getField_culture_show_cover().getSrc(), which throws when that
 * object is null.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppResourceWWEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private ImgBean field_culture_show_cover;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public ImgBean getField_culture_show_cover() { return field_culture_show_cover; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
