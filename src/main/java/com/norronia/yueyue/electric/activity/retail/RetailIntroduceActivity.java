/*
 * Shows the referral tier rules. One request fetches the tier list, the invited count and a
 * notice, and that reply fills both a summary header and a list with one row per tier.
 * onEventRetailIntroduce stores introduceList and inviteNum. updateInviteProgress then works out
 * the current tier from the count and fills the header, and setupVipList builds the list adapter.
 * setVipIcon turns a tier index into a badge and is shared by the header and the rows. Requests
 * are keyed by pageTag and cancelled by that key in onDestroy.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.AccountApi;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailIntroduce;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailIntroduceIOE;
import com.norronia.yueyue.electric.entity.normal_entity.retail.RetailIntroduce;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.DisplayUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.emotion.adapter.CommonAdapter;
import com.norronia.yueyue.electric.widget.emotion.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 *    desc   : 规则介绍
 */
public class RetailIntroduceActivity extends BaseSwipeNoFragmentActivity {
    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.rl_title_view)
    RelativeLayout rlTitleView;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.txt_vip_grade)
    TextView txtVipGrade;
    @Bind(R.id.iv_vip_grade)
    ImageView ivVipGrade;
    @Bind(R.id.txt_vip_explain)
    TextView txtVipExplain;
    @Bind(R.id.txt_notice)
    TextView txtNotice;
    @Bind(R.id.txt_lv_title)
    TextView txtLvTitle;
    @Bind(R.id.lv_retail_vip)
    ListView lvRetailVip;
    @Bind(R.id.txt_complete)
    TextView txt_complete;
    String pageTag = getClass().getSimpleName();

    private boolean isFirstLoad = true;

    /**
     * 激励列表
     */
    private List<RetailIntroduce> introduceList;
    /**
     * Stays 0 until a reply with a parseable count arrives; the list rows read it each time they
     * are drawn.
     */
    private int inviteNum;//已经邀请的人数
    private void initViews() {
    }

    private void trackPage() {
        AccountApi.getInstance().requestRetailIntroduce(pageTag);
    }

    /**
     * 添加奖励列表
     */
    private void setupVipList() {
        // The adapter reads the shared inviteNum and introduceList, so it must be built after
        // onEventRetailIntroduce has set both.
        lvRetailVip.setAdapter(new CommonAdapter<RetailIntroduce>(this, introduceList, R.layout.item_retail_introduce) {
            @Override
            public void convert(ViewHolder holder, RetailIntroduce retailIntroduceEntity) {
                ImageView imageView = (ImageView) holder.getView(R.id.img_vip_icon);
                TextView txtVipGrade = (TextView) holder.getView(R.id.txt_dividend);
                TextView txtComplete = (TextView) holder.getView(R.id.txt_complete);
                txtVipGrade.setText(retailIntroduceEntity.getVip_str());
                // A tier counts as done once the count reaches its start, e.g. with 6 invites a
                // tier starting at 5 reads 已完成 and one starting at 10 reads 6/10.
                if (inviteNum >= retailIntroduceEntity.getStart()) {
                    txtComplete.setText("已完成");
                    txtComplete.setTextColor(ContextCompat.getColor(RetailIntroduceActivity.this, com.dianyinge.com.R.color.retail_complete));
                } else {
                    txtComplete.setText(inviteNum + "/" + retailIntroduceEntity.getStart());
                    SkinManager.getInstance().applyTextColor(txtComplete);
                }
                // The row position serves as the tier index, so row badges line up with the header
                // badge when the list is in tier order.
                setVipIcon(holder.getPosition(), imageView);
                if (isFirstLoad) {
                    isFirstLoad = false;
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = lvRetailVip.getLayoutParams();
        // Sizes the list at 50dp per row so every tier shows at full height, e.g. four tiers give
        // 200dp converted to pixels.
        layoutParams.height = DisplayUtils.dpToPxInt(50.0F) * introduceList.size();
        lvRetailVip.setLayoutParams(layoutParams);
    }

    private void initTitle() {
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("规则介绍");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_retail_introduce);
        // Binding follows setContentView and precedes the skin calls, which use the bound fields.
        ButterKnife.bind(this);
        EventBusHelper.register(this);

        // 背景色
        SkinManager.getInstance().applyBackgroundColor(rlTitleView);
        SkinManager.getInstance().applyBackgroundColor(llTop);
        SkinManager.getInstance().applyBackgroundColor(txtVipExplain);
        SkinManager.getInstance().applyTextColor(txt_complete);
        initTitle();
        initViews();
        trackPage();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        HttpClient.getInstance().cancelByTag(pageTag);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetailIntroduce(EventRetailIntroduce event) {
        introduceList = event.getList();
        if (introduceList == null) {
            // A missing list becomes empty so updateInviteProgress and the height calculation can
            // call size and isEmpty.
            introduceList = new ArrayList<>();
        }
        txtNotice.setText(event.getNotice());
        try {
            // A null or non-numeric count throws NumberFormatException here and leaves inviteNum
            // at its previous value, 0 on the first reply.
            inviteNum = Integer.parseInt(event.getInvite_num());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        updateInviteProgress(inviteNum);
        setupVipList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetailIntroduceIOE(EventRetailIntroduceIOE event) {

    }

    /**
     * 更新升级进度,input 为已经邀请的人数
     */
    private void updateInviteProgress(int input) {
        //升级等级，-1 表示不在任何等级区间内
        int complete = -1;
        RetailIntroduce model = null;
        // Tiers are treated as half-open ranges [start, end), and the first one that holds the
        // count wins, e.g. tiers [0,5) and [5,10) with 7 invites give index 1.
        for (int i = 0; i < introduceList.size(); i++) {
            RetailIntroduce item = introduceList.get(i);
            if (input >= item.getStart() && input < item.getEnd()) {
                complete = i;
                model = item;
                break;
            }
        }
        // A count at or past the last tier's end counts as the top tier, e.g. 12 invites with a
        // last end of 10 gives index 1 of two.
        if (!introduceList.isEmpty() && input >= introduceList.get(introduceList.size() - 1).getEnd()) {
            complete = introduceList.size() - 1;
        }
        // An empty list makes both sides -1, so it also shows the top-tier message.
        if (complete == introduceList.size() - 1) {
            txtVipExplain.setText("您已是最高等级");
        } else {
            //如果不是最后一等级
            if (model == null) {
                // When no range holds the count, the first tier is the target, e.g. tiers starting
                // at [1,5) with 0 invites show 5 still needed.
                model = introduceList.get(0);
            }
            txtVipExplain.setText("距离升级还需" + (model.getEnd() - input) + "人");
            // The grade line is rewritten only when no tier holds the count.
            if (complete == -1) {
                txtVipGrade.setText("您还需要邀请" + (model.getEnd() - input) + "位朋友才能升级VIP哦");
            }
        }
        txt_complete.setText("已邀请" + input + "人");
        // A complete value of -1 (no tier reached) shows no icon; index 4 and above get vip5.
        setVipIcon(complete, ivVipGrade);
    }

    /**
     * Indexes 0 to 3 pick vip1 to vip4. The list rows pass their positions here too, so every row
     * from the fifth on shows vip5.
     */
    private void setVipIcon(int complete, ImageView imageView) {
        switch (complete) {
            case -1:
                imageView.setImageDrawable(null);
                break;
            case 0:
                imageView.setImageResource(R.drawable.vip1);
                break;
            case 1:
                imageView.setImageResource(R.drawable.vip2);
                break;
            case 2:
                imageView.setImageResource(R.drawable.vip3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.vip4);
                break;
            default:
                imageView.setImageResource(R.drawable.vip5);
                break;
        }
    }

    @OnClick({R.id.iv_back_local, R.id.txt_lv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes the screen; the list title case leaves the screen as it is.
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.txt_lv_title:
                break;
        }
    }
}
