/*
 * Declares the view and model roles for the scene screen: the view shows messages, and the model
 * supplies the full list of scenes.
 */
package com.syvovio.ipp.activity.scene.contract;

import com.syvovio.ipp.activity.base.contract.IContract;
import com.syvovio.ipp.activity.sight.bean.Sight;

import java.util.List;

public interface IMainSceneContract {
    interface IMainSceneView extends IContract.IBaseView {
        void showMsg(String msg);
    }

    interface IMainSceneModel extends IContract.IBaseModel {
        List<Sight> getAllSight();
    }
}
