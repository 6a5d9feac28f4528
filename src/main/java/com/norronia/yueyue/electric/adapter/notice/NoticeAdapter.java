/*
 * Shows each NoticeMessage as a row with its content and creation time, using the layout id and
 * starting list given to the constructor.
 */
package com.norronia.yueyue.electric.adapter.notice;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.normal_entity.message.NoticeMessage;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeMessage, BaseViewHolder> {

    /**
     * data may be null, as the annotation allows, and it is passed straight to BaseQuickAdapter.
     */
    public NoticeAdapter(@LayoutRes int layoutResId, @Nullable List<NoticeMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeMessage item) {
        // Only the content and time views are written on each bind.
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_notice_time = helper.getView(R.id.tv_notice_time);
        ImageView iv_notice_pot = helper.getView(R.id.iv_notice_pot);
        tv_content.setText(item.getContent());
        tv_notice_time.setText(item.getCreatetime());
    }
}
