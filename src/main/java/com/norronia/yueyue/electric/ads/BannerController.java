package com.norronia.yueyue.electric.ads;

/**
 * Controller of the Home page's banner ad for non-VIP users. No banner ad is served in this
 * build, so HomeFragment never creates one; only the type is needed.
 */
public class BannerController {
}
