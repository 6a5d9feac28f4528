/*
 * Wires the fragment's three layout views into its fields and clears them again. bind looks up
 * each id under the given source, requiring it to exist, and casts it to the field's type. unbind
 * nulls the same three fields so the fragment keeps no views after its view is torn down.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class SearchSingleMusicFragment$$ViewBinder<T extends SearchSingleMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.bga_search_hot = finder.castView((View) finder.findRequiredView(source, R.id.bga_search_hot, "field 'bga_search_hot'"), R.id.bga_search_hot, "field 'bga_search_hot'");
    target.rv_search_hot = finder.castView((View) finder.findRequiredView(source, R.id.rv_search_hot, "field 'rv_search_hot'"), R.id.rv_search_hot, "field 'rv_search_hot'");
    target.load_view = finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
  }

  /**
   * Must clear exactly the fields bind set, so any view added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.bga_search_hot = null;
    target.rv_search_hot = null;
    target.load_view = null;
  }
}
