/*
 * A title bar built entirely in code as a FrameLayout: a back text at the start, a centered
 * single-line title, and a text and an image at the end. Layout attributes may set the title and
 * show the right text or image. With no title attribute it shows the title of the Activity found
 * behind its Context. The back text stays hidden until leftExit is called.
 */
package cn.ralvefen.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

/**
 * 标题栏：左侧返回（调用 leftExit 后显示），中间标题，右侧文字或图片。
 * 布局属性：app:tb_title、app:tb_rightText、app:tb_rightImage，有值才显示。
 * 没有 tb_title 时显示所在 Activity 的标题。
 */
public class TitleBar extends FrameLayout {

    private TextView leftText;
    /**
     * These are public so screens can change the title and the right-side views directly after
     * inflation.
     */
    public TextView titleText;
    public TextView rightText;
    public ImageView rightImage;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A background set in XML is kept; the default color applies only when none was given.
        int white = ContextCompat.getColor(context, R.color.color_common_textwhite);
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.lib_title_bar_bg));
        }
        // The bar is at least title_bar_height tall, and that same size is the width of the right
        // image.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        int padding = dp(12);

        leftText = new TextView(context);
        leftText.setText(R.string.lib_back);
        leftText.setTextColor(white);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(padding, 0, padding, 0);
        leftText.setVisibility(GONE);
        // It fills the bar's height so the whole strip is tappable, and stays GONE until leftExit.
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleText = new TextView(context);
        titleText.setTextColor(white);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // 64dp margins on both sides keep the centered title clear of the side views, with long
        // titles ending in an ellipsis.
        titleLp.leftMargin = dp(64);
        titleLp.rightMargin = dp(64);
        addView(titleText, titleLp);

        rightText = new TextView(context);
        rightText.setTextColor(white);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImage.setPadding(padding, padding, padding, padding);
        rightImage.setVisibility(GONE);
        // The image slot is square, as wide as the bar is tall, with 12dp padding around a
        // centered image.
        addView(rightImage, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.title_bar_height),
                LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        CharSequence title = null;
        if (attrs != null) {
            // The TypedArray is recycled once the three attributes are read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            title = a.getText(R.styleable.TitleBar_tb_title);
            CharSequence right = a.getText(R.styleable.TitleBar_tb_rightText);
            // An empty or missing tb_rightText leaves the text GONE; the same holds for
            // tb_rightImage and the image.
            if (!TextUtils.isEmpty(right)) {
                rightText.setText(right);
                rightText.setVisibility(VISIBLE);
            }
            Drawable image = a.getDrawable(R.styleable.TitleBar_tb_rightImage);
            if (image != null) {
                rightImage.setImageDrawable(image);
                rightImage.setVisibility(VISIBLE);
            }
            a.recycle();
        }
        if (TextUtils.isEmpty(title)) {
            // The Activity title is only a fallback and is read once, so later setTitle calls on
            // the Activity are not reflected here.
            Activity activity = findActivity(context);
            if (activity != null) {
                title = activity.getTitle();
            }
        }
        titleText.setText(title);
    }

    /**
     * 显示左侧返回，点击关闭 activity
     */
    public void leftExit(final Activity activity) {
        leftText.setVisibility(VISIBLE);
        // The listener keeps a reference to the given activity for as long as this view lives.
        leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrappers until an Activity appears, so a ContextThemeWrapper around an
        // Activity still resolves. A Context with no Activity in its chain gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Converts dp to pixels, truncating the result.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
