/*
 * Edit text that shows emoticon codes as images. Every non-empty setText goes through
 * replaceWithEmoticons, which matches all known codes with one regular expression and covers each
 * match that has a drawable resource with an ImageSpan. The underlying characters stay in the
 * text, so getText still returns the codes.
 */
package com.norronia.yueyue.electric.widget.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norronia.yueyue.electric.util.emoticon.EmoticonData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends EditText {
    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            super.setText(replaceWithEmoticons(text), type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Codes without a resource id, or whose bitmap fails to decode, stay as plain text; any
     * exception returns the input unchanged. The pattern is rebuilt on every call, so it reflects
     * the current code list.
     */
    @SuppressWarnings("deprecation")
    private CharSequence replaceWithEmoticons(CharSequence text) {
        try {
            SpannableStringBuilder result = new SpannableStringBuilder(text);
            Pattern p = buildEmoticonPattern();
            Matcher m = p.matcher(text);
            while (m.find()) {
                if (EmoticonData.emoticonResIds.containsKey(m.group())) {
                    int resId = EmoticonData.emoticonResIds.get(m.group());
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                    if (bitmap != null) {
                        result.setSpan(new ImageSpan(getContext(), bitmap), m.start(), m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Quotes each code and joins them as alternatives, replacing the last '|' with ')': codes A
     * and B give (\QA\E|\QB\E). Alternatives are tried in list order, so an earlier code wins over
     * a longer one starting at the same place. An empty list yields ')', which fails to compile
     * and makes replaceWithEmoticons return the text unchanged.
     */
    private Pattern buildEmoticonPattern() {
        StringBuilder patternString = new StringBuilder(EmoticonData.emoticonCodes.size() * 3);
        patternString.append('(');
        for (int i = 0; i < EmoticonData.emoticonCodes.size(); i++) {
            patternString.append(Pattern.quote(EmoticonData.emoticonCodes.get(i)));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }
}
