/*
 * Models staff entries as a top-level nodes list; each has nid, name, position and a photo under
 * field_photo.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppInfoWorkerPicEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String name;
        private String position;
        /**
         * The photo is an ImgBean that may be null, and only its src is kept.
         */
        private ImgBean field_photo;

        public String getNid() { return nid; }
        public String getName() { return name; }
        public String getPosition() { return position; }
        public ImgBean getField_photo() { return field_photo; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
