/*
 * Models resource entries as a top-level nodes list with nid, title, a level string and an image.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppResourceVPEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_attraction_level;
        private ImgBean field_image;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_attraction_level() { return field_attraction_level; }

        /**
         * Returns the stored image, or a new empty ImgBean on each call when none is stored. As a
         * result, genImg().getSrc() never throws on a missing image and yields null instead.
         */
        public ImgBean genImg() { return field_image != null ? field_image : new ImgBean(); }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
