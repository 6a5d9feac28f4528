/*
 * Emoticon picker panel that inflates a grid and two tabs, shows all emoticon codes in the grid,
 * and on a grid click inserts the chosen code at the cursor of the attached EmoticonsEditText. The
 * first tab resets the grid to the emoticon adapter, while the second tab reports to the send
 * listener instead of changing the grid. setEditText must be called before clicks can insert
 * anything.
 */
package com.norronia.yueyue.electric.widget.emotion;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.util.emoticon.EmoticonData;
import com.norronia.yueyue.electric.widget.emotion.adapter.EmoticonAdapter;

/**
 * emoticon selector board .
 *
 */
public class EmoteInputView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView emotionGrid;

    private TextView defaultTab;

    TextView emojiTab;
    private EmoticonAdapter emoticonAdapter;

    private EmoticonsEditText editText;
    OnSendClickListener sendClickListener;

    public EmoteInputView(Context context) {
        super(context);

        initView();
    }

    public EmoteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public void initView(){
        // Inflates the layout with this view as parent, so the findViewById calls below search the
        // inflated children.
        LinearLayout.inflate(getContext(), R.layout.common_emotionbar, this);

        emotionGrid = (GridView) findViewById(R.id.emotionbar_gv_display);
        defaultTab = (TextView) findViewById(R.id.emotionbar_rb_default);
        emojiTab = (TextView) findViewById(R.id.emotionbar_rb_emoji);
        findViewById(R.id.view_lin);

        emotionGrid.setOnItemClickListener(this);
        defaultTab.setOnClickListener(this);
        emojiTab.setOnClickListener(this);

        emoticonAdapter = new EmoticonAdapter(getContext(), EmoticonData.emoticonCodes);
        emotionGrid.setAdapter(emoticonAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.emotionbar_rb_default:
                emotionGrid.setAdapter(emoticonAdapter);
                break;
            case R.id.emotionbar_rb_emoji:
                // With no listener set, the second tab does nothing.
                if (sendClickListener != null){
                    sendClickListener.onSendClick();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid adapter is built on the same list, so position maps directly to a code.
        String emoticonCode = EmoticonData.emoticonCodes.get(position);

        if (editText != null && !TextUtils.isEmpty(emoticonCode)) {
            int index = editText.getSelectionStart();
            Editable editable = editText.getText().insert(index, emoticonCode);

            // Setting the text back runs EmoticonsEditText.setText, which turns codes into image
            // spans. The selection is then placed just past the inserted code: a cursor at 5 and a
            // four-character code leave it at 9.
            editText.setText(editable);
            CharSequence text = editText.getText();
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, index + emoticonCode.length());
            }
        }
    }

    /**
     * setup editText so can insert emoticon.
     */
    public void setEditText(EmoticonsEditText editText) {
        // While this is null, grid clicks insert nothing.
        this.editText = editText;
    }

    public void setOnSendClickListener(OnSendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    /**
     * send click listener .
     */
    public interface OnSendClickListener {
        void onSendClick();
    }

}
