/*
 * Shows a full-screen, swipeable guide built from an image array resource, then leads to either
 * the home screen or the login screen. onCreate binds the views and calls initGuideViews. That
 * method inflates one page per image and reads a matching colour array. It also wires a pager
 * listener that blends the colours of neighbouring pages into the pager, status bar and navigation
 * bar backgrounds, and forwards scroll events to a circle indicator. Tapping the button on the
 * last page calls nextScene, which records that the guide was shown and lets LoginHelper choose
 * the next screen.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.helper.LoginHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * @Description 欢迎页面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    /**
     * Pages in display order; the same list goes to GuidePagerAdapter, and its size sets the
     * indicator's circle count.
     */
    private ArrayList<View> guideViews;//存放一些控件
    /**
     * Found only inside the last page's layout, so it is assigned only when the loop in
     * initGuideViews reaches the last image.
     */
    private ImageButton ibtn_guide_catch_now;
    /**
     * Background colour per page; it is indexed modulo its own length, so it may hold fewer
     * entries than there are pages.
     */
    private int[] guideBgColors;
    ArgbEvaluator mArgbEvaluator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        // Binding must come before initGuideViews, which uses mViewPager and mMagicIndicator
        // straight away.
        ButterKnife.bind(this);
        initGuideViews();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_guide;
    }

    private void nextScene() {
        // The shown flag is stored before the login check, so it is set whichever callback branch
        // runs.
        LoginHelper.setShowGuide(getApplicationContext(), true);

        LoginHelper loginHelper = new LoginHelper(this);
        // Each branch starts the next screen and then finishes this activity, so the guide does
        // not stay in the back stack.
        loginHelper.checkLogin(100, new LoginHelper.CheckLoginCallback() {
            @Override
            public void notNeedLogin() {
                Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void needLogin(boolean hasToken) {
                // Before going to login, the TXLoginMgr session is always logged out, and the
                // UserHelper user is logged out only when a token existed.
                TXLoginMgr.getInstance().logout();
                if (hasToken) {
                    UserHelper.get().logout();
                }

                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                // Runs a scene transition from this activity into LoginActivity.
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(WelcomeActivity.this);
                startActivity(intent, activityOptionsCompat.toBundle());
                finish();
            }
        });
    }


    //加载引导图片
    private void initGuideViews() {

        guideViews = new ArrayList<>();

        //加载背景图片
        TypedArray guideImages = getResources().obtainTypedArray(R.array.guide_images);//获取图片
        for (int i = 0; i < guideImages.length(); i++) {

            //装载背景
            Drawable drawable = guideImages.getDrawable(i);
            // Inflated with no parent because the adapter attaches the page to the pager later, in
            // instantiateItem.
            View guideView = this.getLayoutInflater().inflate(R.layout.view_guide_image, null);
            guideViews.add(guideView);
            ImageView iv_cwd_guide_image = guideView.findViewById(R.id.iv_cwd_guide_image);
            iv_cwd_guide_image.setImageDrawable(drawable);

            //最后一个添加点击事件
            if (i == guideImages.length() - 1) {

                guideView.setOnClickListener(this);

                ibtn_guide_catch_now = guideView.findViewById(R.id.ibtn_guide_catch_now);
                ibtn_guide_catch_now.setOnClickListener(this);

            }

        }
        guideImages.recycle();

        //加载背景颜色数组
        TypedArray guideColors = getResources().obtainTypedArray(R.array.guide_bg_colors);
        // Array sized from the colour resource, not from the image count.
        this.guideBgColors = new int[guideColors.length()];
        for (int i = 0; i < guideColors.length(); i++) {
            // An entry with no colour defined yields Color.WHITE.
            guideBgColors[i] = guideColors.getColor(i, Color.WHITE);
        }
        guideColors.recycle();

        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(guideViews);
        mViewPager.setAdapter(guidePagerAdapter);
        mArgbEvaluator = new ArgbEvaluator();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Blends the current page's colour into the next page's colour by the scroll
                // fraction. For example, with 3 colours, position 2 and offset 0.5 give a halfway
                // mix of colour 2 and colour 0, because (2 + 1) % 3 wraps to 0.
                int color = (int) mArgbEvaluator.evaluate(positionOffset, guideBgColors[position % guideBgColors.length], guideBgColors[(position + 1) % guideBgColors.length]);
                mViewPager.setBackgroundColor(color);

                // Status bar and navigation bar colours can only be set from Lollipop onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(color);
                    getWindow().setNavigationBarColor(color);
                }

                // The MagicIndicator is not attached to the pager, so every pager event is
                // forwarded to it by hand.
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // On the last page the start button takes the indicator's place; on every other
                // page the reverse holds.
                if (position >= mViewPager.getAdapter().getCount() - 1) {
                    ibtn_guide_catch_now.setVisibility(View.VISIBLE);
                    mMagicIndicator.setVisibility(View.INVISIBLE);
                } else {
                    mMagicIndicator.setVisibility(View.VISIBLE);
                    ibtn_guide_catch_now.setVisibility(View.INVISIBLE);
                }

                mMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The button starts hidden with GONE; after that, onPageSelected switches it between
        // VISIBLE and INVISIBLE.
        ibtn_guide_catch_now.setVisibility(View.GONE);


        CircleNavigator circleNavigator = new CircleNavigator(this);
        circleNavigator.setCircleCount(guideViews.size());
        circleNavigator.setCircleColor(getResources().getColor(R.color.color_common_textwhite));
        // Tapping a circle jumps the pager straight to that page.
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.setNavigator(circleNavigator);

    }

    @Override
    public void onBackPressed() {
        //启动引导界面不能按后退键
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session is tracked in pairs: onResume here, onPause below.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks on the last page's background also reach this method, but only the start button
        // moves on.
        if (v == ibtn_guide_catch_now) {
            nextScene();
        }
    }

    /**
     * Serves a fixed list of views that were inflated in advance; each page's key object is the
     * View itself, so isViewFromObject compares by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public GuidePagerAdapter(ArrayList<View> views) {
            this.views = views;
        }


        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view returned here is the object ViewPager later passes back to isViewFromObject
            // and destroyItem.
            container.addView(views.get(position), 0);//添加页卡
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same instance, so it can be added again when the page is instantiated
            // once more.
            container.removeView(views.get(position));//删除页卡
        }
    }

}
