/*
 * Read-only holder for a list of video nodes, each carrying an id, a title, a cover and a video
 * value as plain strings. getNodes returns null when no list was set.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppResourceVideoEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_video_cover;
        private String field_video;

        public String getNid() { return nid; }
        public String getTitle() { return title; }
        public String getField_video_cover() { return field_video_cover; }
        public String getField_video() { return field_video; }
    }
}
