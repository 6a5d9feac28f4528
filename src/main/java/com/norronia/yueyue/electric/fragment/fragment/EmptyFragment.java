/*
 * A fragment that only extends its base fragment and adds no members.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import com.norronia.yueyue.electric.base.fragment.BaseFragment;

public class EmptyFragment extends BaseFragment {
}
