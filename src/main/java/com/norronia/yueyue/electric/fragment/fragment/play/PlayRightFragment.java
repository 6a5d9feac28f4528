/*
 * Shows a skin picker as a three-column grid. Position 0 opens the gallery to choose a custom
 * image; any other position selects a preset skin. The selection is stored under "skin_position"
 * (default 1), and a custom image path under "skin_path". Every change is announced with
 * EventSkinSelected, which this fragment also receives to refresh its own grid.
 */
package com.norronia.yueyue.electric.fragment.fragment.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.play.PlayRightSkinAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.EventSkinSelected;
import com.norronia.yueyue.electric.entity.event_bus.EventUpPaneEnableSliding;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.image.ImageEncoder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 皮肤
 */
public class PlayRightFragment extends BaseFragment {
    View rootView;

    @Bind(R.id.rv_play_right)
    RecyclerView rv_play_right;

    int skinPosition;
    PlayRightSkinAdapter skinAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play_right, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // Defaults to position 1 when no skin has been stored yet.
        skinPosition = SpUtils.getIntDefault("skin_position",1);
        setupSkinList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        skinAdapter = null;
        super.onDestroyView();
    }

    private void setupSkinList() {
        if (skinAdapter == null) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
            rv_play_right.setLayoutManager(layoutManager);
            skinAdapter = new PlayRightSkinAdapter(getActivity());
            setSkinClickListener();
            rv_play_right.setAdapter(skinAdapter);
        } else {
            skinAdapter.notifyDataSetChanged();
        }
    }

    private void setSkinClickListener() {

        skinAdapter.setOnSkinClickListener(new PlayRightSkinAdapter.OnSkinClickListener() {
            @Override
            public void onSkinClick(int position) {
                // Position 0 is the custom-image cell: it launches an image pick with request code
                // 100, and onActivityResult handles the result.
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 100);
                } else {
                    // Tapping the current skin does nothing. Otherwise the new position is stored
                    // before the event is posted, so subscribers reading SpUtils see the new
                    // value.
                    if (skinPosition == position)
                        return;
                    skinPosition = position;
                    SpUtils.putIntDefault("skin_position",position);
                    EventBus.getDefault().post(new EventSkinSelected());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor eventChangeSkinColor) {
        skinPosition = SpUtils.getIntDefault("skin_position",1);
        // Only the cell at the stored position is redrawn.
        skinAdapter.notifyItemChanged(skinPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinSelected(EventSkinSelected eventSkinSelected) {
        skinPosition = SpUtils.getIntDefault("skin_position",1);
        // A full refresh, since the previously selected cell must change as well as the new one.
        skinAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Same visibility handshake as the left pane: the grid with flag 0 when shown, null
            // with flag 1 when hidden.
            EventBus.getDefault().post(new EventUpPaneEnableSliding(rv_play_right, 0));
        } else {
            EventBus.getDefault().post(new EventUpPaneEnableSliding(null, 1));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with request code 100 and a non-null intent changes the skin.
        // Position 0 and the file path are stored before the event is posted.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    File destPath = ImageEncoder.getFileFromUri(data.getData(), getActivity());

                    SpUtils.putIntDefault("skin_position",0);
                    SpUtils.putStringDefault("skin_path",destPath.getAbsolutePath());
                    skinPosition = 0;
                    EventBus.getDefault().post(new EventSkinSelected());
                }
            }
        }

        // The superclass still sees every result, including those ignored above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
