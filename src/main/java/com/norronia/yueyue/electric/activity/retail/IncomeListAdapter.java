/*
 * Fills each list row from an IncomeList item, writing its creation time, name and income coins
 * into the row's three text views. Items of any other type leave the row as the holder provides
 * it, and setNewData only passes the list to the base adapter.
 */
package com.norronia.yueyue.electric.activity.retail;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.normal_entity.me.IncomeList;

import java.util.List;

/**
 * 收入列表适配器
 */
public class IncomeListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {


    /**
     * The int is the layout resource inflated for every row; that layout must contain tv_time,
     * tv_name and tv_cone, or setText has no view to write to.
     */
    public IncomeListAdapter(int paramInt) {
        super(paramInt);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T t) {
        if (t instanceof IncomeList) {
            IncomeList incomeList = (IncomeList) t;
            if (incomeList == null) {
                return;
            }
            baseViewHolder.setText(R.id.tv_time, incomeList.getCreatetime());
            baseViewHolder.setText(R.id.tv_name, incomeList.getName());
            baseViewHolder.setText(R.id.tv_cone, incomeList.getIncome_coin());
        }
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        super.setNewData(data);
    }


}
