/*
 * Shows a full-window loading dialog with a black background and optional text below or beside the
 * animation. The back key and outside touches cannot cancel it, so the caller must call dismiss.
 * Its content is built in onCreate, which the first show triggers. On Wear OS onCreate inflates a
 * progress bar. Elsewhere it takes the animated vector drawable from the image view and attaches
 * animationCallback, which restarts the drawable each time it ends so it loops. show starts the
 * drawable and dismiss stops it. The detached flag, kept by the attach and detach callbacks, ends
 * the loop once the window is gone.
 */
package com.heytap.wearable.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * 加载窗口，常用在调用接口时等待时显示，显示设备旋转动画效果
 */
public class HeyLoadingDialog extends Dialog {

    /***垂直显示加载动画和文本*/
    public static final int CONTENT_VERTICAL = 0;
    /***水平显示加载动画和文本*/
    public static final int CONTENT_HORIZONTAL = 1;

    /**
     * onCreate compares this against CONTENT_VERTICAL only, so any other value selects the
     * horizontal layout.
     */
    public int layoutType = CONTENT_VERTICAL;

    /**
     * 窗口是否已分离，分离后不再循环播放动画
     */
    public boolean detached = false;

    /**
     * Bound to the main looper, so a restart always runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays null on Wear OS, before the first show, and when the image view holds no drawable.
     */
    public AnimatedVectorDrawable animatedDrawable;

    public Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            if (detached) {
                return;
            }
            //动画结束后重新开始，形成循环
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (animatedDrawable != null) {
                        animatedDrawable.start();
                    }
                }
            });

        }
    };
    public String loadingText;
    public TextView textView;

    public HeyLoadingDialog(Context context, String text) {
        this(context, text, CONTENT_VERTICAL);
    }

    /**
     * 初始化Dialog
     *
     * @param context 上下文
     * @param text    显示内容
     */
    public HeyLoadingDialog(Context context, String text, int contentType) {
        super(context, 0);
        // Both flags leave dismiss as the only way to close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        loadingText = text;
        layoutType = contentType;
    }

    /**
     * 初始化Dialog
     *
     * @param context 上下文
     * @param resId   显示内容资源id
     */
    public HeyLoadingDialog(Context context, int resId) {
        // The resource is read once here, so the text is fixed at construction.
        this(context, context.getString(resId));
    }

    /**
     * 关闭加载
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (animatedDrawable != null) {
            // Unregistering before stop ensures that any end notification from stop cannot post a
            // restart.
            animatedDrawable.unregisterAnimationCallback(animationCallback);
            animatedDrawable.stop();
        }
    }

    public TextView getTextView() {
        return textView;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the flag lets the loop run again when a dismissed dialog is shown once more.
        detached = false;
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so animatedDrawable is already set when it
        // is started here. dismiss unregistered the restart callback, so a later show registers it
        // again, once.
        super.show();
        if (animatedDrawable != null) {
            animatedDrawable.unregisterAnimationCallback(animationCallback);
            animatedDrawable.registerAnimationCallback(animationCallback);
            animatedDrawable.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes first because every later findViewById looks in this layout.
        this.setContentView(layoutType == CONTENT_VERTICAL ? R.layout.hey_loading_view_layout_center :  R.layout.hey_loading_view_layout_center_horizontal);
        // Zero removes the window's enter and exit animations.
        getWindow().setWindowAnimations(0);
        // The listener returns true for every event, so taps on the content area are consumed and
        // go no further.
        getWindow().getDecorView().findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        getWindow().setBackgroundDrawableResource(R.color.black);
        textView = findViewById(R.id.tv_loading);
        if (HeyWidgetUtils.isWearOS(getContext())) {
            /**
             * 默认inflate ProgressBar
             */
            ViewStub progress = findViewById(R.id.progressbar_viewstub);
            progress.inflate();
        } else {
            ViewStub viewStub = findViewById(R.id.hey_loading_viewstub);
            viewStub.inflate();
            ImageView imageView = findViewById(R.id.lav);
            // The layout's image must hold an AnimatedVectorDrawable, or this cast throws.
            animatedDrawable = ((AnimatedVectorDrawable) imageView.getDrawable());
            if (animatedDrawable != null) {
                animatedDrawable.registerAnimationCallback(animationCallback);
            }
        }
        // Null or empty text hides the text view entirely.
        if (TextUtils.isEmpty(loadingText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(loadingText);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here on, animationCallback stops re-posting starts.
        detached = true;
    }


    /**
     * 更新dialog文字
     *
     * @param resId 文字资源id
     */
    public void setLoadingText(int resId) {
        setLoadingText(getContext().getString(resId));
    }

    /**
     * 更新dialog文字
     *
     * @param loadingText 文字
     */
    public void setLoadingText(String loadingText) {
        // The text is stored first, so onCreate can apply it when setLoadingText runs before the
        // first show and textView is still null.
        this.loadingText = loadingText;
        if (textView != null) {
            textView.setText(loadingText);
        }
    }

}
