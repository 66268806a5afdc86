package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * Gifts like a given one (sameGfitList), same items as the shop list.
 */
public class SameGfitListBean {

    public int code;
    public String msg;
    public List<GetConvertListBean.DataBean> data;
}
