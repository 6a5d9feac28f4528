/*
 * Looks up each view the upload fragment needs by id, casts it to the widget type of its field and
 * stores it on the target fragment. For the three upload and contribution rows, it also attaches a
 * click listener that forwards to the fragment's onViewClicked. unbind clears the same six fields.
 * bind must therefore run before any field is read, and the fragment calls it from onCreateView
 * and calls unbind from onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;

public class AuthorSettledFragment$$ViewBinder<T extends com.norronia.yueyue.electric.fragment.fragment.me.my_music.AuthorSettledFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the listeners capture target rather than view, so
    // reassigning it does not change where clicks go.
    View view;
    // findRequiredView fails instead of yielding null when the id is not in the layout; the quoted
    // description names the field, and the method if there is one, for that error.
    view = finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
    target.rl_title_view = (RelativeLayout) finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
    view = finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
    target.iv_back_local = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
    view = finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    target.tv_title_view_name = (TextView) finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
    view = finder.findRequiredView(source, R.id.ib_phone_upload, "field 'ibPhoneUpload' and method 'onViewClicked'");
    target.ibPhoneUpload = (RelativeLayout) finder.castView(view, R.id.ib_phone_upload, "field 'ibPhoneUpload'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not show two
    // dialogs or start the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_computer_upload, "field 'ibComputerUpload' and method 'onViewClicked'");
    target.ibComputerUpload = (RelativeLayout) finder.castView(view, R.id.ib_computer_upload, "field 'ibComputerUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_contribution_center, "field 'ibContributionCenter' and method 'onViewClicked'");
    target.ibContributionCenter = (RelativeLayout) finder.castView(view, R.id.ib_contribution_center, "field 'ibContributionCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After these assignments the fragment keeps no references to the destroyed view tree, and any
    // later access to these fields throws NullPointerException.
    target.rl_title_view = null;
    target.iv_back_local = null;
    target.tv_title_view_name = null;
    target.ibPhoneUpload = null;
    target.ibComputerUpload = null;
    target.ibContributionCenter = null;
  }
}
