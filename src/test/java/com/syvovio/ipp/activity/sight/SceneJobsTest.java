package com.syvovio.ipp.activity.sight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.SignedIn;
import com.syvovio.ipp.activity.sight.bean.Sight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scenes from the smart page's scene list, kept by the cloud stand-in; the devices on its broker. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest extends SignedIn {

    @Test
    public void smartSceneIsAddedWithNameIconTimeAndActionSwitchedOffAndDeleted() throws Exception {
        bind("L1", "SMH01_LPLT01-W8xbVe1obB");
        String name = "场景" + System.currentTimeMillis() % 1000; // names are unique among the user's scenes
        SmartSightActivity scenes = open(SmartSightActivity.class, new Intent().putExtra("sceneType", 2));
        settle(); // the scene list comes from the cloud
        tap(scenes, R.id.common_title_layout_lyAdd);
        AddSightActivity add = next(scenes, AddSightActivity.class);
        tap(add, R.id.add_sight_main_tvStartSet);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = add.findViewById(R.id.add_sight_main_RecyclerView);
        rows.getChildAt(0).findViewById(R.id.add_sight_item_lyContent).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_etName)).setText(name);
        tapDialog(R.id.dialog_input_rightTv);
        rows.getChildAt(1).findViewById(R.id.add_sight_item_lyContent).performClick();
        SightIconChooseActivity icon = nextForResult(add, SightIconChooseActivity.class);
        tap(icon, R.id.sight_icon_save);
        returnResult(icon);
        tap(add, R.id.add_sight_main_tvStartSet);
        SmartSightDetailActivity detail = next(add, SmartSightDetailActivity.class);
        tap(detail, R.id.common_title_layout_tvSave);
        assertEquals("请添加执行条件或执行命令", ShadowToast.getTextOfLatestToast());

        tap(detail, R.id.sleep_main_ivAddConditions);
        detail.onCareamClick(); // the pop-up's "by time"
        tapDialog(R.id.pickerview_time_options_sureTv);
        tap(detail, R.id.sleep_main_ivAddOrders);
        AddOrderOrConditionActivity devices = next(detail, AddOrderOrConditionActivity.class);
        RecyclerView deviceRows = devices.findViewById(R.id.add_order_main_recyclerView);
        await(() -> deviceRows.getAdapter().getItemCount() == 1);
        devices.onItemChildClick(null, null, 0);
        SceneSelectActionActivity action = next(devices, SceneSelectActionActivity.class);
        pageLoaded(action);
        action.onClikEvent("{\"index\":[0],\"action\":[{\"mename\":\"打开\"}]}");
        settle();
        tap(detail, R.id.common_title_layout_tvSave);
        await(detail::isFinishing);

        comeBack(scenes);
        RecyclerView list = scenes.findViewById(R.id.smart_sight_main_swipeMenuRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        Sight saved = SightController.getInstance().getSightList().get(0);
        assertEquals(name, saved.getName());
        assertEquals("lightOn", saved.getOperationList().get(0).getMethod());
        assertEquals(1, saved.getOnoff());

        Thread.sleep(850);
        lay(list).getChildAt(0).findViewById(R.id.smart_sight_item_ivDeviceSwitch).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the cloud answered
        comeBack(scenes);
        await(() -> SightController.getInstance().getSightList().get(0) != saved);
        assertEquals(0, SightController.getInstance().getSightList().get(0).getOnoff());

        tap(scenes, R.id.common_title_layout_lyEditor);
        lay(list).getChildAt(0).findViewById(R.id.smart_sight_item_ivDelete).performClick();
        tapDialog(R.id.rightButton);
        await(() -> list.getAdapter().getItemCount() == 0);
        comeBack(scenes);
        settle(); // the list again from the cloud
        assertTrue(SightController.getInstance().getSightList() == null || SightController.getInstance().getSightList().isEmpty());
    }

    @Test
    public void oneKeySceneIsAddedAndRunAtTheDevice() throws Exception {
        bind("L1", "SMH01_LPLT01-W8xbVe1obB");
        SmartSightActivity scenes = open(SmartSightActivity.class, new Intent().putExtra("sceneType", 1));
        settle();
        tap(scenes, R.id.common_title_layout_lyAdd);
        SmartSightDetailActivity detail = next(scenes, SmartSightDetailActivity.class);
        tap(detail, R.id.common_title_layout_tvSave);
        assertEquals("请添加场景名称", ShadowToast.getTextOfLatestToast());
        tap(detail, R.id.sleep_main_lyOneControlContidionShowName);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_etName)).setText("开灯" + System.currentTimeMillis() % 1000);
        tapDialog(R.id.dialog_input_rightTv);
        tap(detail, R.id.sleep_main_ivAddOrders);
        AddOrderOrConditionActivity devices = next(detail, AddOrderOrConditionActivity.class);
        RecyclerView deviceRows = devices.findViewById(R.id.add_order_main_recyclerView);
        await(() -> deviceRows.getAdapter().getItemCount() == 1);
        devices.onItemChildClick(null, null, 0);
        SceneSelectActionActivity action = next(devices, SceneSelectActionActivity.class);
        pageLoaded(action);
        action.onClikEvent("{\"index\":[0],\"action\":[{\"mename\":\"打开\"}]}");
        settle();
        tap(detail, R.id.common_title_layout_tvSave);
        await(detail::isFinishing);

        comeBack(scenes);
        RecyclerView list = scenes.findViewById(R.id.smart_sight_main_swipeMenuRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        Thread.sleep(850);
        lay(list).getChildAt(0).findViewById(R.id.smart_sight_item_one_control_tvDoAction).performClick();
        tapDialog(R.id.rightButton);
        String point = SightController.getInstance().getSightControlList().get(0).getOperationList().get(0).getPoint();
        String light = "L1/" + com.alibaba.fastjson.util.TypeUtils.castToInt(point == null ? 0 : point);
        await(() -> cloud.devices().state(light) != null && cloud.devices().state(light).getIntValue("devstate") == 1);
    }
}
