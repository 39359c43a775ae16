/*
 * Read-only holder for one page of search results plus a pager. Each node carries its id, title,
 * type, created and type_machine values as strings.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppSearchEntity {
    private List<NodesBean> nodes;
    private PagerBean pager;

    public List<NodesBean> getNodes() { return nodes; }
    public PagerBean getPager() { return pager; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String type;
        private String created;
        private String type_machine;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getType() { return type; }
        public String getCreated() { return created; }
        public String getType_machine() { return type_machine; }
    }

    public static class PagerBean {
        /**
         * The total arrives as a String, so callers must parse it before comparing it or doing
         * arithmetic with it.
         */
        private String count;

        public String getCount() { return count; }
    }
}
