/*
 * Shows a fixed placeholder layout in the play area; it keeps no state and registers no listeners.
 */
package com.norronia.yueyue.electric.fragment.fragment.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout parameters are not resolved
        // against the container; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_play_empty, null, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
