// Stand-in for the input-mask library's MaskedTextChangedListener (com.redmadrobot.inputmask): a TextWatcher that formats its EditText by a mask such as "([000]) [000] [00] [00]".
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Add it with {@code field.addTextChangedListener(listener)}. After every change the field's
 * text is rewritten to the mask's format: {@code [0]} takes a digit ({@code [9]} an optional
 * digit, {@code [A]}/{@code [a]} a letter, {@code [_]}/{@code [-]} a letter or digit), literal
 * characters outside brackets are inserted automatically (those that follow the last typed
 * character too, while typing forward), other characters are dropped and text past the end of
 * the mask is cut. "5321234567" becomes "(532) 123 45 67". A backspace that removes only a
 * literal also removes the value character before it. The cursor stays after the same number of
 * value characters.
 */
public class MaskedTextChangedListener implements TextWatcher {

    private final Mask mask;
    private final EditText field;

    private boolean formatting;
    private String textBefore = "";
    private boolean deleting;
    private boolean singleBackspace;
    private int cursor;

    public MaskedTextChangedListener(String format, EditText field) {
        this.mask = new Mask(format == null ? "" : format);
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (formatting) {
            return;
        }
        textBefore = s == null ? "" : s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatting) {
            return;
        }
        deleting = before > 0 && count == 0;
        singleBackspace = deleting && before == 1;
        cursor = start + count;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting || editable == null) {
            return;
        }
        formatting = true;
        try {
            String text = editable.toString();
            int caret = Math.max(0, Math.min(cursor, text.length()));
            int valuesBeforeCaret = mask.apply(text.substring(0, caret), false).valueCount();

            if (singleBackspace) {
                Mask.Result now = mask.apply(text, false);
                Mask.Result was = mask.apply(textBefore, false);
                if (now.extracted.equals(was.extracted) && now.valueCount() == was.valueCount()
                        && valuesBeforeCaret > 0) {
                    // Only a literal was removed: remove the value character before it as well.
                    int cut = now.positionAfterValues(valuesBeforeCaret) - 1;
                    text = now.formatted.substring(0, cut) + now.formatted.substring(cut + 1);
                    valuesBeforeCaret--;
                }
            }

            Mask.Result result = mask.apply(text, !deleting);
            int newCaret = result.positionAfterValues(valuesBeforeCaret);
            if (!deleting) {
                while (newCaret < result.formatted.length() && !result.valueAt[newCaret]) {
                    newCaret++;
                }
            }
            if (!result.formatted.contentEquals(editable)) {
                editable.replace(0, editable.length(), result.formatted);
            }
            Selection.setSelection(editable, Math.min(newCaret, editable.length()));
        } finally {
            formatting = false;
            deleting = false;
            singleBackspace = false;
        }
    }
}
