/*
 * Holds a decoded reply whose data carries a list of slides, each with a picture, text, a link and
 * an optional PushMessage event.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeHotBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<SlideBean> slide;  // 轮播

        public static class SlideBean implements Serializable {
            public String slide_pic;
            public String slide_content;
            public String slide_url;
            public PushMessage event;
        }
    }
}
