/*
 * Holds nodes that each carry a list of startup image objects. A path is reached as
 * getNodes().get(i).getField_startup_images().get(j).getSrc().
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppSplashEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() { return nodes; }

    public static class NodesBean {
        private List<ImgBean> field_startup_images;

        public List<ImgBean> getField_startup_images() { return field_startup_images; }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() { return src; }
    }
}
