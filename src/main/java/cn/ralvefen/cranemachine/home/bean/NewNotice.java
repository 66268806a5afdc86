package cn.ralvefen.cranemachine.home.bean;

/**
 * 跑马灯的一条公告, 也是 IM 消息 (type 12) 里的 new_notice
 */
public class NewNotice {
    public String id;
    public String avatar;
    public String content;
}
