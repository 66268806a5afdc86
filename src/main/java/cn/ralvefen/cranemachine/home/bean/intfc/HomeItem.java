/*
 * Gives home-list code one view of a room, whatever bean it comes from, plus the room status
 * codes.
 */
package cn.ralvefen.cranemachine.home.bean.intfc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HomeItem {
    String getHotImg();

    int getStatus();

    String getCover();

    String getTag();

    String getName();

    int getPrice();

    int getQueue();

    String getRoomId();

    void setStatus(int status);

    int STATUS_ONLINE = 0;
    int STATUS_ADD = 1;
    int STATUS_MAINTENANCE = 2;
    int STATUS_GAMING = 3;
    int STATUS_OFFLINE = 4;
    /**
     * Holds only three of the five codes, in the order 1, 0, 2; code that indexes this array
     * depends on that order.
     */
    int[] STATUS_ARRAY = {STATUS_ADD, STATUS_ONLINE, STATUS_MAINTENANCE};

    /**
     * A marker annotation with no members; it is kept only in source, so it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Status{
    }

}
