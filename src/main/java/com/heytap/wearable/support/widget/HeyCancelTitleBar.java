/*
 * A title bar with a single title text view inflated from a layout. Tapping the title finishes the
 * given activity unless a custom listener is supplied. Round screens center the content
 * horizontally, and others pad both sides.
 */
package com.heytap.wearable.support.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

public class HeyCancelTitleBar extends LinearLayout {

    public TextView titleView;

    public String title;

    public HeyCancelTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyCancelTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeyCancelTitleBar, defStyleAttr, 0);
        title = ta.getString(R.styleable.HeyCancelTitleBar_heyText);

        // The title must be read before initViews, which puts it into the text view. The
        // TypedArray is recycled only afterwards.
        initViews(context);

        ta.recycle();
    }

    public final void initViews(Context context) {
        // Make this title bar clickable
        this.setClickable(true);

        // Inflate cancel title bar layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hey_cancel_title_bar, this, true);

        // Get widget references
        titleView = findViewById(R.id.back_text);

        titleView.setText(title);

        // Round screens rely on centering, rectangular ones on equal side padding.
        if (HeyWidgetUtils.isScreenRound(context)) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            int hotspot = context.getResources().getDimensionPixelSize(R.dimen.hey_content_horizontal_distance);
            setPadding(hotspot, 0, hotspot, 0);
        }
    }

    public TextView getTitle() {
        return titleView;
    }

    public void setBackListener(OnClickListener listener, final Activity activity) {
        if (listener == null) {
            // The listener goes on the title text only, not the whole bar. With a null activity
            // the default tap does nothing.
            titleView.setOnClickListener(v -> {
                if (activity != null) {
                    activity.finish();
                }
            });
        } else {
            titleView.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        // Changes only the text; the listener stays as set.
        titleView.setText(title);
    }
}
