/*
 * Fills each list row with an invite's name, creation time, coin amount and image.
 * BaseQuickAdapter calls convert with each row's item. An item that is a RetailInvite supplies the
 * four values; any other item leaves them null, so the texts are set to null and
 * ViewBinder.loadImage gets a null path.
 */
package com.norronia.yueyue.electric.invite;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.normal_entity.retail.RetailInvite;
import com.norronia.yueyue.electric.util.ViewBinder;

import java.util.List;

public class RetailInviteAdapter<T> extends BaseQuickAdapter<T,BaseViewHolder> {

    public RetailInviteAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        ImageView iv_path = helper.getView(R.id.invtv_item_iv_path);
        TextView tv_name = helper.getView(R.id.invtv_item_tv_name);
        TextView tv_createtime = helper.getView(R.id.invtv_item_tv_createtime);
        TextView tv_coin = helper.getView(R.id.invtv_item_tv_gold);
        String name = null;
        String path = null;
        String createtime = null;
        String coin = null;
        // T is not bound to RetailInvite, so this check keeps an item of another type from failing
        // the cast.
        if(item instanceof RetailInvite){
            RetailInvite retailInvite = (RetailInvite) item;
            name = retailInvite.getName();
            path = retailInvite.getPath();
            createtime = retailInvite.getCreatetime();
            coin = retailInvite.getCoin();
        }
        tv_name.setText(name);
        tv_createtime.setText(createtime);
        tv_coin.setText(coin);
        ViewBinder.loadImage(mContext,iv_path,path);
    }
}
