package cn.ralvefen.cranemachine.mine.bean;

/**
 * One tab of my gifts: its title and the status it lists (sent as type with giftList).
 */
public class GiftDataBean {

    public String title;
    public String status;

    public GiftDataBean(String title, String status) {
        this.title = title;
        this.status = status;
    }
}
