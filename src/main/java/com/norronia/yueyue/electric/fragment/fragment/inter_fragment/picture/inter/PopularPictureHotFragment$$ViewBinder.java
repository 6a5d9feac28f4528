/*
 * Connects the refresh layout, grid list and loading view of an inflated PopularPictureHotFragment
 * layout to its fields, and later releases them. bind looks each view up by resource id as a
 * required view, with the field name for the error message, then casts it to the field's declared
 * type.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.picture.inter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

public class PopularPictureHotFragment$$ViewBinder<T extends PopularPictureHotFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.bga_picture_hot = finder.castView((View) finder.findRequiredView(source, R.id.bga_picture_hot, "field 'bga_picture_hot'"), R.id.bga_picture_hot, "field 'bga_picture_hot'");
        target.rv_picture_hot = finder.castView((View) finder.findRequiredView(source, R.id.rv_picture_hot, "field 'rv_picture_hot'"), R.id.rv_picture_hot, "field 'rv_picture_hot'");
        target.load_view = finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'load_view'"), R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null drops the fragment's references to the views of a torn-down
        // layout.
        target.bga_picture_hot = null;
        target.rv_picture_hot = null;
        target.load_view = null;
    }
}
