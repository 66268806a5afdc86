/*
 * Entry point for the home and shared HTTP calls. Each method builds parameters with newParams,
 * adds its own fields, and posts to one endpoint with a response bean class. Parsing and callback
 * delivery are left to WrapHttpProtocol.post. The server chooses the operation from api_name, so
 * the string passed to newParams must match the server's name exactly. The single instance is
 * created on the first get().
 */
package cn.ralvefen.cranemachine.home;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.AudienceWawaBean;
import cn.ralvefen.cranemachine.home.bean.CansendBean;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.home.bean.NewNoticeBean;
import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.home.bean.SignListBean;
import cn.ralvefen.cranemachine.home.bean.SignResultBean;
import cn.ralvefen.cranemachine.mine.bean.PersonServiceBean;
import cn.ralvefen.cranemachine.mine.bean.SysConfigBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

/**
 * 首页及公共接口, 全部走同一个地址, 用 api_name 区分
 */
public class CommonProto extends WrapHttpProtocol {
    /**
     * Every request goes to this one address; there are no per-call paths.
     */
    private static final String URL = "http://api.crane.example/api/index/api";

    /**
     * The holder class is loaded only when get() first touches it, and class initialization runs
     * once even if several threads call get() at the same time.
     */
    private static class InstanceHolder {
        private static final CommonProto sProtocol = new CommonProto();
    }

    public static CommonProto get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * 带上接口名和 token 的公共参数
     */
    private HttpParams newParams(String apiName) {
        // A fresh HttpParams is made for each call, so parameters added by one request never leak
        // into another.
        HttpParams params = new HttpParams();
        params.put("api_name", apiName);
        // The token is read on every call, so requests made after a login or logout carry the
        // current value.
        params.put("token", UserHelper.get().getToken());
        return params;
    }

    // 系统配置
    public void getConfig(HttpProtocol.Callback<SysConfigBean> callback) {
        post(URL, newParams("getConfig"), SysConfigBean.class, callback);
    }

    // 首页房间列表
    public void new_list(String roomType, int page, int pageSize, HttpProtocol.Callback<NewHomeItemEntity> callback) {
        // The paging arguments are passed through unchecked; the server decides what a page number
        // of zero or a very large page size means.
        HttpParams params = newParams("new_list");
        params.put("roomType", roomType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(URL, params, NewHomeItemEntity.class, callback);
    }

    // 跑马灯公告
    public void get_new_notice(HttpProtocol.Callback<NewNoticeBean> callback) {
        post(URL, newParams("get_new_notice"), NewNoticeBean.class, callback);
    }

    // 轮播
    public void homeHot(HttpProtocol.Callback<HomeHotBean> callback) {
        post(URL, newParams("homeHot"), HomeHotBean.class, callback);
    }

    // 签到列表
    public void signRewardList(HttpProtocol.Callback<SignListBean> callback) {
        post(URL, newParams("signRewardList"), SignListBean.class, callback);
    }

    // 签到
    public void daySign(HttpProtocol.Callback<SignResultBean> callback) {
        post(URL, newParams("daySign"), SignResultBean.class, callback);
    }

    // 房间观众
    public void game_audience(String roomId, HttpProtocol.Callback<AudienceListBean> callback) {
        // roomId is sent as given, with no null or empty check.
        HttpParams params = newParams("game_audience");
        params.put("roomId", roomId);
        post(URL, params, AudienceListBean.class, callback);
    }

    // 客服开关
    public void get_service_switch(HttpProtocol.Callback<ServiceSwitchBean> callback) {
        post(URL, newParams("get_service_switch"), ServiceSwitchBean.class, callback);
    }

    // 人工客服问题列表
    public void getPersonServiceList(HttpProtocol.Callback<PersonServiceBean> callback) {
        // The callback receives a PersonServiceBean. Each item's id is what PersonServiceAdapter
        // hands to its listener, and that id can be sent back through sendPersonService.
        post(URL, newParams("getPersonServiceList"), PersonServiceBean.class, callback);
    }

    // 发送人工客服请求
    public void sendPersonService(String roomId, String id, HttpProtocol.Callback<BaseBean> callback) {
        // roomId and id are both required by the server side; a null is passed along as is, and
        // the outcome arrives through BaseBean.
        HttpParams params = newParams("sendPersonService");
        params.put("roomId", roomId);
        params.put("id", id);
        post(URL, params, BaseBean.class, callback);
    }

    // 其他用户资料
    public void audience_detail(String userId, HttpProtocol.Callback<AudienceDetailBean> callback) {
        HttpParams params = newParams("audience_detail");
        params.put("userId", userId);
        post(URL, params, AudienceDetailBean.class, callback);
    }

    // 其他用户抓到的娃娃
    public void audience_wawa(String userId, int page, HttpProtocol.Callback<AudienceWawaBean> callback) {
        // userId picks whose items are listed, and page selects which slice of them is returned.
        HttpParams params = newParams("audience_wawa");
        params.put("userId", userId);
        params.put("page", page);
        post(URL, params, AudienceWawaBean.class, callback);
    }

    // 可赠送的礼物
    public void canSendList(HttpProtocol.Callback<CansendBean> callback) {
        post(URL, newParams("canSendList"), CansendBean.class, callback);
    }

    // 把自己的一个娃娃赠送给其他用户 (DialogSendGift)
    public void sendGift(String userId, String id, HttpProtocol.Callback<BaseBean> callback) {
        // userId is the recipient and id is the item being given. Both go in the same request, so
        // a failure reported through BaseBean covers the whole transfer.
        HttpParams params = newParams("sendGift");
        params.put("userId", userId);
        params.put("id", id);
        post(URL, params, BaseBean.class, callback);
    }
}
