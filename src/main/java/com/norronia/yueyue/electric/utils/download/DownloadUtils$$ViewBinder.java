/*
 * Binds the download dialog's views to a DownloadUtils instance and unbinds them. bind looks up
 * eight views by id in source, casts each into the matching field of target, and sends clicks on
 * the ad, VIP and coin buttons to target.onClick. unbind clears the same eight fields and leaves
 * the views and their listeners untouched. The id constants and field names here must stay in step
 * with the @Bind and @OnClick declarations in DownloadUtils.
 */
package com.norronia.yueyue.electric.utils.download;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.MultiShapeView;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;

public class DownloadUtils$$ViewBinder<T extends DownloadUtils> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_download_coin_num, "field 'tvDownloadCoinNum'");
    target.tvDownloadCoinNum = finder.castView(view, R.id.tv_download_coin_num, "field 'tvDownloadCoinNum'");
    view = finder.findRequiredView(source, R.id.tv_download_music_name, "field 'tvDownloadMusicName'");
    target.tvDownloadMusicName = finder.castView(view, R.id.tv_download_music_name, "field 'tvDownloadMusicName'");
    view = finder.findRequiredView(source, R.id.ctv_download_format, "field 'ctvDownloadFormat'");
    target.ctvDownloadFormat = finder.castView(view, R.id.ctv_download_format, "field 'ctvDownloadFormat'");
    view = finder.findRequiredView(source, R.id.ctv_download_size, "field 'ctvDownloadSize'");
    target.ctvDownloadSize = finder.castView(view, R.id.ctv_download_size, "field 'ctvDownloadSize'");
    view = finder.findRequiredView(source, R.id.ctv_download_sampling, "field 'ctvDownloadSampling'");
    target.ctvDownloadSampling = finder.castView(view, R.id.ctv_download_sampling, "field 'ctvDownloadSampling'");
    // The description names both the field and the method because this view is also the click
    // source for onClick.
    view = finder.findRequiredView(source, R.id.btn_download_open_ad, "field 'btnDownloadOpenAd' and method 'onClick'");
    target.btnDownloadOpenAd = finder.castView(view, R.id.btn_download_open_ad, "field 'btnDownloadOpenAd'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not, for example, start two coin deductions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_download_open_vip, "field 'btnDownloadOpenVip' and method 'onClick'");
    target.btnDownloadOpenVip = finder.castView(view, R.id.btn_download_open_vip, "field 'btnDownloadOpenVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_download_coin, "field 'btnDownloadCoin' and method 'onClick'");
    target.btnDownloadCoin = finder.castView(view, R.id.btn_download_coin, "field 'btnDownloadCoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Dropping these references lets the inflated layout be collected once the target no longer
   * needs it.
   */
  @Override public void unbind(T target) {
    target.tvDownloadCoinNum = null;
    target.tvDownloadMusicName = null;
    target.ctvDownloadFormat = null;
    target.ctvDownloadSize = null;
    target.ctvDownloadSampling = null;
    target.btnDownloadOpenAd = null;
    target.btnDownloadOpenVip = null;
    target.btnDownloadCoin = null;
  }
}
