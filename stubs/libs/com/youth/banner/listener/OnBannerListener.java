// Stand-in for youth Banner 1.4.x (com.youth.banner.listener.OnBannerListener), which no package
// registry serves: the click callback for a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
