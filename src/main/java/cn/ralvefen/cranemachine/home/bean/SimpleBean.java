/*
 * Holds the plainest reply: a numeric code and a message.
 */
package cn.ralvefen.cranemachine.home.bean;

public class SimpleBean {

    /**
     * code : 301
     * msg : 经检测，该房间已经开始，请换一个房间再试
     */

    public int code;
    public String msg;

}
