package com.norronia.yueyue.electric.util.emoticon;

import com.dianyinge.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment emoticons: the code typed into the text (e.g. "[微笑]") and its image. The list
 * order is the order of the emoticon grid.
 */
public class EmoticonData {

    public static final List<String> emoticonCodes = new ArrayList<>();
    public static final Map<String, Integer> emoticonResIds = new HashMap<>();

    static {
        add("[微笑]", R.drawable.emoticon_data_smile);
        add("[大笑]", R.drawable.emoticon_data_laugh);
        add("[流泪]", R.drawable.emoticon_data_cry);
        add("[发怒]", R.drawable.emoticon_data_angry);
        add("[惊讶]", R.drawable.emoticon_data_surprise);
        add("[害羞]", R.drawable.emoticon_data_shy);
        add("[酷]", R.drawable.emoticon_data_cool);
        add("[困]", R.drawable.emoticon_data_sleepy);
    }

    private static void add(String code, int resId) {
        emoticonCodes.add(code);
        emoticonResIds.put(code, resId);
    }
}
