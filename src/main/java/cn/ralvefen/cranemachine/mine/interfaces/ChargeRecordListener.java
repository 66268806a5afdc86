package cn.ralvefen.cranemachine.mine.interfaces;

import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;

/**
 * Told when a row of the recharge history is tapped.
 */
public interface ChargeRecordListener {
    void ChargeRecordItemClick(ChargeRecordBean.DataBean item);
}
