/*
 * Shows device categories in three three-column grids and routes a tap on a tile to the screen
 * that continues adding that device. onCreate inflates the layout and calls initView, which builds
 * three lists of DeviceType entries and binds each to its grid through a TypeChooseRecycleAdapter
 * with its own click listener. Each entry pairs a localized label, a type key and an icon. Each
 * listener switches on the tapped entry's type key and starts the next screen, passing the key in
 * the AddType extra and sometimes needBind. Some keys first ask DeviceController for a bound
 * linker and otherwise show showAddLinkerDialog, which offers to add a linker instead.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.adapter.SimpleDividerDecoration;
import com.syvovio.ipp.activity.connect.adapter.TypeChooseRecycleAdapter;
import com.syvovio.ipp.activity.connect.data.DeviceType;
import com.syvovio.ipp.activity.connect.superbowl.SuperBowlConfigureNet;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

import java.util.ArrayList;

public class DeviceTypeChooseActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView4;

    private ImageView backIv;

    /**
     * Shared click handler. onCreate attaches it only to the back button, and a click there closes
     * this screen. Any other view id falls through the switch and does nothing.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Must run after setContentView, because every findViewById here searches the inflated layout.
     * onCreate also relies on this method having assigned backIv before it attaches the back
     * listener.
     */
    private void initView() {
        backIv = (ImageView) findViewById(R.id.back);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_choose_type);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.rv_choose_type2);
        mRecyclerView3 = (RecyclerView) findViewById(R.id.rv_choose_type3);
        mRecyclerView4 = (RecyclerView) findViewById(R.id.rv_choose_type4);

        // The second constructor argument is the type key that the click switches below match on.
        // The label is read from resources when the screen is built, so it follows the current
        // locale.
        final ArrayList<DeviceType> mTypesData = new ArrayList<>();
        mTypesData.add(new DeviceType(getString(R.string.linker), "Type_Linker", R.drawable.add_device_linker_icon));
        mTypesData.add(new DeviceType(getString(R.string.slave), "Type_Slave", R.drawable.add_device_slave_icon));
        mTypesData.add(new DeviceType(getString(R.string.camera), "Type_ysCamera", R.drawable.add_device_camera_icon));
        mTypesData.add(new DeviceType(getString(R.string.bw_door), "Type_Lock", R.drawable.main_lock_small));
        mTypesData.add(new DeviceType(getString(R.string.doorbell_title), "Type_Peephole", R.drawable.icon_peephole));
        // This entry uses a product key rather than a Type_ key, and the first switch has a case
        // for exactly this string.
        mTypesData.add(new DeviceType(getString(R.string.bw_alarm), "CHW01_SENSOR-vOg6vge9af", R.drawable.icon_alarm));
        mTypesData.add(new DeviceType(getString(R.string.music_box), "Type_Music", R.drawable.main_music_small));
        mTypesData.add(new DeviceType(getString(R.string.hub), "Type_ysHub", R.drawable.smart_device_icon_hub));
        mTypesData.add(new DeviceType(getString(R.string.ys_lxj), "Type_ysLXJ", R.drawable.ys_lxj));

        final ArrayList<DeviceType> mTypesData2 = new ArrayList<>();
        mTypesData2.add(new DeviceType(getString(R.string.ice_box), "Type_Refrigerator", R.drawable.main_icebox_small));
        mTypesData2.add(new DeviceType(getString(R.string.conditioner), "Type_AirConditioner", R.drawable.main_airconditioner_small));
        mTypesData2.add(new DeviceType(getString(R.string.main_air_cleaner), "Type_AirCleaner", R.drawable.main_aircleaner_small));
        mTypesData2.add(new DeviceType(getString(R.string.smoke_stove), "Type_SmokeStove", R.drawable.smokesmall_guide));
        mTypesData2.add(new DeviceType(getString(R.string.heat_water), "Type_HeatWater", R.drawable.heatwatersmall_guide));
        mTypesData2.add(new DeviceType(getString(R.string.ygg_freshair), "SHEA1_AIR001-vMQ016J996", R.drawable.ygg_freshair_purifier_add));
        mTypesData2.add(new DeviceType(getString(R.string.type_jsq), "SHEA1_JSQ", R.drawable.icon_alarm));

        final ArrayList<DeviceType> mTypesData3 = new ArrayList<>();
        mTypesData3.add(new DeviceType(getString(R.string.curtain), "Type_curtain", R.drawable.main_curtain_small));
        mTypesData3.add(new DeviceType(getString(R.string.light), "Type_light", R.drawable.main_light_small));
        // This key ends with a space, and the case in the third switch carries the same trailing
        // space. String switches match exactly, so both must change together.
        mTypesData3.add(new DeviceType(getString(R.string.music_box), "SLIFE_VBOX01-CyFHP2grTr ", R.drawable.main_music_small));
        mTypesData3.add(new DeviceType(getString(R.string.bw_chazuo), "Type_smartSocket", R.drawable.main_cz_small));
        mTypesData3.add(new DeviceType(getString(R.string.airbox), "CHW01_SENSOR-kP2NEemtOx", R.drawable.main_airbox_small));
        mTypesData3.add(new DeviceType(getString(R.string.transponder), "SLIFE_TCTL01-acn94a7pDb", R.drawable.icon_infraredtr));
        mTypesData3.add(new DeviceType(getString(R.string.sight_panel), "SLIFE_TCTL01-1yAKUqaITM", R.drawable.main_sight_panel_small));
        mTypesData3.add(new DeviceType(getString(R.string.ch_xdd), "Type_XiDingDeng", R.drawable.xdd));
        mTypesData3.add(new DeviceType(getString(R.string.ch_super_bowl), "Type_superbowl", R.drawable.super_bowl_smart));
        mTypesData3.add(new DeviceType(getString(R.string.smart_voice_box), "SLIFE_VBOX01-aecAdltDO6", R.drawable.ch_smart_voice_box));
        mTypesData3.add(new DeviceType(getString(R.string.ch_gas_sensor), "Type_gas_sensor", R.drawable.gas_product_icon));

        // Each grid has three columns. The first list of 9 tiles fills 3 rows. The second list of
        // 7 fills 3 rows with one tile in the last. The third list of 11 fills 4 rows with two
        // tiles in the last.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView3.setLayoutManager(new GridLayoutManager(this, 3));

        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(this, R.color.divider_color, 2, 3));
        mRecyclerView2.addItemDecoration(new SimpleDividerDecoration(this, R.color.divider_color, 2, 3));
        mRecyclerView3.addItemDecoration(new SimpleDividerDecoration(this, R.color.divider_color, 2, 3));

        // Routing is decided by the type key, not by position, so reordering entries in a list
        // does not change where a tile leads. A key with no matching case makes the tap do
        // nothing.
        TypeChooseRecycleAdapter mAdapter = new TypeChooseRecycleAdapter(this, mTypesData);
        mAdapter.setClickListener(new TypeChooseRecycleAdapter.IonItemClick() {
            @Override
            public void click(DeviceType deviceType) {
                switch (deviceType.getType()) {
                    // The camera, LXJ and hub keys go straight to the connection guide with
                    // needBind set to true.
                    case "Type_ysCamera":
                    case "Type_ysLXJ":
                    case "Type_ysHub":
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", deviceType.getType())
                                .putExtra("needBind", true));
                        break;
                    // The linker and Type_Music go to the same guide, but without the needBind
                    // extra.
                    case "Type_Linker":
                    case "Type_Music":
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", deviceType.getType()));
                        break;
                    // The lock and peephole tiles open the second-level list, which builds its
                    // rows from the AddType value passed here.
                    case "Type_Lock":
                        //门锁
                    case "Type_Peephole":
                        startActivity(new Intent(DeviceTypeChooseActivity.this, DeviceTypeChooseActivity2.class)
                                .putExtra("AddType", deviceType.getType()));
                        break;//更多类型设备选择
                    case "Type_Slave":
                        // Sub-devices need a bound linker first
                        if (DeviceController.getInstance().hasBindLinker()) {
                            startActivity(new Intent()
                                    .setClass(DeviceTypeChooseActivity.this, DeviceTypeChooseActivity2.class)
                                    .putExtra("AddType", deviceType.getType()));
                        } else {
                            showAddLinkerDialog(deviceType.getName());
                        }
                        break;
                    case "CHW01_SENSOR-vOg6vge9af":
                        // This uses the same linker check as Type_Slave, but on success it skips
                        // the variant list and opens the guide directly. The dialog names the
                        // device with the tile's label.
                        if (DeviceController.getInstance().hasBindLinker()) {
                            startActivity(new Intent()
                                    .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                    .putExtra("AddType", deviceType.getType()));
                        } else {
                            showAddLinkerDialog(deviceType.getName());
                        }
                        break;
                }
            }
        });
        TypeChooseRecycleAdapter mAdapter2 = new TypeChooseRecycleAdapter(this, mTypesData2);
        // All seven keys in the second list reach one route by fall-through: the guide with
        // needBind true.
        mAdapter2.setClickListener(new TypeChooseRecycleAdapter.IonItemClick() {
            @Override
            public void click(DeviceType deviceType) {
                switch (deviceType.getType()) {
                    case "Type_Refrigerator":
                        //冰箱
                    case "Type_AirConditioner":
                        //空调
                    case "Type_AirCleaner":
                        //新风
                    case "Type_SmokeStove":
                        //烟机
                    case "Type_HeatWater":
                        //热水器
                    case "SHEA1_AIR001-vMQ016J996":
                    case "SHEA1_JSQ":
                        //净水器
                    case "SHEA1_JQR":
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", deviceType.getType())
                                .putExtra("needBind", true));
                        break;
                }
            }
        });
        TypeChooseRecycleAdapter mAdapter3 = new TypeChooseRecycleAdapter(this, mTypesData3);
        // The third list mixes four kinds of route: the variant list, dedicated setup screens, the
        // guide with needBind, and the guide behind a linker check.
        mAdapter3.setClickListener(new TypeChooseRecycleAdapter.IonItemClick() {
            @Override
            public void click(DeviceType deviceType) {
                switch (deviceType.getType()) {
                    // Socket, light and curtain open the variant list, where
                    // DeviceTypeChooseActivity2 expands the key into its concrete models.
                    case "Type_smartSocket":
                        //插座
                    case "Type_light":
                        //灯光
                    case "Type_curtain":
                        startActivity(new Intent().setClass(DeviceTypeChooseActivity.this, DeviceTypeChooseActivity2.class)
                                .putExtra("AddType", deviceType.getType()));

                        break;
                    // This tile has its own network setup screen and receives only AddType,
                    // without needBind.
                    case "Type_superbowl":
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, SuperBowlConfigureNet.class)
                                .putExtra("AddType", deviceType.getType()));
                        break;
                    // This case opens the scanner screen and passes the key in a DeviceType extra
                    // rather than AddType.
                    case "SLIFE_GW0001-ePneNB6Iv8":
                        //网关
                        startActivity(new Intent(DeviceTypeChooseActivity.this, CaptureActivity.class)
                                .putExtra("DeviceType", "SLIFE_GW0001-ePneNB6Iv8"));
                        break;
                    case "Type_XiDingDeng":
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", deviceType.getType()).putExtra("needBind", true));

                        break;
                    // These four keys fall through to one linker check. On failure, the dialog
                    // names whichever tile was tapped.
                    case "CHW01_SENSOR-kP2NEemtOx":
                        //空气盒
                    case "SLIFE_VBOX01-CyFHP2grTr ":
                    case "SLIFE_TCTL01-acn94a7pDb":
                        //转发器
                    case "SLIFE_TCTL01-1yAKUqaITM":
                        //转发器
                        // These devices need a bound linker first
                        if (DeviceController.getInstance().hasBindLinker()) {
                            startActivity(new Intent()
                                    .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                    .putExtra("AddType", deviceType.getType()));
                        } else {
                            showAddLinkerDialog(deviceType.getName());
                        }
                        break;
                    // This tile skips the guide and goes to Wi-Fi selection, carrying needBind
                    // true.
                    case "SLIFE_VBOX01-aecAdltDO6":
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, WifiChooseActivity.class)
                                .putExtra("AddType", deviceType.getType())
                                .putExtra("needBind", true));
                        break;
                    // Besides AddType and needBind, the guide receives a fixed sn extra for this
                    // device.
                    case "Type_gas_sensor":
                        //气体传感器
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", deviceType.getType())
                                .putExtra("needBind", true)
                                .putExtra("sn", "IPPGasSensor-B0F8931119D8"));
                        break;
                }
            }
        });
        ArrayList<DeviceType> mTypesData5 = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView3.setAdapter(mAdapter3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come first so that initView can find its views.
        setContentView(R.layout.connect_device_type_group_choose_activity);
        initView();
        // backIv is assigned only inside initView, so the back listener can be attached only after
        // that call.
        backIv.setOnClickListener(listener);
    }


    /**
     * The message is built by concatenating the add label, the device name and the no-linker tip.
     * The first listener only dismisses the dialog. The second dismisses it and then opens the
     * guide with AddType Type_Linker and no needBind, so the user adds a linker instead of the
     * tapped device. This screen stays on the back stack.
     */
    private void showAddLinkerDialog(String deviceName) {
        IppDialogFactory.getInstance().showCustomDialog(
                this,
                getString(R.string.add) + deviceName + getString(R.string.nolinker_add_tip),
                getString(R.string.not_now),
                getString(R.string.yes),
                new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        IppDialogFactory.getInstance().dismissDialog();
                        startActivity(new Intent()
                                .setClass(DeviceTypeChooseActivity.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", "Type_Linker"));
                    }
                }
        );
    }

}
