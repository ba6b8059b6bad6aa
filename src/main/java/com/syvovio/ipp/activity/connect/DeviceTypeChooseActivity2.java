/*
 * Lists the variants of one device category and routes a tap to the screen that continues adding
 * that variant. onCreate inflates the layout and calls initListView. initListView reads the
 * AddType extra, fills a list of DeviceType entries for that category, and attaches a
 * DeviceTypeChooseAdapter and an item click listener. The listener finds the tapped entry by
 * position in that same list and switches on its type key. Linker-dependent keys check
 * DeviceController and fall back to showAddLinkerDialog, two keys open their own setup screens,
 * and the rest go to ConnectGuideActivity2 with needBind.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.adapter.DeviceTypeChooseAdapter;
import com.syvovio.ipp.activity.connect.data.DeviceType;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.bind.FzLockHostConfigActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyConfigInstructionActivity;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;

public class DeviceTypeChooseActivity2 extends BaseActivity {

    private ListView listView;

    private ImageView backIv;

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
     * Must run after setContentView, because it looks up views in the inflated layout and assigns
     * backIv, which onCreate uses next.
     */
    private void initListView() {
        backIv = (ImageView) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.lv_types);
        final ArrayList<DeviceType> mTypesData = new ArrayList<>();
        String type = getIntent().getStringExtra("AddType");
        // AddType must be present, because a switch on a null String throws NullPointerException.
        // A value with no case here leaves the list empty, so the screen shows no rows.
        switch (type) {
            // Each case appends entries in display order. The click handler indexes this same list
            // by row position, so the order here is the order of the rows.
            case "Type_Slave":
                mTypesData.add(new DeviceType(getString(R.string.infra_slave), "SHEH1_HBS001-c237fa83d9", R.drawable.main_infrared_small));
                mTypesData.add(new DeviceType(getString(R.string.water_slave), "SMH01_WALM01-ea9ecaa1e1", R.drawable.main_water_small));
                mTypesData.add(new DeviceType(getString(R.string.door_slave), "SMH01_ALTOR1-8f427e332d", R.drawable.main_door_small));
                mTypesData.add(new DeviceType(getString(R.string.smoke_slave), "SMH01_SALM01-3878704c5d", R.drawable.main_smoke_small));
                mTypesData.add(new DeviceType(getString(R.string.gas_slave), "SMH01_GALM01-df484952a6", R.drawable.main_gas_small));
                break;
            case "Type_Lock":
                //门锁
                mTypesData.add(new DeviceType(getString(R.string.bw_door_slave), "SMH01_DBELL1-CnHoGOa1Am", R.drawable.main_lock_small));
                mTypesData.add(new DeviceType(getString(R.string.htl_bw_lock), "SMH01_DBELL1-vMQ0ixBE70", R.drawable.main_lock_small));
                // Type_fzHost is a local key with its own case in the click switch below, which
                // leads to the lock host setup screen.
                mTypesData.add(new DeviceType(getString(R.string.fz_lock_host), "Type_fzHost", R.drawable.main_lock_small));
                break;
            case "Type_light":
                //灯光
                mTypesData.add(new DeviceType(getString(R.string.bw_light_one), "SMH01_LPLT01-W8xbVe1obB", R.drawable.main_light_small));
                mTypesData.add(new DeviceType(getString(R.string.bw_light_two), "SMH01_SWTH01-FD160zwIcR", R.drawable.main_light_small));
                mTypesData.add(new DeviceType(getString(R.string.bw_light_three), "SMH01_SWTH01-t6kH3TDRMP", R.drawable.main_light_small));
                mTypesData.add(new DeviceType(getString(R.string.bw_light_four), "SMH01_SWTH01-ZM6726ZTTe", R.drawable.main_light_small));
                break;
            case "Type_smartSocket":
                //插座
                mTypesData.add(new DeviceType(getString(R.string.bw_chazuo_slave), "SMH01_SOCK01-ecGkdgM0hE", R.drawable.main_cz_small));
                // Type_hySocket is a local key routed to its own configuration instructions rather
                // than to the guide.
                mTypesData.add(new DeviceType(getString(R.string.smart_socket), "Type_hySocket", R.drawable.main_cz_small));

                break;
            case "Type_curtain":
                //窗帘
                mTypesData.add(new DeviceType(getString(R.string.bw_curtain_one), "SMH01_BLIND1-TErDuvErJh", R.drawable.main_curtain_small));
                mTypesData.add(new DeviceType(getString(R.string.bw_curtain_two), "SMH01_BLIND1-r2AZ6Qptt8", R.drawable.multi_curtain_small));

                break;
            case "Type_Peephole":
                //猫眼
                mTypesData.add(new DeviceType(getString(R.string.d_eyecat), "Type_Peephole", R.drawable.main_curtain_small));
                mTypesData.add(new DeviceType(getString(R.string.ys_cateye), "SMH01_YSCATEYE", R.drawable.multi_curtain_small));
                break;

        }


        DeviceTypeChooseAdapter mAdapter2 = new DeviceTypeChooseAdapter(this, mTypesData);
        listView.setAdapter(mAdapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position maps directly into mTypesData because the adapter was built from this
                // list and nothing here changes the list afterwards.
                DeviceType deviceType = mTypesData.get(position);
                switch (deviceType.getType()) {
                    // Both lock keys join the socket, light and curtain models in one linker check
                    // by fall-through. On failure, the dialog names the tapped entry.
                    case "SMH01_DBELL1-CnHoGOa1Am":
                    case "SMH01_DBELL1-vMQ0ixBE70":
                    case "SMH01_SOCK01-ecGkdgM0hE":
                        //插座
                    case "SMH01_LPLT01-W8xbVe1obB":
                        //灯光
                    case "SMH01_SWTH01-FD160zwIcR":
                        //灯具
                    case "SMH01_SWTH01-t6kH3TDRMP":
                        //灯具
                    case "SMH01_SWTH01-ZM6726ZTTe":
                        //灯具
                    case "SMH01_BLIND1-TErDuvErJh":
                        //窗帘
                    case "SMH01_BLIND1-r2AZ6Qptt8":
                        //窗帘
                        // These devices need a bound linker first
                        if (DeviceController.getInstance().hasBindLinker()) {
                            startActivity(new Intent()
                                    .setClass(DeviceTypeChooseActivity2.this, ConnectGuideActivity2.class)
                                    .putExtra("AddType", deviceType.getType()));
                        } else {
                            showAddLinkerDialog(deviceType.getName());
                        }
                        break;
                    case "Type_hySocket":
                        startActivity(new Intent().setClass(DeviceTypeChooseActivity2.this, HyConfigInstructionActivity.class).
                                putExtra("AddType", deviceType.getType()).
                                putExtra("needBind", true));
                        break;
                    case "Type_fzHost":
                        startActivity(new Intent().setClass(DeviceTypeChooseActivity2.this, FzLockHostConfigActivity.class).
                                putExtra("AddType", deviceType.getType()).
                                putExtra("needBind", true));
                        break;
                    // Every key not listed above reaches this route, including all slave keys and
                    // both peephole keys: the guide with needBind true.
                    default:
                        startActivity(new Intent().setClass(DeviceTypeChooseActivity2.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", deviceType.getType())
                                .putExtra("needBind", true));
                        break;
                }

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_device_type_choose_activity);
        initListView();
        // The back button gets its listener only after initListView has assigned backIv.
        backIv.setOnClickListener(listener);
    }


    /**
     * This matches the dialog in DeviceTypeChooseActivity. The first listener only dismisses. The
     * second dismisses and starts the guide for a linker, leaving this list on the back stack.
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
                                .setClass(DeviceTypeChooseActivity2.this, ConnectGuideActivity2.class)
                                .putExtra("AddType", "Type_Linker"));
                    }
                }
        );
    }

}
