/*
 * Draws a row of outlined boxes in place of the EditText's own text, with one typed digit centred
 * in each box. onDraw never calls super, so the normal text and cursor are not drawn. Input is
 * limited to digits and to as many characters as there are boxes.
 */
package com.wf.sdk.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Code input drawn as one box per character. When every box is filled, the OnInputListener gets
 * the whole code.
 */
public class SplitEditTextView extends EditText {
    private static final int BOX_COUNT = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener mOnInputListener;

    public SplitEditTextView(Context context) {
        this(context, null);
    }

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Caps the text at the box count, so longer input is cut to six characters and a length of
        // six is the only full state.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Size and colour are copied only once, here. Later setTextSize or setTextColor calls do
        // not change the drawn digits.
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the super constructor, before the listener field exists.
        if (mOnInputListener != null && text.length() == BOX_COUNT) {
            // Fires each time the length becomes six. Deleting a digit and typing another reports
            // the code again.
            mOnInputListener.onInputFinished(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mBoxPaint.getStrokeWidth();
        float gap = stroke * 4;
        // Example: a width of 600 px at density 2 gives stroke 4, gap 16 and box width (600 - 80)
        // / 6, about 86.7 px.
        float box = (getWidth() - gap * (BOX_COUNT - 1)) / BOX_COUNT;
        // Ascent is negative, so subtracting half of descent plus ascent from the middle height
        // centres the glyphs vertically.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < BOX_COUNT; i++) {
            float left = i * (box + gap);
            // Each rectangle is inset by half the stroke, so its outline stays inside the box and
            // is not cut at the view's edges.
            canvas.drawRect(left + stroke / 2, stroke / 2, left + box - stroke / 2, getHeight() - stroke / 2, mBoxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, left + box / 2, baseline, mTextPaint);
            }
        }
    }
}
