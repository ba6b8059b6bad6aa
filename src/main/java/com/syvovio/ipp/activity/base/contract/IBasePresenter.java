/*
 * Lets a presenter track disposables, dispose them, and detach.
 */
package com.syvovio.ipp.activity.base.contract;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter {
    void addDisposable(Disposable disposable);

    void unDisposable();

    void detach();
}
