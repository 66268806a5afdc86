/*
 * Server answer with code, msg and a list of customer-service options, each an id and a title.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 客服选项列表
 */
public class PersonServiceBean {

    public int code;
    public String msg;
    public List<item> data;

    public static class item {
        public String id;
        public String title;
    }
}
