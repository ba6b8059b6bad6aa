/*
 * The view arrives in the constructor and the model later through attach. Subscriptions gather in
 * one composite, which is created on first use, disposed by unDisposable and dropped by detach.
 */
package com.syvovio.ipp.activity.base;

import com.syvovio.ipp.activity.base.contract.IBasePresenter;
import com.syvovio.ipp.activity.base.contract.IContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The presenter of a screen: holds its view and model, and the subscriptions it makes, which end
 * when the screen detaches it.
 */
public abstract class BasePresenter<V extends IContract.IBaseView, M extends IContract.IBaseModel> implements IBasePresenter {
    protected V mView;
    protected M mModel;
    /**
     * Stays null until the first addDisposable, so a presenter that never subscribes never
     * allocates one.
     */
    private CompositeDisposable disposables;

    public BasePresenter(V view) {
        this.mView = view;
    }

    public void attach(M model) {
        this.mModel = model;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(disposable);
    }

    @Override
    public void unDisposable() {
        if (disposables != null) {
            disposables.dispose();
            // Nulling the field lets a later addDisposable start a fresh composite, because a
            // disposed CompositeDisposable would dispose anything added to it at once.
            disposables = null;
        }
    }

    @Override
    public void detach() {
        unDisposable();
        // After detach, any code that still runs finds mView and mModel null and must check them
        // before use.
        mView = null;
        mModel = null;
    }
}
