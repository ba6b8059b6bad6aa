package com.syvovio.ipp.activity.base;

import android.os.Bundle;

import com.syvovio.ipp.bean.BaseAppCompatActivity;

/**
 * A screen with a presenter: the presenter is made (initPresenter) before the screen builds its
 * views and data, and detached when the screen closes.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseAppCompatActivity {
    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.detach();
        super.onDestroy();
    }
}
