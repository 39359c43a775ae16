/*
 * Holds a list of tid/name pairs. Unlike most entities here, the node fields have setters, so code
 * can build or edit nodes as well as read them.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppSelectEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String tid;
        private String name;

        public String getTid() { return tid; }
        public void setTid(String tid) { this.tid = tid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
