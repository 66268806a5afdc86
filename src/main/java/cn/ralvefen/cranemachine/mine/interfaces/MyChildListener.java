package cn.ralvefen.cranemachine.mine.interfaces;

import cn.ralvefen.cranemachine.mine.bean.MyChildItemBean;

/**
 * A prize's picture was tapped in the prize list.
 */
public interface MyChildListener {
    void MyChildItemClick(MyChildItemBean.DataBean data, int position);
}
