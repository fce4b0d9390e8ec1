/* Stand-in for Banner 1.4's OnBannerListener (com.youth.banner.listener); see ../Banner for why. */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
