/*
 * Models picture entries as a top-level nodes list; each has a title, a picture under field_360pic
 * and a link string.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppCultureUnitPicNewsEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String title;
        private ImgBean field_360pic;
        /**
         * The class has no nid field, so the link string is an entry's only reference besides its
         * title.
         */
        private String field_360link;

        public String getTitle() { return title; }
        public ImgBean getField_360pic() { return field_360pic; }
        public String getField_360link() { return field_360link; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
