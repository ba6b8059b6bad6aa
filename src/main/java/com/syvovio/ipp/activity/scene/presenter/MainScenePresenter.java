/*
 * Links the scene view to a MainSceneModel created in the constructor and passes getAllSight
 * straight through to it. attach runs in the constructor, ahead of any getAllSight call, because
 * that call reads mModel.
 */
package com.syvovio.ipp.activity.scene.presenter;

import com.syvovio.ipp.activity.base.BasePresenter;
import com.syvovio.ipp.activity.scene.contract.IMainSceneContract;
import com.syvovio.ipp.activity.scene.model.MainSceneModel;
import com.syvovio.ipp.activity.sight.bean.Sight;

import java.util.List;

public class MainScenePresenter extends BasePresenter<IMainSceneContract.IMainSceneView,IMainSceneContract.IMainSceneModel> {

    public MainScenePresenter(IMainSceneContract.IMainSceneView view) {
        super(view);
        attach(new MainSceneModel());
    }

    public List<Sight> getAllSight() {
        return mModel.getAllSight();
    }
}
