/*
 * Hosts hour, minute and AM/PM number pickers inflated from a layout and keeps them in step with
 * the system 12/24-hour setting. The constructor applies the current setting; afterwards a content
 * observer on that setting reads the format and sends it in a message's arg1 (1 for 24-hour) to a
 * handler on the constructing thread. The handler swaps the hour labels, shows or hides the AM/PM
 * picker and resizes the hour and minute pickers. The observer is registered while the view is
 * attached.
 */
package com.heytap.wearable.support.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.heytap.wearable.R;

public class HeyTimePicker extends FrameLayout {

    public HeyNumberPicker hourPicker;
    public HeyNumberPicker minutePicker;
    public HeyNumberPicker amPmPicker;
    public ImageView colonImage;
    /**
     * Created at the end of the constructor on the constructing thread's looper, so the picker
     * updates run on that thread.
     */
    public RefreshHander refreshHandler;

    public String[] hour24Values;
    public String[] hour12Values;

    /**
     * Built with a null handler, so onChange is not called on the view's thread; it only reads the
     * format and passes it on through refreshHandler.
     */
    public ContentObserver contentObserver = new ContentObserver(null) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean is24Hour = DateFormat.is24HourFormat(HeyTimePicker.this.getContext());
            Message msg = Message.obtain();
            msg.arg1 = is24Hour ? 1 : 0;
            refreshHandler.sendMessage(msg);
        }
    };

    public HeyTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hey_time_picker, this, true);
        amPmPicker = findViewById(R.id.amPm);
        hourPicker = findViewById(R.id.hour);
        minutePicker = findViewById(R.id.minute);
        setInitValue(9, 8);

        ContentResolver contentResolver = context.getContentResolver();
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        // Cached so the handler can swap labels without reading resources again.
        hour24Values = context.getResources().getStringArray(R.array.hour_24);
        hour12Values = context.getResources().getStringArray(R.array.hour_12);

        // Registered here and again on each attach, and unregistered in onDetachedFromWindow.
        contentResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), false, contentObserver);
        // In 12-hour mode the hour picker keeps the labels from the layout, and the AM/PM picker
        // is shown.
        if (is24Hour) {
            amPmPicker.setVisibility(GONE);
            hourPicker.refreshByNewDisplayedValues(getResources().getStringArray(R.array.hour_24));
            updatePickerLayout(true);
        } else {
            amPmPicker.setVisibility(VISIBLE);
            updatePickerLayout(false);
        }
        colonImage = findViewById(R.id.colon_image);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        refreshHandler = new RefreshHander();
    }

    public final void updatePickerLayout(boolean is24Hour) {
        // One LayoutParams instance is given to both the hour and minute pickers, so they share
        // the same width.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hourPicker.getLayoutParams();
        lp.width = getResources().getDimensionPixelOffset(is24Hour ? R.dimen.hey_normal_picker_width : R.dimen.hey_small_picker_width);
        hourPicker.setLayoutParams(lp);
        minutePicker.setLayoutParams(lp);

        hourPicker.setForeground(getContext().getDrawable(is24Hour ? R.drawable.hey_picker_normal_fg : R.drawable.hey_picker_small_fg));
        minutePicker.setForeground(getContext().getDrawable(is24Hour ? R.drawable.hey_picker_normal_fg : R.drawable.hey_picker_small_fg));
    }

    public HeyNumberPicker getAPMView() {
        return amPmPicker;
    }

    public ImageView getColonImage() {
        return colonImage;
    }

    /**
     * Values come straight from the pickers, so in 12-hour mode the hour is whatever the 12-hour
     * picker holds.
     */
    public Integer getCurrentHour() {
        return hourPicker.getValue();
    }

    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    public HeyNumberPicker getHourView() {
        return hourPicker;
    }

    public HeyNumberPicker getMinuteView() {
        return minutePicker;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps repeated attaches, and the constructor's registration, from
        // leaving the observer registered twice.
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), false, contentObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    public void setInitValue(int hour, int minute) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    public class RefreshHander extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // arg1 is 1 for the 24-hour format and 0 otherwise, as set by the observer.
            boolean is24Hour = msg.arg1 == 1 ? true : false;
            hourPicker.refreshByNewDisplayedValues(is24Hour ? hour24Values : hour12Values);
            amPmPicker.setVisibility(is24Hour ? GONE : VISIBLE);
            updatePickerLayout(is24Hour);
        }
    }
}
