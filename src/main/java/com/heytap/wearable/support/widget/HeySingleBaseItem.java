/*
 * Base for single-row list items: a clickable, vertically centred LinearLayout with a shared
 * background that shrinks and fades when pressed and springs back on release. The constructor sets
 * default padding and calls the subclass's inflateLayout. Subclasses then read their attributes
 * and call bindViews, which finds the text view and applies the padding. One AnimatorSet runs both
 * animations. A window-switch flag lets a release skip the spring-back, and
 * onWindowVisibilityChanged restores the item when it is shown again.
 */
package com.heytap.wearable.support.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;

/**
 * 单行列表项基类
 */
public abstract class HeySingleBaseItem extends LinearLayout {
    /**
     * One set at a time serves the press and release animations; starting either cancels the
     * other and builds a fresh set.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    //是否是窗口切换
    public boolean windowSwitching;

    public TextView contentTextView;

    /**
     * Called from this constructor before subclass fields are initialised, so it can only rely on
     * the context.
     */
    public abstract void inflateLayout(Context context);

    /**
     * The layout must contain tv_content. Subclasses call this at the end of their constructors,
     * after reading text and drawables.
     */
    public void bindViews(Context context) {
        contentTextView = findViewById(R.id.tv_content);
        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
    }

    /**
     * Set by subclasses from attributes before they call bindViews.
     */
    public String text;


    public HeySingleBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.hey_base_item_bg);
        Resources resources = context.getResources();

        // The mPadding fields belong to View. They are stored here but applied only in bindViews,
        // so subclasses can change them first.
        mPaddingTop = 0;
        mPaddingBottom = 0;
        mPaddingLeft = resources.getDimensionPixelSize(R.dimen.hey_listitem_widget_padding_left);
        mPaddingRight = resources.getDimensionPixelSize(R.dimen.hey_listitem_padding_right);
        inflateLayout(context);
    }


    /**
     * text view
     *
     * @return 返回text
     */
    public TextView getContentTextView() {
        return contentTextView;
    }

    /**
     * item回弹动画
     */
    public void itemAnimateToNormal(View targetView) {
        // Cancelling freezes the old set where it is. The new animators start from fixed values,
        // so a release during a press jumps to 0.94 scale first.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX",
                0.94f, 1);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY",
                0.94f, 1);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha",
                0.8f, 1);

        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.start();
    }


    /**
     * item按下动画
     */
    public void itemAnimateToPress(View targetView) {
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // Shorter than the 250 ms release animation.
        animatorSet.setDuration(200);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1,
                0.94f);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1,
                0.94f);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1,
                0.8f);

        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.start();

    }

    /**
     * 处理ontouch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or unclickable items get no animation.
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        Log.d("HeySingleBaseItem", "onTouchEvent action = " + event.getAction());

        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            itemAnimateToPress(this);
        } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
            itemAnimateToNormal(this);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // While a window switch is pending, the item is left in its pressed state instead of
            // animating back; onWindowVisibilityChanged resets it when it becomes visible.
            if (windowSwitching) {
                animatorSet.cancel();
            } else {
                itemAnimateToNormal(this);
            }
        }
        // The base handling still runs, so clicks are still delivered.
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            setAlpha(1.0f);
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
    }

    /**
     * 设置窗口切换标志位
     */
    public void setWindowSwitchFlag(boolean windowSwitching) {
        this.windowSwitching = windowSwitching;
    }

}
