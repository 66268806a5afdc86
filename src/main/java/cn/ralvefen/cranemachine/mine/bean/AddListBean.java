package cn.ralvefen.cranemachine.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The user's shipping addresses (addr_list).
 */
public class AddListBean {

    /**
     * code : 0
     * msg :
     * data : [{"addr_id":"3","username":"张三","mobile":"13800138000","addr":"北京市北京市东城区",
     * "addr_info":"东华门街道1号"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * One address. Parcelable so that it can travel in an Intent under AddressListActivity.ADDRESS.
     */
    public static class DataBean implements Parcelable {
        public String addr_id;
        public String username;
        public String mobile;
        /**
         * Province, city and district joined with no separator, as the region picker gives them.
         */
        public String addr;
        /**
         * Street and house number.
         */
        public String addr_info;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            addr_id = in.readString();
            username = in.readString();
            mobile = in.readString();
            addr = in.readString();
            addr_info = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addr_id);
            dest.writeString(username);
            dest.writeString(mobile);
            dest.writeString(addr);
            dest.writeString(addr_info);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
