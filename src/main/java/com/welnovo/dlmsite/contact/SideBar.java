/*
 * Draws 27 index labels in equal-height rows and turns a touch position into one of them. A press
 * or drag reports the letter under the finger only when it differs from the last one. The chosen
 * row is then redrawn in the primary color, and the letter is shown in the optional overlay
 * TextView. Lifting or cancelling the touch clears the choice and hides the overlay.
 */
package com.welnovo.dlmsite.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welnovo.dlmsite.R;

/**
 * Letter index drawn down the right of a contact list: # then A to Z, the order ContactUtil sorts
 * in. Touching or dragging over a letter reports it and shows it in the TextView given to
 * setTextView.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * Index into LETTERS of the highlighted row; -1 means none. onDraw reads it and onTouchEvent
     * sets it.
     */
    private int mChoose = -1;
    private final int mChosenColor;
    private final int mColor;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp is converted to pixels for the current display, so the letters scale with the
        // user's font setting.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mChosenColor = ContextCompat.getColor(context, R.color.primary);
        mColor = ContextCompat.getColor(context, R.color.common_black_text_neutral);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; for example, a 540px view gives 20px
        // rows.
        float rowHeight = (float) getHeight() / LETTERS.length;
        // ascent is negative, so this centres the glyph in its row. Say ascent is -11 and descent
        // is 3: the baseline sits (20 - 3 + 11) / 2 = 14px below the row's top.
        float baseline = (rowHeight - mPaint.descent() - mPaint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? mChosenColor : mColor);
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Ending the gesture resets the highlight and hides the overlay, but sends the listener
        // nothing.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextView != null) {
                mTextView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // This scales the touch y to a row. For example, y = 300 on a 540px view gives 300/540*27
        // = 15, which is "O". Slightly above the top truncates to 0; further out, the range check
        // below drops the value.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Only a change of row is reported, so dragging within one letter does not fire the
        // listener again.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextView != null) {
                mTextView.setText(LETTERS[index]);
                mTextView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event, ACTION_DOWN included, keeps the move and up events coming to this
        // view.
        return true;
    }
}
