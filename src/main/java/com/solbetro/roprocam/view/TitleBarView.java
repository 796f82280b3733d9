/*
 * A RelativeLayout title bar that inflates common_title_bar into itself and exposes a left button,
 * a right button and a centred title text. Callers choose which of the three show with
 * setCommonTitle, then set text, compound images, margins and listeners. setBackTitle is a preset
 * that shows the title and a back icon whose tap finishes the given Activity. The image setters
 * scale the drawable to a fixed dp height while keeping its aspect ratio. Several setters also
 * rewrite a button's side margin, so the last setter called decides that margin.
 */
package com.solbetro.roprocam.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.SystemMethod;

/**
 * @className：TitleBarView
 * @classDescription：自定义Title View控件
 */
public class TitleBarView extends RelativeLayout {

    private static final String TAG = TitleBarView.class.getSimpleName();

    /**
     * Kept for inflation, loading drawables and the dp-to-pixel conversion in the image setters.
     */
    private Context mContext;
    private View titleView;
    private Button btnLeft;
    private Button btnRight;
    private TextView tv_center;
    private RelativeLayout title_bar_layout;

    public TitleBarView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // titleView is the bar itself and setViewGone/setViewVisible hide or show the whole bar.
        titleView = LayoutInflater.from(mContext).inflate(
                R.layout.common_title_bar, this);
        btnLeft = findViewById(R.id.title_btn_left);
        btnRight = findViewById(R.id.title_btn_right);
        tv_center = findViewById(R.id.title_txt);
        title_bar_layout = findViewById(R.id.title_bar_layout);
    }

    public void setTitleTopMaging(int top) {
        // The cast requires title_bar_layout's parent inside common_title_bar to be a FrameLayout;
        // with any other parent it throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) title_bar_layout
                .getLayoutParams();
        params.topMargin = top;
        // Setting the params again is what makes the view lay out with the new margin.
        title_bar_layout.setLayoutParams(params);
    }

    public void setViewGone() {
        titleView.setVisibility(View.GONE);
    }

    public void setViewVisible() {
        titleView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    public void setPopWindow(final PopupWindow mPopWindow, TitleBarView mTitleBarView) {
    }

    /**
     * @Description：设置Title
     * @param left
     * @param center
     * @param right
     */
    public void setCommonTitle(int left, int center, int right) {
        // Each argument is a View visibility constant (VISIBLE, INVISIBLE or GONE) for its part.
        btnLeft.setVisibility(left);
        btnRight.setVisibility(right);
        tv_center.setVisibility(center);
    }

    /**
     * @Description：设置左部Button样式
     * @param leftDrawable
     * @param text
     */
    public void setBtnLeft(int leftDrawable, int text) {
        Drawable drawable = mContext.getResources().getDrawable(leftDrawable);
        int d = SystemMethod.dip2px(mContext, 20);// 图片缩放到20dp
        // Width keeps the aspect ratio: with d = 60 px (20 dp at density 3) and a 48x32 drawable,
        // the width is 60*48/32 = 90. Multiplying before the integer division keeps precision. The
        // drawable needs a positive intrinsic height.
        drawable.setBounds(0, 0, d * drawable.getIntrinsicWidth()
                / drawable.getIntrinsicHeight(), d);// 缩放图片
        btnLeft.setText(text);
        // setCompoundDrawables draws with the bounds set just above, so setBounds must run first
        // or the image has no size.
        btnLeft.setCompoundDrawables(drawable, null, null, null);
    }

    public void setBtnLeft(int text) {
        btnLeft.setText(text);
        // The LayoutParams here are RelativeLayout's, so btnLeft's parent must be a
        // RelativeLayout. The margin is reset to 0, undoing the 20 that setBtnLeftImage sets.
        LayoutParams mLayoutParams = (LayoutParams) btnLeft.getLayoutParams();
        mLayoutParams.leftMargin = 0;
        btnLeft.setLayoutParams(mLayoutParams);
    }

    /**
     * Changes only the text; the margin and any image stay as they were.
     */
    public void setBtnLeft(String text) {
        btnLeft.setText(text);
    }

    public void setBtnLeftImage(int leftDrawable) {
        LayoutParams mLayoutParams = (LayoutParams) btnLeft.getLayoutParams();
        // 20 is in raw pixels, not dp, so the gap varies with screen density.
        mLayoutParams.leftMargin = 20;
        btnLeft.setLayoutParams(mLayoutParams);
        Drawable drawable = mContext.getResources().getDrawable(leftDrawable);
        // Same aspect-ratio scaling as the two-argument setBtnLeft, but to a 25 dp height.
        int d = SystemMethod.dip2px(mContext, 25);// 图片缩放到25dp
        drawable.setBounds(0, 0, d * drawable.getIntrinsicWidth()
                / drawable.getIntrinsicHeight(), d);// 缩放图片
        btnLeft.setCompoundDrawables(drawable, null, null, null);
    }

    public void setBtnRightEnable(boolean enabled) {
        // The only setter here that checks for null before using its view.
        if (btnRight != null) {
            btnRight.setEnabled(enabled);
        }
    }

    public void removeBtnLeftImage() {
        btnLeft.setCompoundDrawables(null, null, null, null);
    }

    /**
     * @Description：设置右部Button文字
     * @param text
     */
    public void setBtnRight(int text) {
        LayoutParams mLayoutParams = (LayoutParams) btnRight.getLayoutParams();
        // Unlike setBtnRightText, which sets a 20 px margin, this resets the right margin to 0.
        mLayoutParams.rightMargin = 0;
        btnRight.setLayoutParams(mLayoutParams);
        btnRight.setText(text);
    }

    public void setBtnRightText(String text) {
        LayoutParams mLayoutParams = (LayoutParams) btnRight.getLayoutParams();
        mLayoutParams.rightMargin = 20;
        btnRight.setLayoutParams(mLayoutParams);
        btnRight.setText(text);
    }

    /**
     * Clears text and image but leaves the margin, the listener and the visibility as they were.
     */
    public void setBtnRightEmpty() {
        btnRight.setText("");
        btnRight.setCompoundDrawables(null, null, null, null);
    }

    public void setBtnRightImage(int rightDrawable) {
        LayoutParams mLayoutParams = (LayoutParams) btnRight.getLayoutParams();
        // 30 is in raw pixels, like the other margins in this class.
        mLayoutParams.rightMargin = 30;
        btnRight.setLayoutParams(mLayoutParams);
        Drawable drawable = mContext.getResources().getDrawable(rightDrawable);
        int d = SystemMethod.dip2px(mContext, 30);// 图片缩放到30dp
        drawable.setBounds(0, 0, d * drawable.getIntrinsicWidth()
                / drawable.getIntrinsicHeight() - 20, d - 20);// 缩放图片
        // The image is placed on the right side of the button, unlike the left button's images,
        // which sit at its left.
        btnRight.setCompoundDrawables(null, null, drawable, null);
    }

    public void removeBtnRightImage() {
        btnRight.setCompoundDrawables(null, null, null, null);
    }

    /**
     * @Description：设置标题
     * @param title
     */
    public void setTitleText(int title) {
        // The int is a string resource id; setTitleTextStr takes the literal text.
        tv_center.setText(title);
    }

    public void setTitleTextStr(String title) {
        tv_center.setText(title);
    }

    /**
     * @Description：显示标题和返回键，返回键关闭activity
     * @param activity
     * @param title
     */
    public void setBackTitle(final Activity activity, String title) {
        // Shows the back button and the title and hides the right button. setBtnLeftImage then
        // sets the left margin to 20 px.
        setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        setTitleTextStr(title);
        setBtnLeftImage(R.mipmap.back_cicle);
        setBtnLeftOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps a reference to the given activity for as long as it is set.
                activity.finish();
            }
        });
    }

    /**
     * @Description：设置左部按钮响应事件
     * @param lis
     */
    public void setBtnLeftOnclickListener(OnClickListener lis) {
        btnLeft.setOnClickListener(lis);
    }

    /**
     * @Description：设置右部按钮响应事件
     * @param lis
     */
    public void setBtnRightOnclickListener(OnClickListener lis) {
        btnRight.setOnClickListener(lis);
    }

    /**
     * @Description：清空按钮和标题文字
     */
    public void destoryView() {
        // Only the texts are cleared; images, listeners, margins and visibility remain.
        btnLeft.setText(null);
        btnRight.setText(null);
        tv_center.setText(null);
    }

}
