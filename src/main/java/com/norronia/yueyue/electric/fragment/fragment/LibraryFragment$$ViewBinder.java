/*
 * Fills the fragment's view fields from its inflated layout and clears them on teardown. bind
 * looks each id up with findRequiredView, passing a field description for the error text. Typed
 * fields then go through castView, while the three plain View fields take the lookup result
 * directly. unbind nulls the same eight fields.
 */
package com.norronia.yueyue.electric.fragment.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class LibraryFragment$$ViewBinder<T extends LibraryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each result is stored in its field before the next
        // lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.iv_menu, "field 'iv_menu'");
        target.iv_menu = view;
        view = finder.findRequiredView(source, R.id.rl_title_view2, "field 'rl_title_view2'");
        target.rl_title_view2 = view;
        view = finder.findRequiredView(source, R.id.rl_search, "field 'rl_search'");
        target.rl_search = view;
        view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
        target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
        view = finder.findRequiredView(source, R.id.iv_goto_play, "field 'iv_goto_play'");
        target.iv_goto_play = finder.castView(view, R.id.iv_goto_play, "field 'iv_goto_play'");
        view = finder.findRequiredView(source, R.id.bga_recommend, "field 'bga_recommend'");
        target.bga_recommend = finder.castView(view, R.id.bga_recommend, "field 'bga_recommend'");
        view = finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = finder.castView(view, R.id.load_view, "field 'load_view'");
        // The layout id differs from the field name, so the description string names the field
        // rv_recommend.
        view = finder.findRequiredView(source, R.id.recycler_view_library, "field 'rv_recommend'");
        target.rv_recommend = finder.castView(view, R.id.recycler_view_library, "field 'rv_recommend'");
    }

    @Override
    public void unbind(T target) {
        target.iv_menu = null;
        target.rl_title_view2 = null;
        target.rl_search = null;
        target.txt_title = null;
        target.iv_goto_play = null;
        target.bga_recommend = null;
        target.load_view = null;
        target.rv_recommend = null;
    }
}
