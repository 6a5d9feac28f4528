/*
 * Lets the user pick one of five named colour skins, each a clickable cell with a mark that shows
 * the current choice. selectedColor starts null and is loaded from SkinManager the first time the
 * fragment is reported visible. The marks are then drawn at once if the view is bound, or by
 * onCreateView when the view is built. A click on a different colour stores the name, passes it to
 * SkinManager.setSkin, moves the mark and posts EventChangeSkinColor, which SkinBgFragment uses to
 * redraw its selected cell.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.skin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.base.fragment.BaseBackPressFragment;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.util.skin.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class SkinColorFragment extends BaseBackPressFragment {

    View rootView;
    /**
     * Holds "lightred", "lightgreen", "lightblue", "deepgreen" or "deeppink" after a click, or
     * whatever SkinManager.getSkinName returned; it is null until the first visible call.
     */
    String selectedColor;

    @Bind(R.id.iv_skin_color_1) ImageView iv_skin_color_1;
    @Bind(R.id.iv_skin_color_2) ImageView iv_skin_color_2;
    @Bind(R.id.iv_skin_color_3) ImageView iv_skin_color_3;
    @Bind(R.id.iv_skin_color_4) ImageView iv_skin_color_4;
    @Bind(R.id.iv_skin_color_5) ImageView iv_skin_color_5;

    @Bind(R.id.fm_skin_color_1) FrameLayout fm_skin_color_1;
    @Bind(R.id.fm_skin_color_2) FrameLayout fm_skin_color_2;
    @Bind(R.id.fm_skin_color_3) FrameLayout fm_skin_color_3;
    @Bind(R.id.fm_skin_color_4) FrameLayout fm_skin_color_4;
    @Bind(R.id.fm_skin_color_5) FrameLayout fm_skin_color_5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView   = inflater.inflate(R.layout.fragment_skin_color, null, false);

        ButterKnife.bind(this,rootView);

        setColorClickListeners();
        // A rebuilt view shows the colour already chosen.
        if (selectedColor != null) {
            // Passing false keeps a rebuilt view from posting EventChangeSkinColor when nothing
            // has changed.
            updateColorSelection(false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    private void setColorClickListeners() {
        fm_skin_color_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell returns early on the colour already selected, so SkinManager and the
                // event bus are not touched again.
                if (selectedColor.equals("lightred")) return;
                selectedColor = "lightred";
                SkinManager.getInstance().setSkin("lightred");
                updateColorSelection(true);
            }
        });
        fm_skin_color_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedColor.equals("lightgreen")) return;
                selectedColor = "lightgreen";
                SkinManager.getInstance().setSkin("lightgreen");
                updateColorSelection(true);
            }
        });
        fm_skin_color_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedColor.equals("lightblue")) return;
                selectedColor = "lightblue";
                SkinManager.getInstance().setSkin("lightblue");
                updateColorSelection(true);
            }
        });
        fm_skin_color_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedColor.equals("deepgreen")) return;
                selectedColor = "deepgreen";
                SkinManager.getInstance().setSkin("deepgreen");
                updateColorSelection(true);
            }
        });
        fm_skin_color_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedColor.equals("deeppink")) return;
                selectedColor = "deeppink";
                SkinManager.getInstance().setSkin("deeppink");
                updateColorSelection(true);
            }
        });
    }

    /**
     * A known name leaves exactly one mark visible, and INVISIBLE keeps the space of the hidden
     * marks in the layout. A name that matches none of the five leaves every mark as it was, yet
     * sendEvent still posts the event.
     */
    private void updateColorSelection(boolean sendEvent) {
        if (selectedColor.equals("lightred")) {
            iv_skin_color_1.setVisibility(View.VISIBLE);
            iv_skin_color_2.setVisibility(View.INVISIBLE);
            iv_skin_color_3.setVisibility(View.INVISIBLE);
            iv_skin_color_4.setVisibility(View.INVISIBLE);
            iv_skin_color_5.setVisibility(View.INVISIBLE);

        } else if (selectedColor.equals("lightgreen")) {
            iv_skin_color_1.setVisibility(View.INVISIBLE);
            iv_skin_color_2.setVisibility(View.VISIBLE);
            iv_skin_color_3.setVisibility(View.INVISIBLE);
            iv_skin_color_4.setVisibility(View.INVISIBLE);
            iv_skin_color_5.setVisibility(View.INVISIBLE);

        } else if (selectedColor.equals("lightblue")) {
            iv_skin_color_1.setVisibility(View.INVISIBLE);
            iv_skin_color_2.setVisibility(View.INVISIBLE);
            iv_skin_color_3.setVisibility(View.VISIBLE);
            iv_skin_color_4.setVisibility(View.INVISIBLE);
            iv_skin_color_5.setVisibility(View.INVISIBLE);

        } else if (selectedColor.equals("deepgreen")) {
            iv_skin_color_1.setVisibility(View.INVISIBLE);
            iv_skin_color_2.setVisibility(View.INVISIBLE);
            iv_skin_color_3.setVisibility(View.INVISIBLE);
            iv_skin_color_4.setVisibility(View.VISIBLE);
            iv_skin_color_5.setVisibility(View.INVISIBLE);

        } else if (selectedColor.equals("deeppink")) {
            iv_skin_color_1.setVisibility(View.INVISIBLE);
            iv_skin_color_2.setVisibility(View.INVISIBLE);
            iv_skin_color_3.setVisibility(View.INVISIBLE);
            iv_skin_color_4.setVisibility(View.INVISIBLE);
            iv_skin_color_5.setVisibility(View.VISIBLE);

        }

        if (sendEvent) {
            //发送变更皮肤颜色事件
            EventBus.getDefault().post(new EventChangeSkinColor());
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) return;//不是可见状态直接返回

        // Only the first visible call loads the skin name; later calls keep selectedColor, which
        // the click handlers update themselves.
        if (selectedColor == null) {
            String name = SkinManager.getInstance().getSkinName();

            selectedColor = name;

            // Before the view is bound, onCreateView shows the marks instead.
            if (iv_skin_color_1 != null) {
                updateColorSelection(false);
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
