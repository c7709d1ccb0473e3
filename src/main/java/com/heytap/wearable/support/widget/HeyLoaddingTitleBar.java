/*
 * Shows a title label next to a loading indicator. The constructor reads the heyText attribute
 * before initView runs, so the label text is ready when the layout is inflated. initView chooses
 * the indicator by platform. On Wear OS it inflates a progress-bar stub and leaves mLoadingView
 * null. On other devices it inflates a HeyLoaddingView, gives it the switch_loading drawable and
 * starts it at once. The getters return the inner views, and setTitle replaces the label text.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * 加载标题栏
 */
public class HeyLoaddingTitleBar extends LinearLayout {


    /**
     * 标题显示控件
     */
    public TextView titleText;
    public String text;
    public HeyLoaddingView mLoadingView;

    public HeyLoaddingTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyLoaddingTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.HeyCancelTitleBar, defStyleAttr, 0);
        // The text comes from the heyText attribute of the HeyCancelTitleBar styleable; when it is
        // absent the label shows empty text.
        text = typedArray.getString(R.styleable.HeyCancelTitleBar_heyText);
        initView(context);
        typedArray.recycle();
    }

    public final void initView(Context context) {
        // Being clickable, the bar consumes touches that land on it.
        this.setClickable(true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hey_loadding_title_bar, this, true);
        titleText = findViewById(R.id.back_text);
        titleText.setText(text);

        if (HeyWidgetUtils.isWearOS(context)) {
            /**
             * 默认inflate ProgressBar
             */
            ViewStub progress = findViewById(R.id.progressbar_viewstub);
            progress.inflate();
        } else {
            ViewStub viewStub = findViewById(R.id.hey_loading_viewstub);
            viewStub.inflate();
            // Only this branch assigns mLoadingView, so getLoaddingView returns null on Wear OS.
            mLoadingView = findViewById(R.id.loadding_view);
            Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.switch_loading);
            mLoadingView.setDrawable(loadingDrawable);
            mLoadingView.start();
        }
    }

    public HeyLoaddingView getLoaddingView() {
        return mLoadingView;
    }


    public TextView getTitleTextView() {
        return titleText;
    }


    public void setTitle(String title) {
        titleText.setText(title);
    }


}
