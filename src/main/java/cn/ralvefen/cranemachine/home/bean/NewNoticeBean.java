/*
 * Response envelope wrapping a list of NewNotice entries.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * 跑马灯公告列表 (get_new_notice)
 */
public class NewNoticeBean {

    public int code;
    public String msg;
    public List<NewNotice> data;
}
