/*
 * Footer for a list, inflated from push_up, that switches among a loading-more row, a bottom text
 * line, a memo line and a "none" layout by changing visibilities. noneLayout is hidden by every
 * method here, so none of them reveals it. The push-to-bottom text is read from
 * BaseApplication.instance's resources, not from the view's own context.
 */
package com.norronia.yueyue.electric.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.application.BaseApplication;

public class BottomView extends LinearLayout {
    LinearLayout loadMoreLayout;
    LinearLayout noneLayout;
    TextView bottomText;
    TextView memoText;
    Context context;
    public BottomView(Context context) {
        super(context);
        init(context);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent and then added, so the layout root's LayoutParams are not kept
        // and LinearLayout's default params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.push_up, null, true);
        loadMoreLayout = view.findViewById(R.id.ll_push_up_load_more);
        bottomText = view.findViewById(R.id.tv_bottom);
        memoText = view.findViewById(R.id.tv_bottom_memo);
        noneLayout = view.findViewById(R.id.ll_none);
        addView(view);
    }

    /**
     * memoText is not touched here, so a memo shown earlier by setCompletedWidthMemo stays
     * visible.
     */
    public void showPushToBottom() {
        noneLayout.setVisibility(GONE);
        loadMoreLayout.setVisibility(GONE);
        bottomText.setVisibility(VISIBLE);
        bottomText.setText(BaseApplication.instance.getResources().getString(R.string.push_to_bottom));
    }

    public void showLoadMore() {
        noneLayout.setVisibility(GONE);
        loadMoreLayout.setVisibility(VISIBLE);
        bottomText.setVisibility(GONE);
    }

    /**
     * Of the methods that show bottomText, only this one also hides memoText.
     */
    public void setCompletedMoreText(String completed) {
        noneLayout.setVisibility(GONE);
        loadMoreLayout.setVisibility(GONE);
        memoText.setVisibility(GONE);
        bottomText.setVisibility(VISIBLE);
        bottomText.setText(completed);
    }

    /**
     * Does the same as setCompletedText and leaves memoText as it was.
     */
    public void setCompletedNone(String none) {
        noneLayout.setVisibility(GONE);
        loadMoreLayout.setVisibility(GONE);
        bottomText.setVisibility(VISIBLE);
        bottomText.setText(none);
    }

    public void setCompletedText(String text) {
        noneLayout.setVisibility(GONE);
        loadMoreLayout.setVisibility(GONE);
        bottomText.setVisibility(VISIBLE);
        bottomText.setText(text);
    }

    /**
     * Shows the memo line alone: bottomText goes GONE, unlike in the other completed states.
     */
    public void setCompletedWidthMemo(String memoText) {
        noneLayout.setVisibility(GONE);
        loadMoreLayout.setVisibility(GONE);
        bottomText.setVisibility(GONE);
        this.memoText.setText(memoText);
        this.memoText.setVisibility(VISIBLE);
    }
}
