/*
 * Shows the signed-in user's invitation code and lets them share it. On create it sets the title
 * bar's back action and asks the server for the header text and the invited-count text. It then
 * splits the locally stored code into six single-character boxes and wires the share button to a
 * share page that carries the same code. The network reply fills its two text views later, while
 * the code boxes are filled at once from UserHelper.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseShareActivity;
import cn.ralvefen.cranemachine.mine.bean.UserCodeBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * 我的邀请码
 */
public class InvitationCodeActivity extends BaseShareActivity {


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_invitation_1)
    TextView mTvInvitation1;
    @BindView(R.id.tv_invitation_2)
    TextView mTvInvitation2;
    @BindView(R.id.tv_invitation_3)
    TextView mTvInvitation3;
    @BindView(R.id.tv_invitation_4)
    TextView mTvInvitation4;
    @BindView(R.id.tv_invitation_5)
    TextView mTvInvitation5;
    @BindView(R.id.tv_invitation_6)
    TextView mTvInvitation6;
    @BindView(R.id.btn_share)
    Button mBtnShare;
    @BindView(R.id.tv_invited_count)
    TextView mTvInvitedCount;
    /**
     * Characters of the stored code; the six boxes read indexes 0 to 5 of this array.
     */
    private char[] invitation;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        // Only starts an asynchronous request, so the code boxes below are filled before its reply
        // arrives.
        initData();
        initInvitation();
        initShare();
    }

    private void initTitleBar() {
        mTitleBar.leftExit(this);
    }

    /**
     * 从网络请求顶部好友邀请信息
     */
    private void initData() {
        // On failure only a toast with the error message is shown, and the header and count views
        // keep whatever text they had.
        MineNetWorkHttp.get().getTwoNumberMsg(new HttpProtocol.Callback<UserCodeBean>() {
            @Override
            public void onSuccess(UserCodeBean userCodeBean) {
                mTvContent.setText(userCodeBean.data.str);
                mTvInvitedCount.setText(userCodeBean.data.invite_str);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void initInvitation() {
        // The code must have at least six characters, or the indexing below throws
        // ArrayIndexOutOfBoundsException; characters after the sixth are not shown. For example,
        // the code "A1B2C3" puts "A" in the first box and "3" in the last.
        invitation = UserHelper.get().getTwoNumber().toCharArray();

        mTvInvitation1.setText(String.valueOf(invitation[0]));
        mTvInvitation2.setText(String.valueOf(invitation[1]));
        mTvInvitation3.setText(String.valueOf(invitation[2]));
        mTvInvitation4.setText(String.valueOf(invitation[3]));
        mTvInvitation5.setText(String.valueOf(invitation[4]));
        mTvInvitation6.setText(String.valueOf(invitation[5]));
    }

    private void initShare() {
        // The share page gets the same stored code as its code query value, so the shared link
        // matches the code shown in the boxes.
        shareDialog(mBtnShare, "http://api.example/share/html/qr_code.html?code="+UserHelper.get().getTwoNumber());
    }


}
