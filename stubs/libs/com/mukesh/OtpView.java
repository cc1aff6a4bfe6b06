// Stand-in for the OtpView library's OtpView (com.mukesh): a plain EditText for a one-time code that reports the code when it reaches the item count.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Holds at most {@code itemCount} characters (6, or a layout attribute named {@code itemCount}
 * in any namespace). Each time an edit brings the text to exactly that length, the
 * {@link OnOtpCompletionListener} gets the text. No boxes are drawn.
 */
public class OtpView extends AppCompatEditText {

    private static final int DEFAULT_ITEM_COUNT = 6;

    private int itemCount = DEFAULT_ITEM_COUNT;
    private OnOtpCompletionListener otpCompletionListener;

    public OtpView(Context context) {
        super(context);
        init(null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("itemCount".equals(attrs.getAttributeName(i))) {
                    int count = attrs.getAttributeIntValue(i, DEFAULT_ITEM_COUNT);
                    if (count > 0) {
                        itemCount = count;
                    }
                }
            }
        }
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(itemCount)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.otpCompletionListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before this class's fields are set.
        if (otpCompletionListener != null && itemCount > 0 && text != null
                && text.length() == itemCount && (lengthBefore != 0 || lengthAfter != 0)) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
    }
}
