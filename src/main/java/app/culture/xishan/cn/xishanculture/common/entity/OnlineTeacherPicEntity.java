/*
 * Holds a list of nodes with id, title, author, show type and two optional cover objects. genImg
 * picks whichever cover is set, so callers get one image object whatever kind of item the node is.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class OnlineTeacherPicEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_author;
        private String field_work_show_type;
        private ImgBean field_video_cover;
        private ImgBean field_culture_show_cover;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_author() { return field_author; }
        public String getField_work_show_type() { return field_work_show_type; }

        // Video list items carry field_video_cover, work-show items field_culture_show_cover.
        public ImgBean genImg() {
            // The video cover wins when both are set. When neither is set, a fresh ImgBean with a
            // null src is returned, so genImg never returns null but callers must still handle a
            // null src.
            if (field_video_cover != null) return field_video_cover;
            return field_culture_show_cover != null ? field_culture_show_cover : new ImgBean();
        }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
