/*
 * Models resource news as a top-level nodes list of nid, title and created, all Strings that read
 * null when absent.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppResourceNewsEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String created;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getCreated() { return created; }
    }
}
