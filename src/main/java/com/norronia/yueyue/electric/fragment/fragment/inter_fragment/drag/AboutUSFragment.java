/*
 * Shows an about page: it inflates the layout, binds the views, tints the title bar and two links
 * with the current skin, and sets the title text. Navigation goes through the default EventBus.
 * The back arrow posts a close event, and each of four entries builds a ContactUSFragment with
 * arguments and posts it inside an open event for a subscriber to display. A SlidingPaneHolder
 * wraps the bound pane from view creation until onDestroyView and decides whether a back press is
 * consumed.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us.EventOpenAboutUSSliding;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.holder.SlidingPaneHolder;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.slidePanel.MySlidingPaneLayout;

import org.greenrobot.eventbus.EventBus;

public class AboutUSFragment extends BaseFragment {
    View rootView;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.mySlidingPaneLayout)
    MySlidingPaneLayout mySlidingPaneLayout;
    SlidingPaneHolder slidingHolder;

    @Bind(R.id.tv_version_name)
    TextView tv_version_name;
    @Bind(R.id.ll_function)
    LinearLayout ll_function;
    @Bind(R.id.ll_contact_us)
    LinearLayout ll_contact_us;
    @Bind(R.id.tv_service)
    TextView tv_service;
    @Bind(R.id.tv_user_agent)
    TextView tv_user_agent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout attributes are not turned into layout
        // params here; the returned view is attached by the fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_about_us, null, false);
        // Binding has to come before the holder and skin calls below, which read the bound fields;
        // in the other order they would receive null views.
        ButterKnife.bind(this, rootView);
        // The holder gets the pane that binding just filled in; it is released again in
        // onDestroyView.
        slidingHolder = new SlidingPaneHolder(this, mySlidingPaneLayout);
        // Skin colours are applied once at creation; nothing in this class applies them again if
        // the skin changes while the view is alive.
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);
        SkinManager.getInstance().applyTextColor(tv_service);
        SkinManager.getInstance().applyTextColor(tv_user_agent);

        initTitle();
        initListeners();
        return rootView;
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("关于我们");
    }

    private void initListeners(){
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to whichever subscriber handles the event; the fragment does not
                // remove itself.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });

//        功能使用
        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four entry listeners differ only in the type string ("2" here, then "1", "3"
                // and "0"); status 1 and the tag naming this fragment are the same in all of them.
                ContactUSFragment contactUSFragment = new ContactUSFragment();
                Bundle b = new Bundle();
                b.putInt("status", 1);
                b.putString("type", "2");
                b.putString("tag", "AboutUSFragment");
                contactUSFragment.setArguments(b);
                // A new ContactUSFragment is built on every click, so repeated taps post separate
                // events carrying separate instances.
                EventBus.getDefault().post(new EventOpenAboutUSSliding(contactUSFragment));
            }
        });
//        意见反馈
        ll_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUSFragment contactUSFragment = new ContactUSFragment();
                Bundle b = new Bundle();
                b.putInt("status", 1);
                b.putString("type", "1");
                b.putString("tag", "AboutUSFragment");
                contactUSFragment.setArguments(b);
                EventBus.getDefault().post(new EventOpenAboutUSSliding(contactUSFragment));
            }
        });
//        客服协作
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUSFragment contactUSFragment = new ContactUSFragment();
                Bundle b = new Bundle();
                b.putInt("status", 1);
                b.putString("type", "3");
                b.putString("tag", "AboutUSFragment");
                contactUSFragment.setArguments(b);
                EventBus.getDefault().post(new EventOpenAboutUSSliding(contactUSFragment));
            }
        });
//        用户协议
        tv_user_agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUSFragment contactUSFragment = new ContactUSFragment();
                Bundle b = new Bundle();
                b.putInt("status", 1);
                b.putString("type", "0");
                b.putString("tag", "AboutUSFragment");
                contactUSFragment.setArguments(b);
                EventBus.getDefault().post(new EventOpenAboutUSSliding(contactUSFragment));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Fields are nulled first and the holder released afterwards; the null check covers the
        // case where onCreateView never created the holder.
        ButterKnife.unbind(this);
        if (slidingHolder != null) {
            slidingHolder.unregister();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Delegates to the holder, which returns true when it consumed the press; false leaves the
        // press to the caller.
        if (slidingHolder.handleBackPress()) {
            return true;
        }
        return false;
    }
}
