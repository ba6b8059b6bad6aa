/*
 * Lets a pull-to-refresh container ask its content view whether it is at the top or bottom before
 * a pull starts.
 */
package com.syvovio.ipp.activity.fzlock.history;

public interface Pullable {
    /**
     *
     * @return 判断是否滑到顶部
     */
    boolean canPullDown();

    /**
     *
     * @return 判断是否滑到底部
     */
    boolean canPullUp();
}
