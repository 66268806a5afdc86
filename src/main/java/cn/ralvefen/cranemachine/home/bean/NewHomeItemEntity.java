/*
 * Holds a decoded home reply in which every scalar, including code, is a String. The reply lists
 * grab items, each with its own room list, together with the room categories and the selected
 * category id.
 */
package cn.ralvefen.cranemachine.home.bean;

import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewHomeItemEntity {

    public String code;
    public String msg;
    public String room_type;
    public List<WawaItemEntity> data;
    public List<RoomTypeListEntity> room_type_list;

    //房间分类实体
    public static class RoomTypeListEntity {

        public String id;
        public String name;
        public String sort_id;
        public String ctime;
    }

    //抓取当前可玩娃娃数据实体
    public static class WawaItemEntity implements Serializable{
        public String id;
        /**
         * Status and coin cost arrive as strings; callers must parse them before doing any number
         * work.
         */
        public String status;
        public String giftname;
        public String spendcoin;
        public String gifticon;
        public String waiting_room;
        public String all_room;
        public String hotImg;
        public String room_type;
        /**
         * ArrayList rather than List, so the item stays Serializable when passed as a whole.
         */
        public ArrayList<RoomInfoBean.RoomInfo> room_list;


        /**
         * Returns the constant 0 and does not read the status string.
         */
        public int getStatus(){
            return 0;
        }
    }


}
