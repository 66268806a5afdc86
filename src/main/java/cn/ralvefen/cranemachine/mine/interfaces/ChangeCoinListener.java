package cn.ralvefen.cranemachine.mine.interfaces;

import android.widget.ImageView;

/**
 * One more (add) or one less (subtract) of a prize worth needcoin was chosen for exchange.
 */
public interface ChangeCoinListener {
    void subtract(int needcoin, ImageView img_egg);

    void add(int needcoin, ImageView img_egg);
}
