/*
 * Models branch entries as a top-level nodes list; each has nid, title and a cover image under
 * field_branch_cover whose src may be null.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppInfoBranchPicNewsEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private ImgBean field_branch_cover;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public ImgBean getField_branch_cover() { return field_branch_cover; }
    }

    /**
     * Only src is kept.
     */
    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
