/* Stand-in for the youth Banner library (see Banner): a tap on an image. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
