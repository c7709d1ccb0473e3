/*
 * Shows a top-level page title with an optional clock. The constructor reads heyText and
 * heyShowClock before initView runs, because initView uses both. initView inflates the layout and
 * sets the title. On non-round screens it adds side padding and vertical centering. It inflates
 * the clock stub only when the clock was requested. setTextClockVisible can inflate the clock
 * later, and refreshTime asks an existing clock to update through reflection.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 一级页面标题栏,控件结构是[标题文字]。
 * 可选在标题栏中显示时间控件，此控件提供对TextClock的封装。
 */
public class HeyMainTitleBar extends LinearLayout {
  /** 标题显示控件 */
  public TextView titleText;

  /** 时钟控件 */
  public HeyArcTextClock clock;

  /** 标题文本 */
  public String text;

  /** 是否显示时钟 */
  public boolean showClock;

  public HeyMainTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.HeyMainTitleBar,
            0, 0);
    text = typedArray.getString(R.styleable.HeyMainTitleBar_heyText);
    showClock = typedArray.getBoolean(R.styleable.HeyMainTitleBar_heyShowClock, false);
    typedArray.recycle();
    initView(context);
  }

  public final void initView(Context context) {
    // Inflating with this as the root attaches the layout's views directly to the bar.
    inflate(context, R.layout.hey_default_title_bar, this);
    titleText = findViewById(R.id.main_text);
    titleText.setText(text);
    // Round screens keep the layout's own padding and gravity.
    if (!HeyWidgetUtils.isScreenRound(context)) {
      int padding = context.getResources().getDimensionPixelSize(R.dimen.hey_content_horizontal_distance);
      this.setPadding(padding, 0, padding, 0);
      this.setGravity(Gravity.CENTER_VERTICAL);
    }
    if (showClock) {
      ViewStub stub = findViewById(R.id.clock_stub);
      clock = (HeyArcTextClock) stub.inflate();
      // When no font family of this name exists, Typeface.create falls back to the default family
      // in bold.
      clock.setTypeface(Typeface.create("sys-sans-en", Typeface.BOLD));
    }
  }

  public TextView getTitleTextView() {
    return titleText;
  }

  /**
   * 刷新时钟
   */
  public void refreshTime() {
    // Without an inflated clock, there is nothing to refresh.
    if (clock == null) {
      return;
    }
    try {
      // getDeclaredMethod finds only methods declared by the clock's exact runtime class, not
      // inherited ones. Any reflection failure below is ignored and the time is left as it was.
      Method m = clock.getClass().getDeclaredMethod("onTimeChanged");
      m.setAccessible(true);
      m.invoke(clock);
    } catch (NoSuchMethodException e) {
    } catch (IllegalAccessException e) {
    } catch (InvocationTargetException e) {
    }

  }

  /**
   * 设置时钟控件是否显示
   * @param visible
   */
  public void setTextClockVisible(boolean visible) {
    // A stub can be inflated only once, so the clock is built on the first visible request and
    // only toggled between VISIBLE and GONE after that.
    if (this.clock == null) {
      if (!visible) {
        return;
      }
      ViewStub stub = findViewById(R.id.clock_stub);
      clock = (HeyArcTextClock) stub.inflate();
      clock.setTypeface(Typeface.create("sys-sans-en", Typeface.BOLD));
    } else {
      clock.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  public void setTitle(String title) {
    titleText.setText(title);
  }

}
