// Stand-in for youth Banner 1.4.x (com.youth.banner.BannerConfig), which no package registry
// serves. Only the indicator style the app sets.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
}
