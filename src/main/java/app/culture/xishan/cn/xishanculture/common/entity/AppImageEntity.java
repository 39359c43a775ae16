/*
 * Models an image list as result, then images, with each image holding only a src; each step may
 * be null.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

public class AppImageEntity {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private List<ImagesBean> images;

        public List<ImagesBean> getImages() { return images; }
    }

    public static class ImagesBean {
        private String src;

        public String getSrc() { return src; }
    }
}
