/*
 * Builds a vertical pair of a label above an input field, both taking their text from the XML hint
 * attribute, and gives the field the XML inputType, or plain text when it is absent. A text
 * watcher on the field shows the label while the field holds text and hides it when the field is
 * empty; setText passes through the field, so text set in code raises the label too.
 */
package com.ixmera.android.itntsalontoday.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An EditText whose hint floats above it as a label once text has been typed.
 */
public class FloatLabeledEditText extends LinearLayout {

    private final TextView mHintView;
    private final EditText mEditText;

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        CharSequence hint = a.getText(0);
        int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
        a.recycle();

        mHintView = new TextView(context);
        mHintView.setText(hint);
        // INVISIBLE rather than GONE keeps the label's height reserved, so the field does not move
        // down when the label appears.
        mHintView.setVisibility(INVISIBLE);
        mEditText = new EditText(context);
        mEditText.setHint(hint);
        mEditText.setInputType(inputType);
        addView(mHintView);
        addView(mEditText);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mHintView.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }
        });
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }
}
