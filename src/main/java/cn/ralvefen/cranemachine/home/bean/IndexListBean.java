/*
 * Holds a decoded room-list reply: a status code and message, the id of the room type to
 * preselect, the list of room types, and the rooms. Each room is a DataBean that exposes its
 * fields through HomeItem, so list code can read price, queue length, cover and status without
 * knowing this bean. DataBean is also Parcelable, so a room can be put in an Intent or Bundle and
 * rebuilt on the other side.
 */
package cn.ralvefen.cranemachine.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ralvefen.cranemachine.home.bean.intfc.HomeItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexListBean {

    public int code;

    public String msg;

    /**
     * Id of the entry in room_type_list that should start out selected.
     */
    public String room_type;  //答案 要选中的id

    public List<CategoryTypeBean> room_type_list;   //房间类型列表
    public List<DataBean> data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing IndexListBean.
     */
    public class CategoryTypeBean {
        public String id;
        public String name;

    }


    /**
     * Maps its raw fields onto HomeItem: the cover comes from gifticon, the tag from label, the
     * price from spendcoin and the queue from wait_nums. wawa_type_id and giftname go through the
     * parcel but no HomeItem getter returns them.
     */
    public static class DataBean implements HomeItem,Parcelable {

        public String room_id;

     /**
      * These codes match the HomeItem constants: STATUS_ONLINE is 0 and STATUS_OFFLINE is 4.
      */
     public int status;//状态：0=当前可用 1=开门儿 2=维护 3=排队中 4=下架
        public String wawa_type_id;//娃娃类型id
        public String giftname;//礼品名
        public int spendcoin;//抓取金额
        public String gifticon;//娃娃图标
        public String label;//娃娃标签
        public int wait_nums;//排队人数
        public String room_name;
        /**
         * Gson fills this field from either key, "hot_img" or "hotImg". If a reply holds both
         * keys, the one read last wins.
         */
        @SerializedName(value = "hot_img", alternate = {"hotImg"})
        public String hotimg;

        @Override
        public String getHotImg() {
            return hotimg;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String getCover() {
            return gifticon;
        }

        @Override
        public String getTag() {
            return label;
        }

        /**
         * Returns room_name, not giftname.
         */
        @Override
        public String getName() {
            return room_name;
        }

        @Override
        public int getPrice() {
            return spendcoin;
        }

        @Override
        public int getQueue() {
            return wait_nums;
        }

        @Override
        public String getRoomId() {
            return room_id;
        }

        /**
         * Lets list code change the shown status locally, for example after a status push, without
         * fetching the list again.
         */
        @Override
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * No file descriptors are written, so the flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes ten values. The order must stay exactly as DataBean(Parcel) reads them back,
            // because a Parcel has no field names; if one line is moved, every later field is read
            // from the wrong place.
            dest.writeString(this.room_id);
            dest.writeInt(this.status);
            dest.writeString(this.wawa_type_id);
            dest.writeString(this.giftname);
            dest.writeInt(this.spendcoin);
            dest.writeString(this.gifticon);
            dest.writeString(this.label);
            dest.writeInt(this.wait_nums);
            dest.writeString(this.room_name);
            dest.writeString(this.hotimg);
        }

        /**
         * Gson and plain callers use this no-arg constructor.
         */
        public DataBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        protected DataBean(Parcel in) {
            this.room_id = in.readString();
            this.status = in.readInt();
            this.wawa_type_id = in.readString();
            this.giftname = in.readString();
            this.spendcoin = in.readInt();
            this.gifticon = in.readString();
            this.label = in.readString();
            this.wait_nums = in.readInt();
            this.room_name = in.readString();
            this.hotimg = in.readString();
        }

        /**
         * Android finds this field by reflection to rebuild DataBean from a Parcel, so it must
         * stay public, static and named CREATOR.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
