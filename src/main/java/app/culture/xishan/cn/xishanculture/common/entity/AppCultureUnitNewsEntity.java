/*
 * Models a news list as a top-level nodes list; each node has nid, title, created, totalcount and
 * an image under field_worknews_img.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppCultureUnitNewsEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String created;
        /**
         * totalcount sits on every node rather than on the list, and is a String, so any numeric
         * use needs parsing.
         */
        private String totalcount;
        private ImgBean field_worknews_img;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getCreated() { return created; }
        public String getTotalcount() { return totalcount; }
        public ImgBean getField_worknews_img() { return field_worknews_img; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
