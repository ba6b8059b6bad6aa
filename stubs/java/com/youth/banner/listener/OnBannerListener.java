/* Stand-in for youth's Banner (not served): hears a click on a banner page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
