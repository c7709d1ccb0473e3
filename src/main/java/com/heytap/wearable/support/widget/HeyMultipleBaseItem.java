/*
 * Provides list items with a title and a summary that shrink and fade while pressed. The
 * constructor sets default paddings and calls the subclass's inflateLayout. Each subclass then
 * reads its attributes and calls initView, which finds the views and picks a mode. On a round
 * screen whose layout has an item_head view, the item runs in head mode: the head is the padded,
 * clickable, animated area, and the summary sits outside it. Otherwise the whole item plays that
 * role. In head mode, dispatchTouchEvent drops presses outside the head and the summary, and the
 * head forwards its touches to onTouchEvent. onTouchEvent drives the shared animatorSet for both
 * the press and release animations.
 */
package com.heytap.wearable.support.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

public abstract class HeyMultipleBaseItem extends LinearLayout {


    public TextView contentTextView;
    public TextView summaryTextView;
    /**
     * Mirrors the enabled state so setEnabled can skip alpha updates when the state does not
     * change.
     */
    public boolean enabled;
    public String title;
    public String summary;
    public View headView;
    /**
     * These are the defaults for the whole-item mode; initView replaces them in head mode.
     */
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;
    /**
     * When set, an ACTION_UP leaves the item shrunk instead of animating it back.
     * onWindowVisibilityChanged restores it later.
     */
    public boolean windowSwitchFlag;
    public static final float DISABLED_ALPHA = 0.40f;
    public static final float ENABLED_ALPHA = 1f;


    /**
     * Only one set is live at a time; each press or release cancels it and installs a new one.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    /**
     * This is called from the base constructor, before the subclass's field initializers and
     * constructor body run. It must only inflate the layout and must not rely on subclass fields.
     */
    public abstract void inflateLayout(Context context);

    /**
     * 圆屏条目支持头尾显示，所以需要额外的view，矩屏结构较为简单，直接就使用自身
     *
     * @return
     */
    public final boolean isItemHeadMode() {
        // headView is null until initView runs, so this is false before then.
        return HeyWidgetUtils.isScreenRound(getContext()) && headView != null;
    }

