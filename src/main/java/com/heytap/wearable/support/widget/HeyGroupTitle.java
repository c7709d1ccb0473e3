/*
 * Renders a group heading by inflating hey_group_title into itself and putting the title read from
 * XML into its left_tv text view. Round screens center the content and other screens get
 * horizontal padding from a dimension resource. When the show-loading attribute is true, a
 * ViewStub is inflated: progressbar_viewstub when HeyWidgetUtils.isWearOS returns true, otherwise
 * hey_loading_viewstub. Only that second path stores the loading view in progressBar, sets its
 * drawable and starts it.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

public class HeyGroupTitle extends LinearLayout {
    public int backgroundColor;
    public TextView leftTextView;
    public HeyLoaddingView progressBar;
    public boolean showLoading;
    public String titleText;

    public HeyGroupTitle(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeyGroupTitle(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HeyGroupTitle, 0, 0);
        // The loading indicator defaults to off when the attribute is absent.
        this.showLoading = a.getBoolean(R.styleable.HeyGroupTitle_groupTitleShowLoadding, false);
        this.titleText = a.getString(R.styleable.HeyGroupTitle_groupTitleText);
        a.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        if (HeyWidgetUtils.isScreenRound(context)) {
            setGravity(Gravity.CENTER);
        } else {
            // Padding goes on the left and right only; round screens get gravity instead and no
            // padding.
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.hey_content_horizontal_distance_6_0);
            setPadding(padding, 0, padding, 0);
        }
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hey_group_title, this, true);
        this.leftTextView = findViewById(R.id.left_tv);
        setBackgroundColor(this.backgroundColor);
        if (HeyWidgetUtils.isWearOS(context)) {
            if (this.showLoading) {
                ((ViewStub) findViewById(R.id.progressbar_viewstub)).inflate();
            }
        } else if (this.showLoading) {
            ((ViewStub) findViewById(R.id.hey_loading_viewstub)).inflate();
            // The loading view is looked up by loadding_view after the stub inflates, so the
            // stub's layout must contain that id.
            this.progressBar = findViewById(R.id.loadding_view);
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setDrawable(context.getResources().getDrawable(R.drawable.switch_loading));
            // Starts the animation right away, inside the constructor path.
            this.progressBar.start();
        }
        this.leftTextView.setText(this.titleText);
    }

    public TextView getLeftTextView() {
        return this.leftTextView;
    }

    /**
     * Returns null unless the non-Wear OS loading path ran during construction.
     */
    public HeyLoaddingView getProgressBar() {
        return this.progressBar;
    }

    // Only stores the color; the view background itself is not changed.
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
