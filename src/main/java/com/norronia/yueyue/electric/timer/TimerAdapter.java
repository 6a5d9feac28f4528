/*
 * Lists timer choices as text rows and marks the saved choice with a check image, reading that
 * choice from preferences each time a row is bound.
 */
package com.norronia.yueyue.electric.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.util.SpUtils;

import java.util.List;

public class TimerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TimerAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_close = helper.getView(R.id.tv_close);
        ImageView iv_timer_check = helper.getView(R.id.iv_timer_check);
        tv_close.setText(item);
        // With no saved timer_position, position 0 is checked. Rows that are not checked use
        // INVISIBLE rather than GONE, so the image keeps its space and the text does not move.
        int timer_position = SpUtils.getIntDefault("timer_position",0);
        if(timer_position == helper.getAdapterPosition())
            iv_timer_check.setVisibility(View.VISIBLE);
        else
            iv_timer_check.setVisibility(View.INVISIBLE);
    }
}
