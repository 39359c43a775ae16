/*
 * Models a question list as a top-level nodes list; each entry is keyed by uuid rather than the
 * nid that the other list entities use.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppQuestionEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String uuid;
        private String title;
        private String created;

        public String getUuid() { return uuid; }
        public String getTitle() { return title; }
        public String getCreated() { return created; }
    }
}
