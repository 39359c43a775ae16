/*
 * Response holder with a status and a result whose fields are public and read directly. The result
 * holds a title, content, a related event, audio and image lists, a video cover, and the playAuth
 * and videoId strings.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.io.Serializable;
import java.util.List;

public class SingDetailEntity {
    private String status;
    private ResultBean result;

    public String getStatus() { return status; }
    public ResultBean getResult() { return result; }

    public static class ResultBean {
        public String title;
        public String content;
        public RelatedEventBean related_event;
        public List<AudioBean> audios;
        public List<ImageBean> images;
        public String video_cover;
        public String playAuth;
        public String videoId;

        public static class AudioBean {
            public String src;
            public String name;
        }

        /**
         * Only ImageBean implements Serializable, so its items can be passed as Serializable
         * extras; the other beans cannot.
         */
        public static class ImageBean implements Serializable {
            public String src;
        }

        public static class RelatedEventBean {
            public String title;
            public String nid;
        }
    }
}
