package cn.ralvefen.cranemachine.mine.adapter;

/**
 * The pay-type list of the coin screen. MyCoinsActivity only declares a field of this type; the
 * pay types are shown inside ChargeMoneyAdapter.
 */
public class PayAdapter {
}
