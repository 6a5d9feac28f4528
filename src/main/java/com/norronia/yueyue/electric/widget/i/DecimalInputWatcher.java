/*
 * Limits an EditText to a decimal number with at most decimalLimit digits after the point, turns a
 * lone "." into "0.", and stops a leading 0 from being followed by anything but a point. All the
 * work happens in onTextChanged, which writes each correction back with setText and moves the
 * cursor to the end. If the watcher is registered on the same EditText, each setText call runs
 * onTextChanged again on the corrected text.
 */
package com.norronia.yueyue.electric.widget.i;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {
    /**
     * 数值的小数点右边最多位数
     */
    private int decimalLimit = 2;
    private EditText editText;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
           // Counts the characters after the point. For "12.345", that is 6-1-2 = 3, which is more
           // than 2, so subSequence(0, 2+2+1) keeps "12.34".
           if (s.length() - 1 - s.toString().indexOf(".") > decimalLimit) {
               s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalLimit + 1);
               editText.setText(s);
               editText.setSelection(s.length());
           }
        }

        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // For "05" the second character is not a point, so the text is cut back to "0". "0.5"
            // is left as it is.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
