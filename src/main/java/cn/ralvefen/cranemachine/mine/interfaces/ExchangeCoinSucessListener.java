package cn.ralvefen.cranemachine.mine.interfaces;

/**
 * The chosen prizes were exchanged for coins.
 */
public interface ExchangeCoinSucessListener {
    void exchangeCoinSucess();
}
