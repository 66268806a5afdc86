package cn.ralvefen.cranemachine.mine.bean;

/**
 * Answer to an avatar upload: the addresses of the new picture.
 */
public class GetHeadingBean {

    /**
     * code : 0
     * msg :
     * data : {"avatar":"","avatar_thumb":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String avatar;
        public String avatar_thumb;
    }
}
