/*
 * Holds a list of nodes with id, title, chorus type and a nested image object. ishg is public and
 * has no getter, so it is read and written directly and stays 0 unless set.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class SingInfoPicEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        public int ishg;
        private String nid;
        private String title;
        private String field_chorus_type;
        private ImgBean field_worknews_img;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_chorus_type() { return field_chorus_type; }
        public ImgBean getField_worknews_img() { return field_worknews_img; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
