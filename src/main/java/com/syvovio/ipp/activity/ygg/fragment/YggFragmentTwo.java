/*
 * Empty BaseFragment subclass that adds no behaviour of its own.
 */
package com.syvovio.ipp.activity.ygg.fragment;

import com.syvovio.ipp.bean.BaseFragment;

public class YggFragmentTwo extends BaseFragment {
}
