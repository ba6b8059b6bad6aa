/*
 * Groups the base view and model contracts for presenters.
 */
package com.syvovio.ipp.activity.base.contract;

public class IContract {
    public interface IBaseView{
        void showLoading();
        void hideLoading();
    }

    public interface IBaseModel{

    }
}
