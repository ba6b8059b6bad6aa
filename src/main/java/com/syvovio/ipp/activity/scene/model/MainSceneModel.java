/*
 * Supplies the scene list by returning what the SightController singleton's getSightList gives,
 * with no filtering or copying here.
 */
package com.syvovio.ipp.activity.scene.model;

import com.syvovio.ipp.activity.scene.contract.IMainSceneContract;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.Sight;

import java.util.List;

public class MainSceneModel implements IMainSceneContract.IMainSceneModel {


    @Override
    public List<Sight> getAllSight() {
        return SightController.getInstance().getSightList();
    }
}
