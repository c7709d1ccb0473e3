/*
 * A builder subclass records two icon resource ids next to the usual AlertDialog settings and,
 * when the built dialog shows, puts each icon above its button's text. The overridden setters only
 * narrow the return type, so a chain can keep calling setPositiveIcon and setNegativeIcon after
 * them. create attaches a show listener, so the buttons are looked up only once the dialog is on
 * screen.
 */
package com.heytap.wearable.support.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Builds an AlertDialog whose buttons carry an icon above their text, as on Wear OS.
 */
public class WearableDialogHelper {

    public static class DialogBuilder extends AlertDialog.Builder {
        /**
         * Drawable resource ids; 0, the default, means that button gets no icon.
         */
        private int positiveIcon;
        private int negativeIcon;

        public DialogBuilder(Context context, int theme) {
            super(context, theme);
        }

        public DialogBuilder setPositiveIcon(int iconRes) {
            positiveIcon = iconRes;
            return this;
        }

        public DialogBuilder setNegativeIcon(int iconRes) {
            negativeIcon = iconRes;
            return this;
        }

        @Override
        public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public DialogBuilder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public DialogBuilder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public AlertDialog create() {
            AlertDialog dialog = super.create();
            // The fields are read when the dialog shows, so icons set on this builder after create
            // still apply.
            dialog.setOnShowListener(d -> {
                setIcon(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveIcon);
                setIcon(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeIcon);
            });
            return dialog;
        }

        private static void setIcon(Button button, int iconRes) {
            if (button != null && iconRes != 0) {
                // Top slot only; passing 0 for the others leaves them empty.
                button.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            }
        }
    }
}
