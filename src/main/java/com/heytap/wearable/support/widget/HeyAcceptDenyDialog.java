/*
 * Builds a dialog with a title, a message, an icon and two image buttons from one layout, finding
 * the views by the platform's standard ids. The buttons start without handlers. setButton stores a
 * DialogInterface listener for one button, wires the click to it, and then recomputes from both
 * stored listeners which buttons, the spacer and the whole button panel are shown.
 * setButtonEnabled dims disabled buttons. setIcon and setMessage hide their views when given
 * nothing.
 */
package com.heytap.wearable.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.heytap.wearable.R;

public class HeyAcceptDenyDialog extends Dialog {
    public ImageView iconView;
    public TextView messageView;
    public TextView titleView;
    public ImageButton positiveButton;
    public ImageButton negativeButton;


    public OnClickListener positiveListener;
    public OnClickListener negativeListener;
    public View spacer;
    public View buttonPanel;

    public HeyAcceptDenyDialog(Context context) {
        this(context, R.style.HeyDialogTheme);
    }

    public HeyAcceptDenyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.hey_accept_deny_dialog);
        titleView = findViewById(android.R.id.title);
        messageView = findViewById(android.R.id.message);
        iconView = findViewById(android.R.id.icon);

        positiveButton = findViewById(android.R.id.button1);
        positiveButton.setOnClickListener(null);
        negativeButton = findViewById(android.R.id.button2);
        negativeButton.setOnClickListener(null);
        // The cast needs the spacer in the layout to be a Space; any other view type throws
        // ClassCastException here.
        spacer = (Space) findViewById(R.id.spacer);
        buttonPanel = findViewById(R.id.buttonPanel);
    }

    /**
     * Any constant other than BUTTON_POSITIVE or BUTTON_NEGATIVE, for example BUTTON_NEUTRAL,
     * gives null.
     */
    public ImageButton getButton(final int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            default:
                return null;
        }
    }

    public TextView getMessage() {
        return messageView;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        // Not implemented.
    }

    /**
     * Set the listener for a button; buttons without a listener are hidden.
     *
     * @param whichButton Which button, can be one of
     *                    {@link DialogInterface#BUTTON_POSITIVE}
     *                    or {@link DialogInterface#BUTTON_NEGATIVE}
     * @param listener    The {@link DialogInterface.OnClickListener} to use.
     */
    public void setButton(final int whichButton, final OnClickListener listener) {

        // An unknown constant returns before any view changes, so getButton below cannot return
        // null.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveListener = listener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeListener = listener;
                break;
            default:
                return;
        }
        // A null listener clears the handler. Otherwise the click is forwarded with this dialog
        // and the button constant, as DialogInterface listeners expect.
        getButton(whichButton).setOnClickListener(listener == null ? null : v -> listener.onClick(this, whichButton));
        // The spacer keeps its room (INVISIBLE) only when both buttons show; with one or no button
        // it collapses to GONE.
        spacer.setVisibility(positiveListener != null && negativeListener != null ? View.INVISIBLE : View.GONE);
        positiveButton.setVisibility(null == positiveListener ? View.GONE : View.VISIBLE);
        negativeButton.setVisibility(null == negativeListener ? View.GONE : View.VISIBLE);
        // With no negative button, the positive one is centered and given weight 0, so it keeps
        // its own width instead of stretching across the row.
        if (null == negativeListener) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            lp.weight = 0;
            positiveButton.setLayoutParams(lp);
        }
        // With neither listener set the whole button row is removed, not just left empty.
        buttonPanel.setVisibility(null == positiveListener && null == negativeListener ? View.GONE : View.VISIBLE);
    }

    /**
     * A disabled button draws its image at alpha 102 of 255, about 40%. Any constant other than
     * positive or negative changes both buttons.
     */
    public void setButtonEnabled(final int whichButton, final boolean enabled) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButton.setEnabled(enabled);
                positiveButton.setImageAlpha(enabled ? 255 : 102);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButton.setEnabled(enabled);
                negativeButton.setImageAlpha(enabled ? 255 : 102);
                break;
            default:
                positiveButton.setEnabled(enabled);
                positiveButton.setImageAlpha(enabled ? 255 : 102);
                negativeButton.setEnabled(enabled);
                negativeButton.setImageAlpha(enabled ? 255 : 102);
                break;
        }

    }

    public void setIcon(final int resId) {
        // A resource id of 0 hides the icon view.
        iconView.setVisibility(0 == resId ? View.GONE : View.VISIBLE);
        iconView.setImageResource(resId);
    }

    public void setIcon(final Drawable icon) {
        iconView.setVisibility(null == icon ? View.GONE : View.VISIBLE);
        iconView.setImageDrawable(icon);
    }

    public void setMessage(final CharSequence message) {
        messageView.setText(message);
        // Only null hides the message; an empty string keeps the view visible.
        messageView.setVisibility(null == message ? View.GONE : View.VISIBLE);
    }

    public void setNegativeButton(final OnClickListener listener) {

        setButton(DialogInterface.BUTTON_NEGATIVE, listener);
    }

    public void setPositiveButton(final OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, listener);
    }

    @Override
    public void setTitle(final CharSequence title) {
        // The title view's visibility is left as it is; only its text changes.
        titleView.setText(title);
    }
}
