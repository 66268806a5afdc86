/*
 * Shows the app name, its version and the company names, and opens two web pages. onCreate sets
 * the title bar's back action and fills in the name from DeviceUtils. It then calls initEvent and
 * reads versionName from PackageManager. initEvent requests the company info asynchronously,
 * filling both company fields on success or showing the error text in a toast on failure. It also
 * wires the question and agreement rows, which both open WebViewActivity and differ only in the
 * WEB_FLAG extra value.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.DeviceUtils;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.CompanyInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/**
 * @Description 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.question_ly)
    LinearLayout mQuestionLy;
    @BindView(R.id.agreement_ly)
    LinearLayout mAgreementLy;
    @BindView(R.id.company_name)
    TextView mCompanyName;
    @BindView(R.id.company_name_en)
    TextView mCompanyNameEn;
    /**
     * Extra key set on the WebViewActivity intent; FAQ and AGREEMENT are the two values sent, one
     * from each row.
     */
    public static String WEB_FLAG = "web_flag";
    public static String FAQ = "A";
    public static String AGREEMENT = "B";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // The name shown comes from DeviceUtils, not from the layout.
        mTvName.setText(DeviceUtils.getApplicationName(this));
        initEvent();

        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        try {
            // Flags 0 request only basic package info, which is enough for versionName; the result
            // is shown with a "V" prefix.
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            String versionName = pi.versionName;
            mTvVersion.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initEvent() {
        HttpProtocol.Callback<CompanyInfoBean> callback = new HttpProtocol.Callback<CompanyInfoBean>() {
            @Override
            public void onSuccess(CompanyInfoBean companyInfoBean) {
                // Both names are read from the response's data object.
                mCompanyName.setText(companyInfoBean.data.company_name);
                mCompanyNameEn.setText(companyInfoBean.data.company_name_en);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        };
        // The request starts before the row listeners are set, but its result only updates the two
        // company fields.
        MineNetWorkHttp.get().getCompanyInfo(callback);
        mQuestionLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra(WEB_FLAG, FAQ);
                startActivity(intent);
            }
        });
        mAgreementLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra(WEB_FLAG, AGREEMENT);
                startActivity(intent);
            }
        });
    }
}
