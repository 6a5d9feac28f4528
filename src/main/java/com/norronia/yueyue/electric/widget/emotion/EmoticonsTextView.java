/*
 * Text view that shows emoticon codes as images, using the same regex and ImageSpan replacement as
 * EmoticonsEditText on every non-empty setText while emoticonsEnabled is true. The constructors
 * that take XML attributes pass the text through setText a second time so that text from the
 * layout is converted too.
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
import android.widget.TextView;

import com.norronia.yueyue.electric.util.emoticon.EmoticonData;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsTextView extends TextView {

    boolean detached = false;
    /**
     * There is no setter here, so it stays true after construction; when false, setText passes
     * text through untouched.
     */
    boolean emoticonsEnabled = true;
    private ArrayList<?> emoticonList = null;

    public EmoticonsTextView(Context context) {
        super(context);
        emoticonList = new ArrayList();
    }

    public EmoticonsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emoticonList = new ArrayList();
        // During super() the field initializers have not yet run, so emoticonsEnabled was still
        // false and the XML text was set plain; this call converts it.
        setText(getText());
    }

    public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        emoticonList = new ArrayList();
        setText(getText());
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        if (emoticonsEnabled) {
            if (!TextUtils.isEmpty(text)) {
                super.setText(replaceWithEmoticons(text), type);
            } else {
                super.setText(text, type);
            }
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Each match with a resource id gets an ImageSpan over its exact range. Missing ids and failed
     * decodes leave the code as text, and any exception, including a pattern that cannot compile,
     * returns the original text.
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
     * Builds one alternation of quoted codes in list order, for example (\QA\E|\QB\E) for codes A
     * and B; the first listed code that matches at a position is the one used.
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
