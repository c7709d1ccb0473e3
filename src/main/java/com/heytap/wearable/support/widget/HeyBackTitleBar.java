/*
 * A title bar with a back area on the left (title text and an optional icon) and an optional arc
 * clock on the right, each inflated from a ViewStub. Touch handling works in raw screen x against
 * a left hotspot. A press that starts there is taken from the children, and lifting inside it
 * clicks the back area. pressedInLeftArea carries that state across dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent. Round screens hide the icon, so the bar starts not
 * clickable and setBackListener then attaches nothing.
 */
package com.heytap.wearable.support.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

public class HeyBackTitleBar extends LinearLayout {

    public boolean showClock;
    public boolean showIcon;

    public String title;

    public TextView titleTextView;
    public LinearLayout backArea;
    public ImageView backIcon;

    public HeyArcTextClock clockView;
    public boolean pressedInLeftArea = false;


    public HeyBackTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyBackTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the HeyMainTitleBar attribute set. The icon defaults to shown and the clock to
        // hidden.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeyMainTitleBar, 0, 0);
        title = ta.getString(R.styleable.HeyMainTitleBar_heyText);
        showClock = ta.getBoolean(R.styleable.HeyMainTitleBar_heyShowClock, false);
        showIcon = ta.getBoolean(R.styleable.HeyMainTitleBar_heyShowIcon, true);
        ta.recycle();
        initViews(context);
    }

    public void initViews(Context context) {
        inflate(context, R.layout.hey_back_title_bar, this);
        // Round screens drop the icon whatever the attribute said; other screens get horizontal
        // padding instead.
        if (HeyWidgetUtils.isScreenRound(context)) {
            showIcon = false;
        } else {
            int hotspot = context.getResources().getDimensionPixelSize(R.dimen.hey_content_horizontal_distance);
            setPadding(hotspot, 0, hotspot, 0);
        }
        ViewStub viewStub = findViewById(R.id.leftarea_viewstub);
        backArea = (LinearLayout) viewStub.inflate();
        titleTextView = backArea.findViewById(R.id.back_text);
        backIcon = backArea.findViewById(R.id.back_icon);
        if (!showIcon) {
            backIcon.setVisibility(GONE);
            // Clickability follows the icon, and setBackListener checks it before setting any
            // listener.
            setClickable(false);
        } else {
            setClickable(true);
        }
        titleTextView.setText(title);
        if (showClock) {
            viewStub = findViewById(R.id.right_clock_viewstub);
            // A ViewStub can be inflated only once, and it leaves the hierarchy. The clock is then
            // found by its inflated id, and later calls change its visibility.
            HeyArcTextClock inflatedClock = (HeyArcTextClock) viewStub.inflate();
            clockView = findViewById(R.id.clock_stub);
            inflatedClock.setTypeface(Typeface.create("sys-sans-en", Typeface.BOLD));
        }
    }

    public final boolean isInLeftArea(MotionEvent ev) {
        // Raw x is measured from the screen's left edge, not from this bar. An x equal to the
        // hotspot width still counts as left.
        return !(ev.getRawX() > getContext().getResources().getDimensionPixelSize(R.dimen.hey_titlebar_right_hotspot));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((ev.getAction() == MotionEvent.ACTION_DOWN) && isInLeftArea(ev)) {
            pressedInLeftArea = true;
        }
        // Gestures that did not start in the left area are consumed here and never reach the
        // children or onTouchEvent.
        if (!pressedInLeftArea) {
            return true;
        }

        if ((pressedInLeftArea == true) && isInLeftArea(ev)) {
            return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public TextClock getTextClock() {
        return clockView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((ev.getAction() == MotionEvent.ACTION_DOWN) && isInLeftArea(ev)) {
            pressedInLeftArea = true;
        }
        // Intercepting sends the rest of the gesture to this view's onTouchEvent instead of the
        // children.
        if (isInLeftArea(ev) && (pressedInLeftArea == true)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // Sliding out of the left area ends the press. The rest of the gesture is then
            // swallowed by dispatchTouchEvent.
            if (!isInLeftArea(event)) {
                pressedInLeftArea = false;
                return true;
            }
        } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            pressedInLeftArea = false;
            // Only a real lift inside the left area counts as a back click; a cancel just resets
            // the flag.
            if (isInLeftArea(event) && MotionEvent.ACTION_CANCEL != event.getAction()) {
                backArea.callOnClick();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setBackListener(View.OnClickListener listener, final Activity activity) {
        // Nothing is attached on Wear OS or when the bar is not clickable. A null listener makes
        // the back area finish the activity.
        if (!HeyWidgetUtils.isWearOS(getContext()) && isClickable()) {
            if (null == listener) {
                backArea.setOnClickListener(v -> activity.finish());
            } else {
                backArea.setOnClickListener(listener);
            }
        }
    }

    public void setTextClockVisible(final boolean visible) {
        ViewStub viewStub;
        // With no clock yet, hiding is a no-op and showing inflates it; the stub's inflated view
        // starts visible.
        if (null == clockView) {
            if (!visible) {
                return;
            }
            viewStub = findViewById(R.id.right_clock_viewstub);
            HeyArcTextClock inflatedClock = (HeyArcTextClock) viewStub.inflate();
            clockView = findViewById(R.id.clock_stub);
            inflatedClock.setTypeface(Typeface.create("sys-sans-en", Typeface.BOLD));
        } else {
            clockView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
