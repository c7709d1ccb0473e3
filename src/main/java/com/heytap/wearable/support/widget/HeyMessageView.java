/*
 * Shows a message row with a content line and two side labels, all inflated from one layout. The
 * constructor clears the content and right labels, so they start empty whatever the layout holds.
 * setContentText passes its text through toDBC, which turns full-width characters into their ASCII
 * forms before display. The side labels are set unchanged.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;

public class HeyMessageView extends LinearLayout {
    public TextView contentView;
    public TextView leftView;
    public TextView rightView;

    public HeyMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hey_message_layout, this, true);
        contentView = view.findViewById(R.id.message_content);
        leftView = view.findViewById(R.id.message_time);
        rightView = view.findViewById(R.id.message_count);
        rightView.setText("");
        contentView.setText("");
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setContentText(CharSequence text) {
        // The text must not be null, because toString is called on it.
        contentView.setText(toDBC(text.toString()));
    }

    public void setLeftText(CharSequence leftText){
        leftView.setText(leftText);
    }

    public void setRightText(CharSequence rightText){
        rightView.setText(rightText);
    }

    public String toDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space becomes an ordinary space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
