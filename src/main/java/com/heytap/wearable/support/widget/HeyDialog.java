/*
 * Builds modal dialogs for a wearable screen from a parameter object filled through a fluent
 * builder. HeyBuilder stores each setting in HeyDialogParams. create() then constructs a
 * HeyDialog, inflates the chosen content layout into its ViewStub, builds a one- or two-button row
 * with HeyDialogLayoutBuilder, binds clicks that call the user's listener and optionally dismiss,
 * and inserts the row at a position that depends on the style. createWearOSDialog() instead maps
 * the same parameters onto an AlertDialog or an accept/deny dialog, using the DialogInterface
 * listeners rather than the View listeners.
 */
package com.heytap.wearable.support.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * The view accessors search the container on every call, so each returns null until create() has
 * inflated content or added buttons that carry the id being looked up.
 */
public class HeyDialog extends Dialog {
    /**
     * The style content
     */
    public static final int STYLE_CONTENT = 1;
    /**
     * The style protocol
     */
    public static final int STYLE_PROTOCOL = 2;
    /**
     * The style hey custom
     */
    public static final int STYLE_HEY_CUSTOM = 3;
    /**
     * Both state styles map to the same state layout in setContentViewStyle. create() passes the
     * chosen value on to HeyStateView.setStyleType, the only place here where the two are told
     * apart.
     */
    public static final int STYLE_HEY_STATE_CUSTOM = 4;
    public static final int STYLE_HEY_STATE_BOOL_CUSTOM = 5;
    /**
     * The title-and-content style is 0, so HeyDialogParams uses -1 for "no style", and create()
     * tests style >= 0 to mean a preset was chosen.
     */
    public static final int STYLE_TITLE_CONTENT = 0;
    /**
     * Placeholder that create() replaces with the content layout. A ViewStub can be inflated only
     * once, so each dialog gets a single content layout.
     */
    public ViewStub contentViewStub;
    public LinearLayout container;

    public HeyDialog(Context context, boolean swipeToDismiss) {
        super(context);
        // Android accepts requestFeature only before content is set, which is why this check
        // precedes setContentView.
        if (swipeToDismiss) {
            getWindow().requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        }
        setContentView(R.layout.hey_dialog_layout);
        container = findViewById(R.id.container);
        contentViewStub = findViewById(R.id.content_viewstub);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
    }

    /**
     * Same setup as the two-argument constructor, except that swipe-to-dismiss is always
     * requested.
     */
    public HeyDialog(Context context) {
        super(context);
        getWindow().requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        setContentView(R.layout.hey_dialog_layout);
        container = findViewById(R.id.container);
        contentViewStub = findViewById(R.id.content_viewstub);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
    }

    public RelativeLayout getButtonLayout() {
        return container.findViewById(R.id.hey_button_layout);
    }

    public LinearLayout getContainerLayout() {
        return container;
    }

    /**
     * The image and shape getters for a button resolve the same id. Because the result is cast to
     * the declared return type, only the getter that matches the kind of button placed under that
     * id avoids a ClassCastException.
     */
    public HeyImageButton getImageNegativeButton() {
        return container.findViewById(R.id.negative_id);
    }

    public HeyImageButton getImagePositiveButton() {
        return container.findViewById(R.id.positive_id);
    }

    /**
     * Gets message.
     *
     * @return the message
     */
    public TextView getMessage() {
        return container.findViewById(R.id.hey_message);
    }

    public HeyShapeButton getNegativeButton() {
        return container.findViewById(R.id.negative_id);
    }

    /**
     * Gets the positive button
     */
    public HeyShapeButton getPositiveButton() {
        return container.findViewById(R.id.positive_id);
    }

