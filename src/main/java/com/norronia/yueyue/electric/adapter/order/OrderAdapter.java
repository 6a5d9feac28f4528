/*
 * Lists orders in a RecyclerView, with an optional view before the data and another after it.
 * getItemCount, getItemViewType and getDataPosition must agree on the layout: position 0 is the
 * header when one is set, the footer follows the last order, and data positions shift back by one
 * when a header is present. setHeaderView and setFooterView make no notify call, so the list only
 * reflects them once the caller refreshes it.
 */
package com.norronia.yueyue.electric.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.viewholder.EmptyViewHolder;
import com.norronia.yueyue.electric.viewholder.FooterViewHolder;
import com.norronia.yueyue.electric.entity.normal_entity.me.Order;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Order> orders;
    Context context;
    LayoutInflater inflater;

    private View footerView;
    private View headerView;

    public OrderAdapter(List<Order> orders, Context context){
        this.orders = orders;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Example: with a header, layout position 3 maps to orders index 2, and without one it stays
     * 3.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder){
        int pos = holder.getLayoutPosition();
        if(headerView != null){
            pos -= 1;
        }
        return pos;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        // With n orders the count is n with no extra views, n + 2 with both, and n + 1 with
        // exactly one.
        if(headerView == null &&  footerView == null){
            return orders.size();
        }
        if(headerView != null && footerView != null){
            return orders.size() + 2;
        }
        return orders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 100 marks the header at the very top.
        if(headerView != null && position == 0){
            return 100;
        }
        // The footer's position depends on the header: with 5 orders it is 5 without a header and
        // 6 with one.
        if(footerView != null){
            if(headerView == null && position == orders.size()){
                return 101;
            }
            if(position == orders.size() + 1){
                return 101;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only order rows read data; header and footer holders are left untouched.
        if(holder instanceof OrderViewHolder){
            OrderViewHolder h = (OrderViewHolder) holder;
            int dataPositon = getDataPosition(holder);
            Order order = orders.get(dataPositon);
            h.memo.setText(order.getMemo());
            h.coin.setText(order.getCoin());
            // The amount is followed by the yuan suffix, so 30 becomes "30元".
            h.money.setText(order.getMoney() + "元");

            h.typeName.setText(order.getType_name());
            h.createTime.setText(order.getCreatetime());
            h.statusName.setText(order.getStatus_name());
            h.orderId.setText(order.getId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                View view = inflater.inflate(R.layout.item_order_list, parent, false);
                return new OrderViewHolder(view);
            // Type 100 wraps headerView and type 101 wraps footerView, reusing the caller's views
            // instead of inflating new ones.
            case 100:
                return new FooterViewHolder(headerView);
            case 101:
                return new EmptyViewHolder(footerView);
        }
        return null;
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder{

        TextView memo;
        TextView coin;
        TextView money;

        TextView typeName;
        TextView createTime;

        TextView statusName;
        TextView orderId;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // Layout ids tv_1 to tv_7 are taken in the same order as the fields are filled in
            // onBindViewHolder.
            memo = itemView.findViewById(R.id.tv_1);
            coin = itemView.findViewById(R.id.tv_2);
            money = itemView.findViewById(R.id.tv_3);

            typeName = itemView.findViewById(R.id.tv_4);
            createTime = itemView.findViewById(R.id.tv_5);

            statusName = itemView.findViewById(R.id.tv_6);
            orderId = itemView.findViewById(R.id.tv_7);
        }
    }
}
