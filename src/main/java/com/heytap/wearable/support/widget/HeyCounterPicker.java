/*
 * Groups three number pickers, for hours, minutes and seconds, in one frame that inflates them
 * from a layout and starts them at 10, 8 and 0. Identical change listeners on all three keep one
 * shared rule: when a change leaves every picker at its minimum, the second picker is stepped up
 * by one, which pushes the trio off the all-minimum setting. Getters read the current values, and
 * the view accessors expose the pickers themselves.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.heytap.wearable.R;

public class HeyCounterPicker extends FrameLayout {

    /**
     * Assigned from the inflated layout. They are public and also returned by the get...View
     * methods, so callers can configure the pickers directly.
     */
    public HeyNumberPicker hourPicker;
    public HeyNumberPicker minutePicker;
    public HeyNumberPicker secondPicker;

    public HeyCounterPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyCounterPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this frame has to happen before the findViewById calls below, which search
        // these inflated children.
        inflater.inflate(R.layout.hey_count_picker, this, true);

        hourPicker = findViewById(R.id.hour);
        minutePicker = findViewById(R.id.minute);
        secondPicker = findViewById(R.id.second);

        // Set before the listeners are registered, so these starting values are not checked
        // against the minimum rule.
        setInitValue(10, 8, 0);
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (isAtMinValue()) {
                secondPicker.setValue(getCurrentSecond() + 1);
            }
        });
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (isAtMinValue()) {
                secondPicker.setValue(getCurrentSecond() + 1);
            }
        });
        secondPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (isAtMinValue()) {
                secondPicker.setValue(getCurrentSecond() + 1);
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * 判断时、分、秒是否都处于最小值
     *
     * @return boolean
     */
    public final boolean isAtMinValue() {
        // True only when each value equals that picker's own minimum. For example, with minimums
        // of 0 it is true at 0:00:00 and false at 0:00:01.
        return hourPicker.getValue() == hourPicker.getMinValue()
                && minutePicker.getValue() == minutePicker.getMinValue()
                && secondPicker.getValue() == secondPicker.getMinValue();
    }

    /**
     * 取得当前小时，单位：小时
     *
     * @return Integer类型
     */
    public Integer getCurrentHour() {
        return hourPicker.getValue();
    }

    /**
     * 取得当前分钟，单位：分钟
     *
     * @return Integer类型
     */
    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    /**
     * 取得当前秒钟，单位：秒
     *
     * @return Integer类型
     */
    public Integer getCurrentSecond() {
        return secondPicker.getValue();
    }

    public HeyNumberPicker getHourView() {
        return hourPicker;
    }

    public HeyNumberPicker getMinuteView() {
        return minutePicker;
    }

    public HeyNumberPicker getSecondView() {
        return secondPicker;
    }

    /**
     * 设置计数器初始值
     *
     * @param hour       输入所需的初始小时时间，int类型
     * @param minute     输入所需的初始分钟时间，int类型
     * @param second     输入所需的初始秒钟时间，int类型
     */
    public void setInitValue(int hour, int minute, int second) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
        secondPicker.setValue(second);
    }
}