    /**
     * Gets summary.
     *
     * @return the summary
     */
    public TextView getSummary() {
        return container.findViewById(R.id.hey_summary);
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public TextView getTitle() {
        return container.findViewById(R.id.hey_title);
    }

    /**
     * Gets ViewStub.
     *
     * @return the Content ViewStub
     */
    public ViewStub getViewStub() {
        return contentViewStub;
    }

    /**
     * Sets dialog message.
     *
     * @param message the message
     */
    public void setMessage(String message) {
        // Null when nothing in the container carries this id; the call then does nothing.
        TextView messageTextView = container.findViewById(R.id.hey_message);
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
    }

    /**
     * Sets dialog title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        // Overloads Dialog.setTitle(CharSequence) for String arguments. It writes only into the
        // content's title view, never the window title, and does nothing if the content has no
        // title view.
        TextView titleTextView = container.findViewById(R.id.hey_title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * parameters of the dialog.
     */
    public static class HeyDialogParams {
        /**
         * The auto dismiss.
         */
        public boolean autoDismiss = true;
        /**
         * The button layout.
         * You can use this to interact with buttons in the dialog
         */
        public RelativeLayout buttonLayout;
        /**
         * The button orientation.
         */
        public int buttonOrientation = LinearLayout.VERTICAL;
        /**
         * Layout resource for the content. create() inflates content only when this is positive,
         * so 0 leaves the ViewStub empty.
         */
        public int contentLayoutRes;
        /**
         * The context.
         */
        public Context context;
        /**
         * When positive, create() inflates this layout into customButtonContainer and inserts it
         * in place of buttonLayout; 0 keeps the built-in buttons.
         */
        public int customButtonLayoutRes;
        public LinearLayout customButtonContainer;
        /**
         * The icon.
         */
        public Drawable icon;
        /**
         * Selects the round, icon-based button builders and plain background colors instead of
         * HeyShapeButton styling. On a round screen it also lets showTwoRoundBtn alone decide the
         * button count.
         */
        public boolean isRound = false;
        public boolean showTwoRoundBtn = true;
        public CharSequence message;
        /**
         * The DialogInterface listeners are read only by createWearOSDialog, and the View
         * listeners only by create().
         */
        public DialogInterface.OnClickListener negativeDialogListener;
        /**
         * Color fields are applied only when non-zero, so 0 keeps the layout's default, and a
         * color whose value is 0 cannot be set through them.
         */
        public int negativeBgColor;
        public Drawable negativeIcon;
        /**
         * The negative button listener.
         */
        public View.OnClickListener negativeListener;
        /**
         * The negative button text.
         */
        public String negativeText;
        public int negativeTextColor;
        public View.OnClickListener positiveListener;
        public DialogInterface.OnClickListener positiveDialogListener;
        public Drawable positiveIcon;
        public int positiveBgColor;
        public int messageColor;
        public int positiveTextColor;
        public String positiveText;
        /**
         * True by default. For the title-content, content and custom styles, create() then puts
         * the button row at index 1 inside the content layout instead of appending it to the
         * container.
         */
        public boolean scrollButton = true;
        /**
         * The style.
         */
        public int style = -1;
        public String summary;
        /**
         * False by default. create() then installs a touch listener on the window's content root
         * that consumes every touch reaching it; true lets those touches pass on.
         */
        public boolean swipeEnable = false;
        public String title;
        public int titleColor;
        /**
         * The use clip.
         */
        public boolean useClip = true;

        public HeyDialogParams(Context context) {
            this.context = context;
        }


        public static boolean setWearOS(HeyDialogParams params, boolean isWearOS) {
            return isWearOS;
        }

        /**
         * This and the following static setters store the value in the given params and return it
         * unchanged.
         */
        public static boolean setAutoDismiss(HeyDialogParams heyDialogParams, boolean autoDismiss) {
            heyDialogParams.autoDismiss = autoDismiss;
            return autoDismiss;
        }

        public static boolean setScrollButton(HeyDialogParams heyDialogParams, boolean scrollButton) {
            heyDialogParams.scrollButton = scrollButton;
            return scrollButton;
        }

        public static boolean setSwipeEnable(HeyDialogParams heyDialogParams, boolean swipeEnable) {
            heyDialogParams.swipeEnable = swipeEnable;
            return swipeEnable;
        }

        public static boolean setUseClip(HeyDialogParams heyDialogParams, boolean useClip) {
            heyDialogParams.useClip = useClip;
            return useClip;
        }

        public static boolean setIsRound(HeyDialogParams heyDialogParams, boolean round) {
            heyDialogParams.isRound = round;
            return round;
        }

        public static boolean setIsShowTwoRoundBtn(HeyDialogParams heyDialogParams, boolean showTwoRoundButton) {
            heyDialogParams.showTwoRoundBtn = showTwoRoundButton;
            return showTwoRoundButton;
        }

        /**
         * Decides between the two-button and one-button paths of create(). On a round screen with
         * isRound set, showTwoRoundBtn alone decides and the texts are ignored. Otherwise both
         * texts must be non-empty: for example, positive "OK" with a null negative text gives one
         * button.
         */
        public static boolean hasTwoButtons(HeyDialogParams heyDialogParams) {
            if(HeyWidgetUtils.isScreenRound(heyDialogParams.context) && heyDialogParams.isRound) {
                return heyDialogParams.showTwoRoundBtn;
            }
            return !TextUtils.isEmpty(heyDialogParams.positiveText) && !TextUtils.isEmpty(heyDialogParams.negativeText);
        }
    }

    /**
     * The type Hey builder.
     */
    public static class HeyBuilder {
        /**
         * Settings accumulate here until create() or createWearOSDialog() reads them; each setter
         * returns this for chaining.
         */
        public HeyDialogParams params;
        /**
         * Passed only to the HeyDialog constructor to request the window's swipe feature. It is
         * separate from params.swipeEnable, which governs the touch listener.
         */
        public boolean swipeToDismiss = true;

        /**
         * Instantiates a new Hey builder.
         *
         * @param context the context
         */
        public HeyBuilder(Context context) {
            params = new HeyDialogParams(context);
            HeyDialogParams.setWearOS(params, HeyWidgetUtils.isWearOS(context));
        }

        /**
         * set dialog title text color
         *
         * @param titleColor
         */
        public HeyBuilder setTitleColor(int titleColor) {
            params.titleColor = titleColor;
            return this;
        }

        /**
         * set dialog title
         *
         * @param title
         */
        public HeyBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * set dialog summary
         *
         * @param summary
         */
        public HeyBuilder setSummary(String summary) {
            params.summary = summary;
            return this;
        }

        /**
         * set dialog message
         *
         * @param message
         */
        public HeyBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Applied by create() only when non-zero and only on the non-custom content path. On
         * WearOS it is then overridden by white.
         */
        public HeyBuilder setMessageColor(int color) {
            params.messageColor = color;
            return this;
        }


        /**
         * set dialog button text color
         *
         * @param color
         */
        public HeyBuilder setNegativeTextColor(int color) {
            params.negativeTextColor = color;
            return this;
        }

        public HeyBuilder setPositiveTextColor(int color) {
            params.positiveTextColor = color;
            return this;
        }

        /**
         * set dialog button background color
         *
         * @param color
         */
        public HeyBuilder setNegativeButtonColor(int color) {
            params.negativeBgColor = color;
            return this;
        }

        /**
         * The set positive button color.
         *
         * @param color the color
         * @return the hey builder
         */
        public HeyBuilder setPositiveButtonColor(int color) {
            params.positiveBgColor = color;
            return this;
        }

        /**
         * The set negative icon.
         *
         * @param drawable the drawable
         * @return the hey builder
         */
        public HeyBuilder setNegativeIcon(Drawable drawable) {
            params.negativeIcon = drawable;
            return this;
        }

        /**
         * The set positive icon.
         *
         * @param drawable the drawable
         * @return the hey builder
         */
        public HeyBuilder setPositiveIcon(Drawable drawable) {
            params.positiveIcon = drawable;
            return this;
        }

        /**
         * Use outside layout hey builder.
         *
         * @param layoutId the layout id
         * @return the hey builder
         */
        public HeyBuilder setContentView(int layoutId) {
            // Leaves style unchanged. With the default -1, the layout is inflated straight into
            // the stub, no overscroll mode is set, and the buttons are appended to the end of the
            // container.
            params.contentLayoutRes = layoutId;
            return this;
        }

        /**
         * Sets buttons orientation.
         *
         * @param orientation the orientation
         * @return the hey builder
         */
        public HeyBuilder setButtonOrientation(int orientation) {
            // VERTICAL, the default, builds a stacked two-button row from texts; any other value
            // builds a horizontal row, icon-based when isRound is set. This matters only when
            // hasTwoButtons is true. In createWearOSDialog it chooses between the two dialog
            // kinds.
            params.buttonOrientation = orientation;
            return this;
        }

        /**
         * set positive button text.
         *
         * @param positiveText the positive text
         * @return the hey builder
         */
        public HeyBuilder setPositiveButtonText(String positiveText) {
            params.positiveText = positiveText;
            return this;
        }

        /**
         * set positive button with both text and listener
         *
         * @param positiveText
         * @param positiveListener
         */
        public HeyBuilder setPositiveButton(String positiveText,
                                            View.OnClickListener positiveListener) {
            params.positiveText = positiveText;
            params.positiveListener = positiveListener;
            return this;
        }

        /**
         * set negative button text
         *
         * @param negativeText
         */
        public HeyBuilder setNegativeButtonText(String negativeText) {
            params.negativeText = negativeText;
            return this;
        }

        /**
         * set negative button with both text and listener
         *
         * @param negativeText
         * @param negativeListener
         */
        public HeyBuilder setNegativeButton(String negativeText,
                                            View.OnClickListener negativeListener) {
            params.negativeText = negativeText;
            params.negativeListener = negativeListener;
            return this;
        }

        /**
         * set autoDismiss property, to indicate whether the dialog will dismiss after a
         * positive/negative button is clicked, default true
         *
         * @param autoDismiss whether to auto-dismiss
         */
        public HeyBuilder setAutoDismiss(boolean autoDismiss) {
            HeyDialogParams.setAutoDismiss(params, autoDismiss);
            return this;
        }

        public HeyBuilder setIsRound(boolean isRound) {
            HeyDialogParams.setIsRound(params, isRound);
            return this;
        }

        public HeyBuilder setIsShowTwoRoundBtn(boolean isShowTwoRoundBtn) {
            HeyDialogParams.setIsShowTwoRoundBtn(params, isShowTwoRoundBtn);
            return this;
        }

        /**
         * Scroll button hey builder.
         *
         * @param scrollButton the scroll button
         * @return the hey builder
         */
        public HeyBuilder setScrollButton(boolean scrollButton) {
            HeyDialogParams.setScrollButton(params, scrollButton);
            return this;
        }

        /**
         * The set support swipe to dismiss.
         *
         * @param swipeToDismiss the swipe to dismiss
         * @return the hey builder
         */
        public HeyBuilder setSupportSwipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        /**
         * Sets Dialog swipe enabling
         *
         * @param swipeEnable
         */
        public HeyBuilder setSwipeEnable(boolean swipeEnable) {
            HeyDialogParams.setSwipeEnable(params, swipeEnable);
            return this;
        }

        /**
         * Sets the useClip flag passed to the button layout builder
         *
         * @param useClick
         */
        public HeyBuilder setUseClip(boolean useClip) {
            // Forwarded to the vertical, horizontal-text and one-button-text builders; the round
            // builders do not receive it.
            HeyDialogParams.setUseClip(params, useClip);
            return this;
        }

        /**
         * Sets Dialog Icon
         *
         * @param icon
         */
        public HeyBuilder setMessageIcon(Drawable icon) {
            // The icon reaches the screen only through HeyStateView in the state styles; no other
            // path in create() reads it.
            params.icon = icon;
            return this;
        }

        /**
         * Sets Dialog Icon from a drawable resource
         *
         * @param iconRes
         */
        public HeyBuilder setMessageIcon(int iconRes) {
            // The drawable is resolved from the stored context immediately, not when the dialog is
            // created.
            params.icon = params.context.getDrawable(iconRes);
            return this;
        }

        /**
         * set negative icon button with both Drawable and listener
         *
         * @param negativeIcon
         * @param negativeListener
         */
        public HeyBuilder setImageNegativeButton(Drawable negativeIcon,
                                                 View.OnClickListener negativeListener) {
            params.negativeIcon = negativeIcon;
            params.negativeListener = negativeListener;
            return this;
        }

        /**
         * This DialogInterface overload feeds only createWearOSDialog. create() still reads
         * negativeIcon but never this listener.
         */
        public HeyBuilder setImageNegativeButton(Drawable negativeIcon,
                                                 DialogInterface.OnClickListener negativeListener) {
            params.negativeIcon = negativeIcon;
            params.negativeDialogListener = negativeListener;
            return this;
        }

        /** set positive icon button with both Drawable and listener
         * @param positiveIcon
         * @param positiveListener
         */
        public HeyBuilder setImagePositiveButton(Drawable positiveIcon,
                                                 View.OnClickListener positiveListener) {
            params.positiveIcon = positiveIcon;
            params.positiveListener = positiveListener;
            return this;
        }

        public HeyBuilder setImagePositiveButton(Drawable positiveIcon,
                                                 DialogInterface.OnClickListener positiveListener) {
            params.positiveIcon = positiveIcon;
            params.positiveDialogListener = positiveListener;
            return this;
        }

        /**
         * Set default content view by style type
         *
         * @param styleType
         */
        public HeyBuilder setContentViewStyle(int styleType) {
            // Maps each known style to its bundled content layout; any other value leaves both
            // contentLayoutRes and style unchanged. The two state styles share one layout but keep
            // their own style value.
            if (styleType == STYLE_TITLE_CONTENT) {
                params.contentLayoutRes = R.layout.hey_title_content_layout;
                params.style = STYLE_TITLE_CONTENT;
            } else if (styleType == STYLE_CONTENT) {
                params.contentLayoutRes = R.layout.hey_content_layout;
                params.style = STYLE_CONTENT;
            } else if (styleType == STYLE_PROTOCOL) {
                params.contentLayoutRes = R.layout.hey_protocol_layout;
                params.style = STYLE_PROTOCOL;
            } else if (styleType == STYLE_HEY_CUSTOM) {
                params.contentLayoutRes = R.layout.hey_custom_layout;
                params.style = STYLE_HEY_CUSTOM;
            } else if (styleType == STYLE_HEY_STATE_CUSTOM || styleType == STYLE_HEY_STATE_BOOL_CUSTOM) {
                params.contentLayoutRes = R.layout.hey_state_custom_layout;
                params.style = styleType;
            }
            return this;
        }

        /**
         * Set default content view by outside layout id
         *
         * @param layoutId
         */
        public HeyBuilder setHeyCustomLayout(int layoutId) {
            // Unlike setContentView, this marks the style as custom, so create() first inflates
            // the bundled custom frame and then this layout inside its custom_layout container.
            params.contentLayoutRes = layoutId;
            params.style = STYLE_HEY_CUSTOM;
            return this;
        }

        /**
         * The inflated root must be a LinearLayout, because create() casts it. A positive id also
         * stops create() from binding any button listener or color.
         */
        public HeyBuilder setHeyCustomButtonLayout(int layoutId) {
            params.customButtonLayoutRes = layoutId;
            return this;
        }

        /**
         * Reads params once, so every setter must be called first. Worked example: STYLE_CONTENT
         * with texts "OK" and "Cancel" and otherwise default settings on a non-round screen. The
         * content layout is inflated into the stub, hasTwoButtons is true, and a vertical row is
         * built. Each button calls its listener and then dismisses, and the row is inserted at
         * index 1 of R.id.content.
         */
        public HeyDialog create() {
            // 1. at first, new the Dialog
            HeyDialog heyDialog = new HeyDialog(params.context, swipeToDismiss);

            //2. then create the layout
            HeyDialogLayoutBuilder layoutBuilder = new HeyDialogLayoutBuilder();

            // With no content layout, the stub stays uninflated and only the button row is added.
            if (params.contentLayoutRes > 0) {
                if (params.style == STYLE_HEY_CUSTOM || params.style == STYLE_HEY_STATE_CUSTOM || params.style == STYLE_HEY_STATE_BOOL_CUSTOM) {
                    // Both custom branches first inflate the bundled custom frame into the stub,
                    // then inflate the caller's layout as children of its custom_layout
                    // LinearLayout.
                    if (params.style == STYLE_HEY_CUSTOM) {
                        heyDialog.getViewStub().setLayoutResource(R.layout.hey_custom_layout);
                        heyDialog.getViewStub().inflate();
                        LinearLayout preCustomLayout = heyDialog.getContainerLayout().findViewById(R.id.custom_layout);
                        View.inflate(params.context, params.contentLayoutRes, preCustomLayout);
                    } else if (params.style == STYLE_HEY_STATE_CUSTOM || params.style == STYLE_HEY_STATE_BOOL_CUSTOM) {
                        heyDialog.getViewStub().setLayoutResource(R.layout.hey_custom_layout);
                        heyDialog.getViewStub().inflate();
                        LinearLayout preCustomLayout = heyDialog.getContainerLayout().findViewById(R.id.custom_layout);
                        View.inflate(params.context, params.contentLayoutRes, preCustomLayout);
                        // The state layout must contain a HeyStateView with this id. It receives
                        // the icon, message, summary, and positive text, icon and View listener,
                        // and step 5 adds no button row for these styles.
                        HeyStateView custom = preCustomLayout.findViewById(R.id.hey_state_custom_layout);
                        custom.setStyleType(params.style);
                        custom.setIcon(params.icon);
                        custom.setContentText(params.message);
                        custom.setSummaryText(params.summary);
                        custom.setButtonText(params.positiveText, params.positiveListener);
                        custom.setImageButton(params.positiveIcon, params.positiveListener);
                    }
                } else {
                    // Preset and plain layouts are inflated directly. Each text below is applied
                    // only when the layout has the matching view.
                    heyDialog.getViewStub().setLayoutResource(params.contentLayoutRes);
                    heyDialog.getViewStub().inflate();
                    final TextView messageView = heyDialog.getMessage();
                    if (messageView != null) {
                        if (params.messageColor != 0) {
                            messageView.setTextColor(params.messageColor);
                        }
                        messageView.setText(params.message);

                        // Runs after the optional messageColor, so on WearOS the message is always
                        // white.
                        if (HeyWidgetUtils.isWearOS(params.context)) {
                            messageView.setTextColor(params.context.getResources().getColor(R.color.white));
                        }
                        // center a single-line message once its layout is known
                        messageView.post(() -> {
                            // getLineCount is 0 before the first layout pass, hence the post. A
                            // message that wraps to two or more lines keeps the layout's own
                            // gravity.
                            if (messageView.getLineCount() == 1) {
                                messageView.setGravity(Gravity.CENTER);
                            }
                        });
                    }
                    // An empty or null title leaves the layout's own title text in place, and a
                    // titleColor of 0 keeps its default color.
                    if (!TextUtils.isEmpty(params.title)) {
                        TextView titleView = heyDialog.getTitle();
                        if (titleView != null) {
                            titleView.setText(params.title);
                            if (params.titleColor != 0) {
                                titleView.setTextColor(params.titleColor);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(params.summary)) {
                        TextView summaryView = heyDialog.getSummary();
                        if (summaryView != null) {
                            summaryView.setText(params.summary);
                        }
                    }
                    // In this branch style is -1 or one of the three preset text styles, so
                    // layouts set through setContentView keep their default overscroll mode.
                    if (params.style >= 0) {
                        ScrollView scrollView = heyDialog.getContainerLayout().findViewById(R.id.scroll_view);
                        if (scrollView != null) {
                            scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        }
                    }
                }
            }

            //3. then we create default button layout
            if(HeyDialogParams.hasTwoButtons(params)) {
                // Vertical rows use the texts. Horizontal rows use the icons when isRound is set,
                // and otherwise the texts plus the style.
                if(params.buttonOrientation == LinearLayout.VERTICAL) {
                    params.buttonLayout = layoutBuilder.buildVerticalButtonLayout(params.context, params.positiveText, params.positiveListener, params.negativeText, params.negativeListener, params.useClip);
                }else {
                    if(params.isRound) {
                        params.buttonLayout = layoutBuilder.buildhHorizontalButtonLayoutRound(params.context, params.positiveIcon, params.positiveListener, params.negativeIcon, params.negativeListener);
                    }else {
                        params.buttonLayout = layoutBuilder.buildhHorizontalButtonLayout(params.context, params.positiveText, params.positiveListener, params.negativeText, params.negativeListener, params.style, params.useClip);
                    }
                }
            }else {
                // In the one-button case, a custom button layout skips building. Otherwise the
                // round builder takes the positive icon and the text builder the positive text,
                // and the negative settings are not used.
                if(params.customButtonLayoutRes == 0) {
                    if(params.isRound) {
                        params.buttonLayout = layoutBuilder.buildOneButtonLayoutRound(params.context, params.positiveIcon, params.positiveListener);
                     }else {
                        params.buttonLayout = layoutBuilder.buildOneButtonLayout(params.context, params.positiveText, params.positiveListener, params.useClip);
                     }
                }
            }
            // With a custom button layout, no listener or color is bound here; the caller wires
            // those buttons, and the custom layout takes the built-in buttons' place below.
            if(params.customButtonLayoutRes > 0) {
                params.customButtonContainer = (LinearLayout) View.inflate(params.context, params.customButtonLayoutRes, null);
            }else {
                // Gives the same answer as the check above, since nothing in between changes
                // params. The one-button branch relies on the row built there.
                if(!HeyDialogParams.hasTwoButtons(params)) {
                    if (params.positiveBgColor != 0) {
                        // Round buttons get a plain background color. Others are HeyShapeButton
                        // and take setHeytapBg, and text color is applied only to those.
                        if (params.isRound) {
                            params.buttonLayout.findViewById(R.id.positive_id).setBackgroundColor(params.positiveBgColor);
                        } else {
                            ((HeyShapeButton) params.buttonLayout.findViewById(R.id.positive_id)).setHeytapBg(params.positiveBgColor);
                        }
                    }
                    if (params.positiveTextColor != 0 && !params.isRound) {
                        ((HeyShapeButton) params.buttonLayout.findViewById(R.id.positive_id)).setTextColor(params.positiveTextColor);
                    }
                    // The user's listener runs first, then the dialog dismisses unless autoDismiss
                    // was turned off. A null listener still dismisses.
                    params.buttonLayout.findViewById(R.id.positive_id).setOnClickListener(v -> {
                        if (params.positiveListener != null) {
                            params.positiveListener.onClick(v);
                        }
                        if (params.autoDismiss) {
                            heyDialog.dismiss();
                        }

                    });
                }else {
                    //4. then compute the buttons and bind listener to it
                    params.buttonLayout.findViewById(R.id.positive_id).setOnClickListener(v -> {
                        if (params.positiveListener != null) {
                            params.positiveListener.onClick(v);
                        }
                        if (params.autoDismiss) {
                            heyDialog.dismiss();
                        }

                    });

                    if (params.positiveBgColor != 0) {
                        if (params.isRound) {
                            params.buttonLayout.findViewById(R.id.positive_id).setBackgroundColor(params.positiveBgColor);
                        } else {
                            ((HeyShapeButton) params.buttonLayout.findViewById(R.id.positive_id)).setHeytapBg(params.positiveBgColor);
                        }
                    }

                    if (params.positiveTextColor != 0 && !params.isRound) {
                        ((HeyShapeButton) params.buttonLayout.findViewById(R.id.positive_id)).setTextColor(params.positiveTextColor);
                    }

                    // Mirrors the positive button: listener first, then dismiss when autoDismiss
                    // is set.
                    params.buttonLayout.findViewById(R.id.negative_id).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (params.negativeListener != null) {
                                params.negativeListener.onClick(v);
                            }
                            if (params.autoDismiss) {
                                heyDialog.dismiss();
                            }
                        }
                    });
                    if (params.negativeBgColor != 0) {
                        if (params.isRound) {
                            params.buttonLayout.findViewById(R.id.negative_id).setBackgroundColor(params.negativeBgColor);
                        } else {
                            ((HeyShapeButton) params.buttonLayout.findViewById(R.id.negative_id)).setHeytapBg(params.negativeBgColor);

                        }
                    }
                    if (params.negativeTextColor != 0 && !params.isRound) {
                        ((HeyShapeButton) params.buttonLayout.findViewById(R.id.negative_id)).setTextColor(params.negativeTextColor);
                    }
                }
            }
            //5. at last, add the button layout to the container
            if (params.style == STYLE_PROTOCOL) {
                ((LinearLayout) heyDialog.getContainerLayout().findViewById(R.id.content)).addView(params.customButtonLayoutRes > 0 ? params.customButtonContainer : params.buttonLayout, 3);
            } else if (params.style == STYLE_HEY_STATE_CUSTOM || params.style == STYLE_HEY_STATE_BOOL_CUSTOM) {
                //do nothing, hey state custom layout inner configures button automatically.
            } else if (params.scrollButton) {
                // Index 1 puts the row right after the first child of the content LinearLayout.
                // The protocol style above uses index 3, and addView needs the content to already
                // hold at least that many children.
                if (params.style == STYLE_TITLE_CONTENT || params.style == STYLE_CONTENT) {
                    if(params.customButtonLayoutRes <= 0) {
                        ((LinearLayout) heyDialog.getContainerLayout().findViewById(R.id.content)).addView(params.buttonLayout, 1);
                    }else {
                        ((LinearLayout) heyDialog.getContainerLayout().findViewById(R.id.content)).addView(params.customButtonContainer, 1);
                    }
                } else if (params.style == STYLE_HEY_CUSTOM && params.customButtonLayoutRes == 0) {
                    ((LinearLayout) heyDialog.getContainerLayout().findViewById(R.id.content)).addView(params.buttonLayout, 1);
                } else if (params.style == STYLE_HEY_CUSTOM && params.customButtonLayoutRes > 0) {
                    ((LinearLayout) heyDialog.getContainerLayout().findViewById(R.id.content)).addView(params.customButtonContainer, 1);
                } else {
                    // Reached with scrollButton only when no preset style was chosen (style -1);
                    // the row is then appended to the container after the content.
                    heyDialog.getContainerLayout().addView(params.customButtonLayoutRes > 0 ? params.customButtonContainer : params.buttonLayout);
                }

            } else {
                // Without scrollButton, every style except protocol and the two state styles
                // appends the row to the end of the container.
                heyDialog.getContainerLayout().addView(params.customButtonLayoutRes > 0 ? params.customButtonContainer : params.buttonLayout);
            }
            // Installed last, on the content root of the window's decor view; its return value
            // follows swipeEnable.
            heyDialog.getWindow().getDecorView().findViewById(android.R.id.content).setOnTouchListener((v, event) -> !params.swipeEnable);
            // Returned unshown, so the caller calls show().
            return heyDialog;
        }

        /**
         * Uses only the title, message, button texts, DialogInterface listeners and autoDismiss.
         * buttonOrientation picks the dialog kind.
         */
        public Dialog createWearOSDialog() {
            if (params.buttonOrientation == LinearLayout.VERTICAL) {
                // For a vertical orientation, builds an AlertDialog with fixed cancel and confirm
                // icons and returns it without showing it.
                AlertDialog heyDialog = new WearableDialogHelper.DialogBuilder(params.context, R.style.HeyDialogTheme)
                        .setNegativeIcon(R.drawable.hey_cancel_button)
                        .setPositiveIcon(R.drawable.hey_confirm_button)
                        .setNegativeButton(params.negativeText, params.negativeDialogListener)
                        .setPositiveButton(params.positiveText, params.positiveDialogListener)
                        .setTitle(params.title)
                        .setMessage(params.message)
                        .create();
                // Consumes every touch reaching the content root, regardless of swipeEnable.
                heyDialog.getWindow().getDecorView().findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                return heyDialog;
            } else {
                // Other orientations build the accept/deny dialog, with no icon and with fixed ids
                // assigned to both buttons so they can be found by those ids.
                HeyAcceptDenyDialog heyDialog = new HeyAcceptDenyDialog(params.context);
                heyDialog.setTitle(params.title);
                heyDialog.setIcon(null);
                heyDialog.setMessage(params.message);
                heyDialog.setPositiveButton(params.positiveDialogListener);
                heyDialog.setNegativeButton(params.negativeDialogListener);
                heyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setId(R.id.permission_allow_button);
                heyDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setId(R.id.permission_deny_button);
                // Only a false autoDismiss is forwarded; otherwise the dialog's own default
                // applies.
                if (!params.autoDismiss) {
                    heyDialog.setAutoDismiss(false);
                }
                // Unlike the AlertDialog branch, this one shows the dialog before returning it.
                heyDialog.show();
                heyDialog.getWindow().getDecorView().findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                return heyDialog;
            }
        }
    }
}
