package com.norronia.yueyue.electric.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment that a sliding-pane controller asks first when Back is pressed while it is shown.
 */
public abstract class BaseBackPressFragment extends Fragment {

    /**
     * @return true when this fragment consumed the press; false (the default) lets the controller
     * close its pane.
     */
    public boolean onBackPressed() {
        return false;
    }
}
