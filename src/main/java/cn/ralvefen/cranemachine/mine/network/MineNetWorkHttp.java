/*
 * Builds and sends the HTTP requests behind the account side of the app: recharge and payment
 * orders, doll and game records, gift exchange and mailing, addresses, messages, feedback,
 * settings and profile updates. Callers reach one shared instance through get(). Each method fills
 * a fresh OkGo HttpParams with an operation name under api_name (or a service query in the URL),
 * the current user token and its own arguments. It then hands the URL, parameters and the bean
 * class for the reply to the inherited post, or to rxPost in the one Observable-returning method.
 * No state is kept between calls beyond that single instance, so methods can be called in any
 * order.
 */
package cn.ralvefen.cranemachine.mine.network;

import android.text.TextUtils;
import android.util.Log;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.home.bean.PayResultBean;
import cn.ralvefen.cranemachine.home.bean.PaypalBean;
import cn.ralvefen.cranemachine.home.bean.WebPayBean;
import cn.ralvefen.cranemachine.home.bean.WxPaybean;
import cn.ralvefen.cranemachine.home.bean.ZfbPaybean;
import cn.ralvefen.cranemachine.mine.bean.AddAddBean;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.bean.ApplyReasonListBean;
import cn.ralvefen.cranemachine.mine.bean.BodyNumListBean;
import cn.ralvefen.cranemachine.mine.bean.ChargeDetailsBean;
import cn.ralvefen.cranemachine.mine.bean.ChargeMoneyBean;
import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;
import cn.ralvefen.cranemachine.mine.bean.CompanyInfoBean;
import cn.ralvefen.cranemachine.mine.bean.ConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.ConvertNumBean;
import cn.ralvefen.cranemachine.mine.bean.DeleteAddBean;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.bean.GameRecordDetailBean;
import cn.ralvefen.cranemachine.mine.bean.GameRecordListBean;
import cn.ralvefen.cranemachine.mine.bean.GetConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.GetFaqBean;
import cn.ralvefen.cranemachine.mine.bean.GetGiftListBean;
import cn.ralvefen.cranemachine.mine.bean.GetHeadingBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.bean.GiftConvertBean;
import cn.ralvefen.cranemachine.mine.bean.GiftDetailsBean;
import cn.ralvefen.cranemachine.mine.bean.KnowBean;
import cn.ralvefen.cranemachine.mine.bean.MailGiftBean;
import cn.ralvefen.cranemachine.mine.bean.MessageCenterBean;
import cn.ralvefen.cranemachine.mine.bean.MessageCentreDetailsBean;
import cn.ralvefen.cranemachine.mine.bean.MyBillBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildDetailBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildItemBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildTopBean;
import cn.ralvefen.cranemachine.mine.bean.PayBean;
import cn.ralvefen.cranemachine.mine.bean.SameGfitListBean;
import cn.ralvefen.cranemachine.mine.bean.SendChildBean;
import cn.ralvefen.cranemachine.mine.bean.UserAgreementBean;
import cn.ralvefen.cranemachine.mine.bean.UserCodeBean;
import cn.ralvefen.cranemachine.mine.bean.VersionBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;

/**
 * Transport, parsing and callback delivery all happen in the inherited post and rxPost. Every
 * method here only chooses the URL, the parameter set and the bean class that the reply is parsed
 * into.
 */
public class MineNetWorkHttp extends WrapHttpProtocol {

    /**
     * Returns the same instance on every call. The instance is created the first time
     * InstanceHolder is touched, which happens here.
     */
    public static MineNetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * Holder idiom: the JVM initialises this nested class only on first access and does so once,
     * so creating sProtocol needs no explicit locking.
     */
    private static class InstanceHolder {
        private static final MineNetWorkHttp sProtocol = new MineNetWorkHttp();
    }

