/*
 * Shows a mostly static page with a skinned title bar and a fixed title text. Its back arrow posts
 * an EventCloseMainSliding on the default EventBus and leaves the closing to whoever handles that
 * event. The bound views are released in onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.util.skin.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class CoinAwardFragment extends BaseFragment {
    View rootView;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coin_award, null, false);
        // Binding must come first because the skin and title calls below use the bound fields.
        ButterKnife.bind(this, rootView);
        // The skin colour is applied once here; this class has no subscriber that would apply it
        // again after a skin change.
        SkinManager.getInstance().applyBackgroundColor(rl_title_view);

        initTitle();
        initListeners();
        return rootView;
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("奖励说明");
    }

    private void initListeners(){
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes a back press, leaving it to the caller.
        return false;
    }
}
