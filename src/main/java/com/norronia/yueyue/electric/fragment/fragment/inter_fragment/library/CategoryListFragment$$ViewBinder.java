/*
 * Binds the seven views of CategoryListFragment by id into its annotated fields, then clears them
 * again. bind looks up each id in the given source through the Finder and casts it to the field's
 * type. ButterKnife's findRequiredView throws if an id is missing, and the quoted field name is
 * used in that error message. unbind sets the same seven fields back to null, so the fragment
 * holds no views after its view is destroyed.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library;

import butterknife.ButterKnife;

import com.dianyinge.com.R;

public class CategoryListFragment$$ViewBinder<T extends CategoryListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The binding order does not matter, because each lookup is independent of the others.
        target.rl_title_view = finder.castView(finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'"), R.id.rl_title_view, "field 'rl_title_view'");
        target.iv_back_local = finder.castView(finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'"), R.id.iv_back_local, "field 'iv_back_local'");
        target.tv_title_view_name = finder.castView(finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'"), R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.rv_category_cate = finder.castView(finder.findRequiredView(source, R.id.rv_category_cate, "field 'rv_category_cate'"), R.id.rv_category_cate, "field 'rv_category_cate'");
        target.rv_category_cate_child = finder.castView(finder.findRequiredView(source, R.id.rv_category_cate_child, "field 'rv_category_cate_child'"), R.id.rv_category_cate_child, "field 'rv_category_cate_child'");
        target.rg_cate_list = finder.castView(finder.findRequiredView(source, R.id.rg_cate_list, "field 'rg_cate_list'"), R.id.rg_cate_list, "field 'rg_cate_list'");
        target.vp_category_dance = finder.castView(finder.findRequiredView(source, R.id.vp_category_dance, "field 'vp_category_dance'"), R.id.vp_category_dance, "field 'vp_category_dance'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, any access to these fields before the next bind fails with a null
        // reference.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.rv_category_cate = null;
        target.rv_category_cate_child = null;
        target.rg_cate_list = null;
        target.vp_category_dance = null;
    }
}
