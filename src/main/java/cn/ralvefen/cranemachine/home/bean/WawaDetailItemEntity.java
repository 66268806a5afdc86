/*
 * Wraps a single grab item, reusing WawaItemEntity, under a string code and message.
 */
package cn.ralvefen.cranemachine.home.bean;

public class WawaDetailItemEntity {

    public String code;
    public String msg;
    public NewHomeItemEntity.WawaItemEntity data;


}
