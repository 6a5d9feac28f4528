/*
 * Shows the user's dividend balance, today's and total earnings, and a list of income records,
 * with a recharge button that opens the withdrawal screen. onCreate binds views and registers for
 * bus events, then reads cached user info and asks AccountApi for whatever is missing. Replies
 * arrive on the main thread as EventUserInfo, which refreshes the header, and EventRequestIncome,
 * which appends to incomeList. A RESULT_OK return from the withdrawal screen requests user info
 * again.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRequestIncome;
import com.norronia.yueyue.electric.entity.normal_entity.me.IncomeList;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.loading.LoadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RevenueDetailsActivity extends BaseSwipeNoFragmentActivity {

    /**
     * Simple class name, passed as the tag of user-info requests so onDestroy can cancel them with
     * cancelByTag.
     */
    String tag = this.getClass().getSimpleName();

    UserInfo userInfo;
    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_today_earnings)
    TextView tv_today_earnings;
    @Bind(R.id.tv_all_earnings)
    TextView tv_all_earnings;
    @Bind(R.id.rv_income)
    RecyclerView rv_income;
    @Bind(R.id.load_view)
    LoadView load_view;

    IncomeListAdapter adapter;
    List<IncomeList> incomeList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_revenue);
        // Binding must come first, because loadUserInfo and initTitle both touch bound views.
        ButterKnife.bind(this);
        // Registration happens before any request is sent, so a fast reply is not posted while
        // nothing is listening.
        EventBusHelper.register(this);
        initTitle();
        loadUserInfo();
        updateIncomeList(false);
    }

    private void loadUserInfo() {
        userInfo = MusicStore.getInstance().getUserInfo();
        // With no cached user the loader stays visible until onEventUserInfo hides it and fills
        // the header.
        if (userInfo == null) AccountApi.instance().requestUserInfo(false, tag);
        else {
            load_view.setVisibility(View.GONE);
            showEarnings();
        }
        // Income is requested only while the list is empty, which on first launch it always is,
        // because onCreate runs before any event has added rows.
        if (incomeList.size() == 0) AccountApi.instance().requestIncome();
    }


    private void updateIncomeList(boolean isNewData) {
        // The first call sets up the layout manager, divider and adapter over incomeList. Every
        // later call only notifies the existing adapter. For example, onCreate builds the adapter
        // over an empty list, and then an income event with three rows takes the notify branch.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_income.setLayoutManager(layoutManager);
            rv_income.setNestedScrollingEnabled(false);
            rv_income.addItemDecoration(GridDividerDecoration.newHorizontal(this,
                    getColor(R.color.white_6),
                    ResUtils.getDimenPx(com.dianyinge.com.R.dimen.divider_height)));

            adapter = new IncomeListAdapter<>(R.layout.item_revenue_detail);
            adapter.setNewData(incomeList);
            rv_income.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void showEarnings() {
        tv_balance.setText(userInfo.getDance_dividend_money());
        tv_today_earnings.setText(String.format(getString(R.string.format_today_earnings), userInfo.getDay_dividend_money()));
        tv_all_earnings.setText(String.format(getString(R.string.format_all_earnings), userInfo.getAll_dance_dividend_money()));
    }

    private void initTitle() {
        tv_title_view_name.setText("音乐收入");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any result of RESULT_OK triggers a user-info
        // request, and the reply updates the header through onEventUserInfo.
        switch (resultCode) {
            case Activity.RESULT_OK:
                AccountApi.instance().requestUserInfo(false, tag);
                break;
        }
    }



    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(tag);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back_local, R.id.btn_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.btn_recharge:
                // Started for a result so that onActivityResult can reload the balances after a
                // withdrawal; request code 0 is never read back.
                startActivityForResult(new Intent(this, WithdrawalActivity.class), 0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event) {
        // Reads from the store, not from the event, so the store must already hold the new info
        // when this event is posted.
        userInfo = MusicStore.getInstance().getUserInfo();
        load_view.setVisibility(View.GONE);
        showEarnings();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestIncome(EventRequestIncome event) {
        List<IncomeList> list = event.getmIncomeList();
        // Rows are appended, so a second income event adds its rows after the first set;
        // updateIncomeList then only notifies the adapter that onCreate already built.
        incomeList.addAll(list);
        updateIncomeList(false);
    }
}
