/*
 * Packs a VolumeSeekBar and its volume icon from one layout into a FrameLayout. It passes the
 * listener, crownMax and floor settings straight through to that seek bar.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.heytap.wearable.R;

/**
 * 封装了调节音量的SeekBar
 */
public class HeySeekBar_6_0 extends FrameLayout {

    public VolumeSeekBar seekBar;
    public ImageView volumeIcon;

    public HeySeekBar_6_0(Context context) {
        this(context, null);
    }

    public HeySeekBar_6_0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeySeekBar_6_0(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HeySeekBar_6_0(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this as the root attaches the layout, so view is this FrameLayout itself.
        View view = inflate(context, R.layout.hey_seekbar_view_layout, this);
        seekBar = view.findViewById(R.id.seek);
        volumeIcon = view.findViewById(R.id.hey_vol_icon);
        // Gives the seek bar the icon view from the same layout.
        seekBar.setHeyVolumeImage(volumeIcon);
    }

    /**
     * 获取SeekBar，获取不到Thumb
     */
    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * Has the same callbacks as HeySeekBar.HeyOnSeekBarChangeListener but is a separate type;
     * listeners of this type pass straight to the inner seek bar.
     */
    public interface HeyOnSeekBarChangeListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

    }


    /**
     * @param listener 设置监听器
     */
    public void setHeyOnSeekBarChangeListener(HeyOnSeekBarChangeListener listener) {
        seekBar.setHeyOnSeekBarChangeListener(listener);
    }


    /**
     * 同步
     *
     * @return 设置最大单次偏移百分比 100/crownMax
     */
    public synchronized int getCrownMax() {
        return seekBar.getCrownMax();
    }

    /**
     * @param crownMax 设置最大单次偏移百分比 100/crownMax
     */
    public synchronized void setCrownMax(int crownMax) {
        seekBar.setCrownMax(crownMax);
    }

    /**
     * 设置最小值
     */
    public void setHeyMin(int min) {
        // Passed on unchanged, so the floor behaves as the inner seek bar defines it.
        seekBar.setHeyMin(min);
    }
}
