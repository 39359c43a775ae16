/*
 * Models picture news as a top-level nodes list of nid, title and an image under
 * field_worknews_img, the same image key that AppCultureUnitNewsEntity uses.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppInfoPicEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private ImgBean field_worknews_img;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public ImgBean getField_worknews_img() { return field_worknews_img; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