    public HeyMultipleBaseItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyMultipleBaseItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        enabled = isEnabled();
        paddingLeft = getResources().getDimensionPixelSize(R.dimen.hey_content_horizontal_distance_6_0);
        paddingRight = getResources().getDimensionPixelSize(R.dimen.hey_listitem_padding_right);
        paddingTop = getResources().getDimensionPixelSize(R.dimen.hey_multiple_default_summary_alone_padding_vertical);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.hey_multiple_default_summary_alone_padding_vertical);
        // initView is not called here; each subclass calls it once its own attributes are read.
        inflateLayout(context);
    }


    /**
     * 判断点击区域是否在该View的范围内
     *
     * @return 是否在范围内
     */
    public final boolean isTouchInside(View view, MotionEvent event) {
        boolean isInSide = false;
        // A view that is missing, GONE, not clickable or disabled never counts as touched.
        if (view == null || view.getVisibility() == View.GONE || !view.isClickable() || !view.isEnabled()) {
            return false;
        } else {
            float touchX = event.getRawX();
            float touchY = event.getRawY();
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int[] leftTopOnScreen = new int[2];
            view.getLocationOnScreen(leftTopOnScreen);
            // The raw coordinates and the on-screen location are both in screen space, and the
            // bounds are inclusive. For example, a view at (10, 20) measuring 100 by 50 accepts x
            // from 10 to 110 and y from 20 to 70.
            if (touchX >= leftTopOnScreen[0] && touchX <= leftTopOnScreen[0] + w && touchY >= leftTopOnScreen[1] && touchY <= leftTopOnScreen[1] + h) {
                isInSide = true;
            }
        }
        return isInSide;
    }


    /**
     * 圆屏时响应为点击head
     *
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isItemHeadMode()) {
            if (!isTouchInside(headView, ev) && !isTouchInside(summaryTextView, ev)) {
                // When a view returns false for ACTION_DOWN, the rest of that gesture is not
                // delivered to it. A press outside the head and the summary therefore reaches
                // neither the item nor its children.
                return false;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 获取内容标题部分
     *
     * @return
     */
    public TextView getContentTextView() {
        return contentTextView;
    }

    /**
     * 获取摘要文本部分
     *
     * @return
     */
    public TextView getSummaryTextView() {
        return summaryTextView;
    }


    public void initView(Context context) {
        contentTextView = findViewById(R.id.item_textview);
        summaryTextView = findViewById(R.id.summary_textview);
        headView = findViewById(R.id.item_head);
        // The same background drawable goes either to the head or to the item itself, whichever
        // receives the press.
        Drawable bg = context.getResources().getDrawable(R.drawable.hey_base_item_bg);
        if (isItemHeadMode()) {
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.hey_listitem_widget_padding_left);
            paddingRight = getResources().getDimensionPixelSize(R.dimen.hey_listitem_padding_right);
            // In head mode the vertical spacing comes from the title and summary margins set
            // below, not from padding.
            paddingTop = 0;
            paddingBottom = 0;
            int marginVertic = getResources().getDimensionPixelSize(R.dimen.hey_listitem_widget_padding_vertical);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentTextView.getLayoutParams();
            params.topMargin = marginVertic;
            params.bottomMargin = marginVertic;
            contentTextView.setLayoutParams(params);
            ViewGroup.MarginLayoutParams summaryParams = (ViewGroup.MarginLayoutParams) summaryTextView.getLayoutParams();
            summaryParams.topMargin = getResources().getDimensionPixelSize(R.dimen.hey_alone_summary_margin_top);
            summaryParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.hey_alone_summary_margin_bottom);
            // The summary's side margins match the head's side padding, so the two line up.
            summaryParams.setMarginStart(paddingLeft);
            summaryParams.setMarginEnd(paddingRight);
            summaryTextView.setLayoutParams(summaryParams);
            headView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            headView.setBackground(bg);
            // The head must be clickable so that isTouchInside accepts it and onTouchEvent
            // animates it.
            headView.setClickable(true);

            headView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The item's onTouchEvent runs the press animation on the head. Returning
                    // false still lets the head handle the event itself, including its click and
                    // pressed background.
                    onTouchEvent(event);
                    return false;
                }
            });
        } else {
            // Without a head, the item itself takes the padding, background and clicks.
            setClickable(true);
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            setBackground(bg);
        }
    }

    /**
     * 将条目正常状态 动画展示
     *
     * @param animateView
     */
    public void itemAnimateToNormal(View animateView) {
        // Release: scale 0.94 to 1 and alpha 0.8 to 1 over 250 ms, the reverse of the 200 ms
        // press. A fresh set replaces the one before, so old animators do not run along.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animateView, "scaleX", 0.94f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animateView, "scaleY", 0.94f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animateView, "alpha", 0.8f, 1f);
        animatorSet.play(animatorX).with(animatorY).with(alpha);
        animatorSet.start();
    }

    /**
     * 将条目按下状态 动画展示
     *
     * @param animateView
     */
    public void itemAnimateToPress(View animateView) {
        // The new set starts again from scale 1 and alpha 1. A press during a running release
        // therefore jumps back to full size before shrinking.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animateView, "scaleX", 1f, 0.94f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animateView, "scaleY", 1f, 0.94f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animateView, "alpha", 1f, 0.8f);
        animatorSet.play(animatorX).with(animatorY).with(alpha);
        animatorSet.start();
    }

    /**
     * 窗口变为可见时，将条目立即恢复为正常样式
     *
     * @param visibility
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Restores this view at once from whatever press state was left, for instance after an UP
        // with windowSwitchFlag set cancelled the animation. In head mode the head is the view
        // that was pressed.
        if (visibility == View.VISIBLE) {
            View animatorView = isItemHeadMode() ? headView : this;
            //立即回到初始状态
            animatorView.setAlpha(1f);
            animatorView.setScaleX(1f);
            animatorView.setScaleY(1f);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled always runs; only the alpha change is skipped when the state is
        // unchanged.
        super.setEnabled(enabled);
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (contentTextView != null) {
            // Disabled text is drawn at 0.40 alpha and enabled text at full alpha.
            contentTextView.setAlpha(enabled ? ENABLED_ALPHA : DISABLED_ALPHA);
        }
        if (summaryTextView != null) {
            summaryTextView.setAlpha(enabled ? ENABLED_ALPHA : DISABLED_ALPHA);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View animatorView = isItemHeadMode() ? headView : this;
        // Disabled items, and items whose animated view is not clickable, skip the animation and
        // get only the default handling.
        if (!animatorView.isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        Log.d("HeySingleBaseItem", "onTouchEvent action = " + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            itemAnimateToPress(animatorView);
        } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
            itemAnimateToNormal(animatorView);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            if (windowSwitchFlag) {
                // Cancelling leaves the view shrunk and faded while another window opens.
                // onWindowVisibilityChanged resets it when this window is visible again.
                animatorSet.cancel();
            } else {
                itemAnimateToNormal(animatorView);
            }
        }

        // The default handling still runs after the animation step, so clicks and the return value
        // come from the framework.
        return super.onTouchEvent(event);
    }

    public void setWindowSwitchFlag(boolean flag) {
        windowSwitchFlag = flag;
    }

    /**
     * 重新设置标题内容
     *
     * @param title
     */
    public void setTitle(String title) {
        // The null check lets this be called before initView has found the views.
        if (contentTextView != null) {
            contentTextView.setText(title);
        }
    }

    /**
     * 重新设置摘要内容
     *
     * @param summary
     */
    public void setSummary(String summary) {
        if (summaryTextView != null) {
            summaryTextView.setText(summary);
        }
    }
}
