/*
 * Builds signed JSON commands for a crane machine. configFactors stores machine settings from a
 * start-game response, and getCmdJson writes them into every command. Subclasses supply the
 * transport through connect, disconnect, isConnected and sendCmd, and report a failed setup
 * through the InitListener. configFactors should run before commands are built, since the fields
 * start null and getCmdJson writes them as they are.
 */
package cn.ralvefen.cranemachine.game.cmdsender;

import android.support.annotation.Nullable;

import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.utils.Md5Util;

import com.google.gson.JsonObject;

public abstract class CmdSender {
    protected String macno;
    protected String sysnum;
    protected String move_time;
    protected String top_time;
    protected String mactype;

    protected InitListener mInitListener;

    /**
     * Maps the response's fac_id to macno and its ctime to sysnum; the other three keep their
     * names.
     */
    public void configFactors(StartGameBean.DataBean data) {
        configFactors(data.fac_id, data.ctime, data.move_time, data.top_time, data.mactype);
    }

    public void configFactors(String macno, String sysnum, String move_time, String top_time, String mactype) {
        this.macno = macno;
        this.sysnum = sysnum;
        this.move_time = move_time;
        this.top_time = top_time;
        this.mactype = mactype;
    }

    public void setInitListener(InitListener initListener) {
        mInitListener = initListener;
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract void sendCmd(Cmd cmd, @Nullable CmdListener listener);

    protected String getCmdJson(Cmd cmd) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("macno", macno);
        jsonObject.addProperty("sysnum", sysnum);
        jsonObject.addProperty("type", cmd.getCmd());
        jsonObject.addProperty("move_time", move_time);
        jsonObject.addProperty("top_time", top_time);
        jsonObject.addProperty("mactype", mactype);
        // The signature is the MD5 of macno, a fixed key and the command code joined in that
        // order, so it varies with machine and command but covers none of the other fields.
        String sign = Md5Util.md5(macno + "YOUR_SIGN_KEY" + cmd.getCmd());
        jsonObject.addProperty("sign", sign);

        return jsonObject.toString();
    }

    public interface CmdListener {

        void onSendSuccess(Cmd cmd);
    }

    public interface InitListener {

        void onInitFailure();
    }
}
