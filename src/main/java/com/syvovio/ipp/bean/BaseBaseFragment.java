/*
 * Subclasses supply a layout id and a setup step; onCreateView inflates that layout, binds views
 * with ButterKnife, then calls initView, and onDestroyView releases the binding.
 */
package com.syvovio.ipp.bean;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page fragment: inflates getLayout(), binds its annotated views and hands the view to
 * initView().
 */
public abstract class BaseBaseFragment extends Fragment {
    private Unbinder unbinder;

    protected abstract int getLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, since the fragment manager adds it
        // itself.
        View view = inflater.inflate(getLayout(), container, false);
        // Binding runs before initView so the bound fields are already set when it runs.
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if onCreateView never ran, so unbinding is skipped.
        if (unbinder != null) unbinder.unbind();
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