    /**
     * 获取充值结果
     */
    public void getChargerResult(String orderId, HttpProtocol.Callback<PayResultBean> callback) {
        // A new HttpParams is built on every call, so values from one request never carry into
        // another. The token is read from UserHelper at call time, so a change of login between
        // calls is picked up.
        HttpParams Params = new HttpParams();
        // Many methods post to this same Record URL. The api_name value alone tells the server
        // which operation to run.
        Params.put("api_name", "get_pay_res");
        Params.put("token", UserHelper.get().getToken());
        // The caller's orderId goes out under the key pay_id.
        Params.put("pay_id", orderId);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, PayResultBean.class, callback);
    }

    /**
     * 获取充值金额列表
     */
    public void getChargerMoneyList(HttpProtocol.Callback<ChargeMoneyBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "gold");
        Params.put("token", UserHelper.get().getToken());
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, ChargeMoneyBean.class, callback);
    }

    /**
     * 获取充值记录列表
     */
    public void getChargerRecordList(int page, int size, HttpProtocol.Callback<ChargeRecordBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recordList");
        Params.put("token", UserHelper.get().getToken());
        // HttpParams turns int values into their decimal text. For example, page 2 and size 20 are
        // sent as "2" and "20".
        Params.put("page", page);
        Params.put("size", size);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, ChargeRecordBean.class, callback);
    }

    /**
     * 获取充值记录详情
     */
    public void getChargerRecordDetail(String o_id, HttpProtocol.Callback<ChargeDetailsBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recordDetails");
        Params.put("token", UserHelper.get().getToken());
        // The caller's record id is sent under the key o_id.
        Params.put("o_id", o_id);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, ChargeDetailsBean.class, callback);
    }

    /**
     * 获取娃娃账单列表
     */
    public void getChildBills(int page, int size, HttpProtocol.Callback<MyBillBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "bodyBill");
        Params.put("token", UserHelper.get().getToken());
        Params.put("page", page);
        Params.put("size", size);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, MyBillBean.class, callback);
    }

    /**
     * 获取我的娃娃总览
     */
    public void getChildTop(HttpProtocol.Callback<MyChildTopBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_info");
        Params.put("token", UserHelper.get().getToken());
        // Uses the mywawa endpoint rather than the Record one. Its api_name only has to be unique
        // within that endpoint.
        post("http://api.crane.example/api/mywawa/api", Params, MyChildTopBean.class, callback);
    }

    /**
     * 获取我的娃娃列表
     */
    public void getChildList(String status, int page, int size, HttpProtocol.Callback<MyChildItemBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "my");
        Params.put("token", UserHelper.get().getToken());
        // status is passed through unchanged. Its allowed values are decided by the server and the
        // caller, not checked here.
        Params.put("status", status);
        Params.put("page", page);
        Params.put("size", size);
        post("http://api.crane.example/api/mywawa/api", Params, MyChildItemBean.class, callback);
    }

    /**
     * 获取我的娃娃详情
     */
    public void getChildDetail(String wawa_id, HttpProtocol.Callback<MyChildDetailBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "wawa_detail");
        Params.put("token", UserHelper.get().getToken());
        Params.put("wawa_id", wawa_id);
        post("http://api.crane.example/api/mywawa/api", Params, MyChildDetailBean.class, callback);
    }

    /**
     * 获取用户验证码
     */
    public void getTwoNumber(HttpProtocol.Callback<UserCodeBean> callback) {
        HttpParams Params = new HttpParams();
        // Sends the same request shape as getTwoNumberMsg, to the same URL and with the same reply
        // bean. Only the api_name differs.
        Params.put("api_name", "get_code");
        Params.put("token", UserHelper.get().getToken());
        post("http://api.crane.example/api/usercode/api", Params, UserCodeBean.class, callback);
    }

    /**
     * 获取用户验证码配置
     */
    public void getTwoNumberMsg(HttpProtocol.Callback<UserCodeBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        // The parameter order here differs from the other methods. Only the keys matter, so the
        // result is the same request shape.
        Params.put("api_name", "get_code_config");
        post("http://api.crane.example/api/usercode/api", Params, UserCodeBean.class, callback);
    }

    /**
     * 修改性别或者昵称
     */
    public void getSexOrName(String SexOrName, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        // Unlike getSex and getNickname, this sends the caller's string verbatim as fields and
        // sends no uid. Any JSON encoding of the value is left to the caller.
        Params.put("fields", SexOrName);
        post("http://api.crane.example/api/public/?service=user.updateFields",  Params, BaseBean.class, callback);
    }

    /**
     * Updates the gender field through the updateFields service. The service call is named in the
     * URL query string and uses no api_name.
     */
    public void getSex(int sex, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        // Both the token and the numeric user id come from UserHelper, so the update always
        // targets the logged-in user.
        Params.put("uid", UserHelper.get().getId());

        // Gson builds the fields payload. For sex = 1, the JSON text becomes {"sex":1}, with the
        // number unquoted.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sex", sex );

        // The JSON is sent as one plain text field, not as a JSON request body.
        Params.put("fields", jsonObject.toString());
        Log.e("print", "" + jsonObject);
        post("http://api.crane.example/api/public/?service=user.updateFields",  Params, BaseBean.class, callback);
    }

    /**
     * Same shape as getSex, but the single property is user_nicename.
     */
    public void getNickname(String nickname, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("uid", UserHelper.get().getId());

        JsonObject jsonObject = new JsonObject();
        // Gson escapes the value. A nickname a"b becomes {"user_nicename":"a\"b"}, so quotes in
        // user input cannot break the payload.
        jsonObject.addProperty("user_nicename", nickname );

        Params.put("fields", jsonObject.toString());
        post("http://api.crane.example/api/public/?service=user.updateFields",  Params, BaseBean.class, callback);
    }

    /**
     * 修改头像
     */
    public void getHeading(File heading, HttpProtocol.Callback<GetHeadingBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("uid", UserHelper.get().getId());

        // A File value goes into HttpParams' file parameters rather than its text parameters. The
        // image is therefore uploaded as a file part next to token and uid.
        Params.put("file", heading);
        post("http://api.crane.example/api/public/?service=user.updateAvatar", Params , GetHeadingBean.class , callback);
    }
    /**
     *消息中心
     */
    public void getMyMessageList(int page,int pagesize,HttpProtocol.Callback<MessageCenterBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "get_notice_list");
        Params.put("page", page);
        // The notice endpoint names its page size pagesize, not size as in the Record and mywawa
        // list calls. Keep the key as it is per endpoint.
        Params.put("pagesize",pagesize);
        post("http://api.crane.example/api/notice/api", Params , MessageCenterBean.class , callback);

    }
    /**
     * 消息详情
     */
    public void getMyMessageDetail(String id, HttpProtocol.Callback<MessageCentreDetailsBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "get_notice_info");
        // The message id is passed through as text. No check is made for null or empty ids.
        Params.put("id", id);
        post ("http://api.crane.example/api/notice/api", Params , MessageCentreDetailsBean.class , callback);

    }

    /**
     *  客户建议
     */
    public void commentIdea(String content,String contact,String version,int appversion,String model,HttpProtocol.Callback<BaseBean> callback){
        // version is free text, while appversion is an int sent as its decimal text. Both go out
        // unchanged, together with the device model.
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "feedback");
        Params.put("content", content);
        Params.put("contact", contact);
        Params.put("version", version);
        Params.put("appversion", appversion);
        Params.put("model", model);
        post("http://api.crane.example/api/feedback/api", Params , BaseBean.class , callback);
    }
    /**
     * 游戏记录列表
    */
    public void getgamerecordlist(int page, int size, HttpProtocol.Callback<GameRecordListBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        // Game history pages are served by the mywawa endpoint, like the doll list and doll
        // details.
        Params.put("api_name", "game_history");
        Params.put("page", page);
        Params.put("size", size);
        post("http://api.crane.example/api/mywawa/api", Params , GameRecordListBean.class , callback);
    }
    /**
     *游戏记录详情
    */

    public void getgamerecorddetail(String hid, HttpProtocol.Callback<GameRecordDetailBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "game_detail");
        // hid identifies one game record. gamerecordapply sends the same hid key when filing an
        // appeal.
        Params.put("hid", hid);
        post("http://api.crane.example/api/mywawa/api", Params , GameRecordDetailBean.class , callback);
    }
    /**
     *游戏记录申诉提交
    */
    public void gamerecordapply(String hid,String cause, HttpProtocol.Callback<BaseBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "add_appeal");
        Params.put("hid", hid);
        // The cause chosen by the user is sent under the key appeal_type.
        Params.put("appeal_type", cause);
        post("http://api.crane.example/api/mywawa/api", Params , BaseBean.class , callback);
    }

    /**
     * 获取用户详情
     */
    public void getInfo(String uid, HttpProtocol.Callback<GetInfoBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        // Unlike the profile update calls, uid here comes from the caller. The token still comes
        // from the logged-in user, so any user's basic info can be requested.
        Params.put("uid", uid);
        post("http://api.crane.example/api/public/?service=User.getBaseInfo", Params, GetInfoBean.class, callback);
    }
    /**
     * 快递账单列表
     */
    public void getAllWayBillList(int page, int pagesize, HttpProtocol.Callback<AllWayBillBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "waybill_list");
        Params.put("page", page);
        // The waybill endpoint also names its page size pagesize.
        Params.put("pagesize", pagesize);
        post("http://api.crane.example/api/waybill/api", Params, AllWayBillBean.class, callback);
    }
    /**
     * 兑换币时的娃娃列表
     */
    public  void getWawaList(HttpProtocol.Callback<DialogExchangeGiftBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("token", UserHelper.get().getToken());
        Params.put("api_name", "get_wawa_list");
        // The reply is parsed into DialogExchangeGiftBean, the same dolls that exchangecoins later
        // sends back by id.
        post("http://api.crane.example/api/mywawa/api", Params, DialogExchangeGiftBean.class, callback);
    }
    /**
     * 兑换币提交
     */
    public void exchangecoins(String wawaNumber,HttpProtocol.Callback<BaseBean> callback){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "set_coin");
        // The caller's string is sent as w_list without parsing. How several dolls are joined into
        // one value is set by the caller.
        params.put("w_list", wawaNumber);
        post("http://api.crane.example/api/mywawa/api", params, BaseBean.class, callback);

    }
    /**
     * 地址列表
     */
    public void getAddList(HttpProtocol.Callback<AddListBean> callback){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_list");
        // All address operations share the addr endpoint and are told apart only by api_name.
        post("http://api.crane.example/api/addr/api", params, AddListBean.class, callback);

    }
    /**
     * 添加地址
     */
    public void addAddress(String username, String mobile, String addr, String addr_info, HttpProtocol.Callback<AddAddBean> callback){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_add");
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("addr", addr);
        params.put("addr_info", addr_info);
        // The add reply is parsed into AddAddBean, the same bean that changeAddress uses.
        post("http://api.crane.example/api/addr/api", params, AddAddBean.class, callback);

    }
    /**
     * 修改地址
     */
    public void changeAddress(String addr_id,String username, String mobile, String addr, String addr_info, HttpProtocol.Callback<AddAddBean> callback){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_update");
        // addr_id tells the server which address to change. The other four fields match
        // addAddress, and the reply bean is the same.
        params.put("addr_id",addr_id);
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("addr", addr);
        params.put("addr_info", addr_info);
        post("http://api.crane.example/api/addr/api", params, AddAddBean.class, callback);

    }
    /**
     * 删除地址
     */
    public void deleteAddress(String addr_id,HttpProtocol.Callback<DeleteAddBean> callback ){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "addr_del");
        // Only the address id is needed to delete. The reply has its own bean, DeleteAddBean.
        params.put("addr_id", addr_id);
        post("http://api.crane.example/api/addr/api", params, DeleteAddBean.class, callback);

    }
    /**
     * 设置trans参数
     */
    public void setTrans(Trans trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "trans");
        // The enum gives the text value. Trans.ONE, TWO and TREE send "1", "2" and "3".
        params.put("type", trans.getStirng());
        post("http://api.crane.example/api/set/api" , params , BaseBean.class , callback);
    }
    /**
     *改变语言
     */
    public void changeLangue(String trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "trans");
        // Same api_name and key as setTrans, but the type text comes straight from the caller
        // instead of a Trans constant.
        params.put("type", trans);
        post("http://api.crane.example/api/set/api" , params , BaseBean.class , callback);
    }

    /**
     *  设置背景音乐
     */

    public void setBgmusic(Trans trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        // Background music reuses Trans for its type value. Only api_name separates it from
        // setTrans and setYX.
        params.put("api_name", "bgmusic");
        params.put("type", trans.getStirng());
        post("http://api.crane.example/api/set/api" , params , BaseBean.class , callback);
    }

    /**
     * 设置游戏声音
     */
    public void setYX(Trans trans, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "yx");
        params.put("type", trans.getStirng());
        // Logs the outgoing type value before the request is posted.
        LogPlus.e("setYX trans.getStirng() = " + trans.getStirng());
        post("http://api.crane.example/api/set/api" , params , BaseBean.class , callback);
    }

    /**
     * Maps each constant to the text sent as the type parameter of the set endpoint. It is shared
     * by setTrans, setBgmusic and setYX.
     */
    public enum Trans{
        ONE("1"),
        TWO("2"),
        TREE("3");
        private String Stirng;
        Trans(String s){
            // Each constant keeps the text given in its declaration. The value never changes after
            // construction.
            Stirng = s;
        }

        /**
         * Returns the text placed in the request. For example, TREE returns "3".
         */
        public String getStirng() {
            return Stirng;
        }
    }
    /**
     * 获取faq常见问题
     */
    public void getFaq(HttpProtocol.Callback<GetFaqBean> callback){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "get_faq");
        // FAQ, user agreement, company name and how-to text all come from the set endpoint, each
        // with its own api_name and bean.
        post("http://api.crane.example/api/set/api" , params , GetFaqBean.class , callback);

    }
    /**
     * 获取用户协议
     */
    public void getAgreement(HttpProtocol.Callback<UserAgreementBean> callback){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "get_user_agreement");
        post("http://api.crane.example/api/set/api" , params , UserAgreementBean.class , callback);

    }
    /**
     * 获取兑换数量
     */
    public void getConvertNum(HttpProtocol.Callback<ConvertNumBean> callback){
        HttpParams params = new HttpParams();
        params.put("token", UserHelper.get().getToken());
        params.put("api_name", "convertNum");
        // Returns the count as ConvertNumBean from the Record endpoint.
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api" , params , ConvertNumBean.class , callback);

    }
    /**
     * 获取列表数据
     */

    public void getConvertList(String type,String page,String size,HttpProtocol.Callback<ConvertListBean> callback){
        // This four-argument overload asks for giftList filtered by type and returns
        // ConvertListBean. The three-argument one below asks for convertList and returns
        // GetConvertListBean. Java picks between them by argument count.
        HttpParams params = new HttpParams();
        params.put("api_name", "giftList");
        params.put("token", UserHelper.get().getToken());
        params.put("type",type);
        // page and size arrive as String here, unlike the int paging elsewhere, and are sent
        // unchanged.
        params.put("page",page);
        params.put("size",size);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, ConvertListBean.class, callback);

    }
    /**
     * 申请邮寄
     */
    public void getConvertMailGift(String address_id , String gift_id, String remark ,HttpProtocol.Callback<MailGiftBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "mailGift");
        params.put("token", UserHelper.get().getToken());
        // address_id, gift_id and remark are sent unchanged under the mailGift operation of the
        // Record endpoint.
        params.put("address_id",address_id);
        params.put("gift_id",gift_id);
        params.put("remark",remark);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, MailGiftBean.class, callback);

    }
    /**
     *申请兑换用户 列表 接口
     */
    public void giftConverList(int page,int size, HttpProtocol.Callback<GetGiftListBean> callback){
        HttpParams params = new HttpParams();
        // The api_name text is sent exactly as written. The server matches on it, so the spelling
        // must stay as it is.
        params.put("api_name", "giftConverList");
        params.put("token", UserHelper.get().getToken());
        params.put("page",page);
        params.put("size",size);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, GetGiftListBean.class, callback);

    }

    /**
     *兑换列表数据
     */
    public void getConvertList(String page,String size,HttpProtocol.Callback<GetConvertListBean> callback){
        HttpParams params = new HttpParams();
        // Overload without type. It is told apart from the giftList call only by the operation
        // name and the reply bean.
        params.put("api_name", "convertList");
        params.put("token", UserHelper.get().getToken());
        params.put("page",page);
        params.put("size",size);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, GetConvertListBean.class, callback);


    }
    /**
     *查看兑换商品详情
     */
    public void getGiftDetails(String gift_id,HttpProtocol.Callback<GiftDetailsBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "giftDetails");
        params.put("token", UserHelper.get().getToken());
        // gift_id is the same key used by getSameGfitList, getBodyNum and giftConvert, so one id
        // from this screen drives all four calls.
        params.put("gift_id",gift_id);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, GiftDetailsBean.class, callback);

    }
    /**
     *相同礼品(模块商品列表)
     */
    public void getSameGfitList(String gift_id,String page,String size,HttpProtocol.Callback<SameGfitListBean> callback){
        HttpParams params = new HttpParams();
        // The api_name text is sent exactly as written and must match the server's operation name
        // as spelled here.
        params.put("api_name", "sameGfitList");
        params.put("token", UserHelper.get().getToken());
        params.put("gift_id",gift_id);
        params.put("page",page);
        params.put("size",size);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, SameGfitListBean.class, callback);

    }
    /**
     * 选择模块数量弹出框数据获取
     */
    public void getBodyNum(String gift_id, HttpProtocol.Callback<BodyNumListBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "bodyNum");
        params.put("token", UserHelper.get().getToken());
        params.put("gift_id",gift_id);
        // Returns the choice data for the quantity dialog. Its chosen body_id and body_num feed
        // giftConvert.
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, BodyNumListBean.class, callback);

    }
    /**
     * 兑换提交
     */
    public void giftConvert(String gift_id,String body_id, String body_num,HttpProtocol.Callback<GiftConvertBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConvert");
        params.put("token", UserHelper.get().getToken());
        // Uses the giftConvert operation with body_id and body_num. exchangeGift uses the same
        // api_name but sends w_list instead, so the server tells them apart by the keys that are
        // present.
        params.put("body_id",body_id);
        params.put("gift_id",gift_id);
        params.put("body_num",body_num);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, GiftConvertBean.class, callback);

    }
    /**
     *
     * 申请邮寄提交
     */
    public void SendWawaAdress(String w_list,String addr_id,String remark ,HttpProtocol.Callback<BaseBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "set_mail");
        params.put("token", UserHelper.get().getToken());
        params.put("addr_id",addr_id);
        params.put("remark",remark);
        // This mailing request goes to the mywawa endpoint with set_mail. It is separate from
        // mailGift on the Record endpoint, which mails an exchanged gift.
        params.put("w_list",w_list);
        post("http://api.crane.example/api/mywawa/api", params, BaseBean.class, callback);

    }
    /**
     * 邮寄列表列表拉取
     */
    public void sendChild(String w_list,HttpProtocol.Callback<SendChildBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "mail");
        params.put("token", UserHelper.get().getToken());
        // Fetches the mailing preview for the same w_list text that SendWawaAdress later submits
        // with an address.
        params.put("w_list",w_list);
        post("http://api.crane.example/api/mywawa/api", params, SendChildBean.class, callback);

    }
    /**
     *确认领取
     */
    public void sureGet(String waybillno,HttpProtocol.Callback<BaseBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "confirm");
        params.put("token", UserHelper.get().getToken());
        // waybillno identifies the shipment whose receipt is confirmed on the waybill endpoint.
        params.put("waybillno",waybillno);
        post("http://api.crane.example/api/waybill/api", params, BaseBean.class, callback);
    }
    /**
     *娃娃兑换礼品 提交
     */
    public void exchangeGift(String gift_id,String num,HttpProtocol.Callback<BaseBean> callback){
        HttpParams params = new HttpParams();
        params.put("api_name", "giftConvert");
        params.put("token", UserHelper.get().getToken());
        params.put("gift_id",gift_id);
        // The caller's num argument is sent under the key w_list, not under a count key.
        params.put("w_list",num);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", params, BaseBean.class, callback);
    }

    /**
     * 获取微信订单号
     */
    public void WXcharge(String charge_id,HttpProtocol.Callback<WxPaybean> callback){
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge");
        Params.put("token", UserHelper.get().getToken());
        Params.put("coin_id", charge_id);
        // The four recharge methods share the api_name recharge and the coin_id key. type selects
        // the payment route: "1" here, "2" and "3" in the next two, and caller-given in Webcharge.
        // Each route parses the reply into a different bean.
        Params.put("type", "1");
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, WxPaybean.class, callback);
    }
    /**
     * 获取支付宝订单号
     */
    public void ZFBcharge(String charge_id,HttpProtocol.Callback<ZfbPaybean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge");
        Params.put("token", UserHelper.get().getToken());
        Params.put("coin_id", charge_id);
        // Same request as WXcharge except type "2" and the ZfbPaybean reply.
        Params.put("type", "2");
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, ZfbPaybean.class, callback);
    }
    /**
     * 获取Paypal 收据号
     */
    public void paypalRecharge(String charge_id, HttpProtocol.Callback<PaypalBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge");
        Params.put("token", UserHelper.get().getToken());
        Params.put("coin_id", charge_id);
        // type "3" with the reply parsed as PaypalBean.
        Params.put("type", "3");
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, PaypalBean.class, callback);
    }
    /**
     *获取网页充值Url
     */
    public void Webcharge(String charge_id,String type,HttpProtocol.Callback<WebPayBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("api_name", "recharge");
        Params.put("token", UserHelper.get().getToken());
        Params.put("coin_id", charge_id);
        // type is passed through from the caller. Whatever route it selects, the reply is parsed
        // as WebPayBean.
        Params.put("type", type);
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, WebPayBean.class, callback);
    }
    /**
     * 获取认证公司信息
     */
    public void getCompanyInfo(HttpProtocol.Callback<CompanyInfoBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_company_name");
        Params.put("token", UserHelper.get().getToken());
        // Company name, app guide and settings share the set endpoint, told apart only by
        // api_name.
        post("http://api.crane.example/api/set/api", Params, CompanyInfoBean.class, callback);
    }
    /**
     * 获取app 操作介绍
     */
    public void getKnow(HttpProtocol.Callback<KnowBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_know");
        Params.put("token", UserHelper.get().getToken());
        post("http://api.crane.example/api/set/api", Params, KnowBean.class, callback);
    }
    /**
     * 拉取支付类型
     */
    public void getPayList(HttpProtocol.Callback<PayBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_paytype_list");
        Params.put("token", UserHelper.get().getToken());
        // The list of payment types comes from the Record endpoint, like the recharge calls that
        // use those type codes.
        post("http://api.crane.example/index.php?g=Api&m=Record&a=api", Params, PayBean.class, callback);
    }

    /**
     * 设置友盟Push的device token
     */
    public void setUmengPushToken(String umengPushToken, HttpProtocol.Callback<BaseBean> callback) {
        // Token and id are read once into locals, so the check below and the request use the same
        // values.
        String userToken = UserHelper.get().getToken();
        String uid = UserHelper.get().getId();
        // TextUtils.isEmpty is true for null or "". If any of the three is empty, nothing is sent
        // and the callback is never called, so callers must not wait on it in that case.
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(umengPushToken)) {
            HttpParams Params = new HttpParams();
            Params.put("token", userToken);
            Params.put("uid", uid);

            JsonObject jsonObject = new JsonObject();
            // Written the same way as getSex. A token abc gives fields {"androidtoken":"abc"} on
            // the updateFields service.
            jsonObject.addProperty("androidtoken", umengPushToken );

            Params.put("fields", jsonObject.toString());
            post("http://api.crane.example/api/public/?service=user.updateFields",  Params, BaseBean.class, callback);
        }
    }
    /**
     * 获取版本号
     */

    public void getVersion(HttpProtocol.Callback<VersionBean> callback){
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_version");
        // This request carries no token, only api_name.
        post("http://api.crane.example/api/usercode/api", Params, VersionBean.class, callback);
    }

    /**
     * 申诉时的原因列表
     */
    public Observable<ApplyReasonListBean> getApplyReason(){
        // The only method that returns an Observable instead of taking a callback. The request is
        // built here and handed to rxPost along with the reply bean class.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "appeal_list");
        Params.put("token", UserHelper.get().getToken());
        return rxPost("http://api.crane.example/api/mywawa/api" , Params , ApplyReasonListBean.class);
    }

}
