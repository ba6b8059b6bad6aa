/*
 * Shows the remote types stored on the device passed in as the "DeviceItem" extra, and opens the
 * matching control screen when a row is tapped. initData clears the list, binds an empty adapter
 * and asks ListControl for the device's infrared info. The reply arrives in onHttpRequestSuccess,
 * which caches it in CMMDatas, reduces the entries to distinct type codes, turns each code into a
 * DeviceType row and binds a fresh adapter with a click handler. The request runs again on every
 * resume, so coming back from a child screen reloads the list. If the extra is missing, onCreate
 * stops before requesting data or wiring any listener.
 */
package com.syvovio.ipp.activity.cmm.BwHwZfq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.HwzfqResult;
import com.syvovio.ipp.activity.connect.adapter.DeviceTypeChooseAdapter;
import com.syvovio.ipp.activity.connect.data.DeviceType;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 　* 红外转发器
 */

public class BwHwZfqActivity extends MyBaseActivity {
	private final String TAG = "BwHwZfqActivity";
	@ViewInject(R.id.back)
	ImageView backIv;
	@ViewInject(R.id.hwZfq_detail_config)
	ImageView hwZfqConfig;
	@ViewInject(value = R.id.btn_hwzfqSwitch)
	TextView hwZfqAddDevice;
	@ViewInject(value=R.id.ll_hwzfqAdd)
	LinearLayout llHwZfqadd;
	private ListView mHwZfqListView;
	private ComDevice hwZfqComdev;
	/**
	 * Rows behind the list adapter. The same instance is cleared and refilled on each load, and
	 * the click handler looks up tapped positions in it.
	 */
	private final ArrayList<DeviceType> hwZfqData = new ArrayList<>();
	 private HwzfqResult hwzfqResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bwhwzfq_detail);
		mHwZfqListView = (ListView) findViewById(R.id.include_listview);
		// Every later request, and every screen started from here, uses this device.
		hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
		if (null == hwZfqComdev) {
			return;
		}
		initData();
		backIv.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(final View view) {
				finish();
			}
		});
		hwZfqConfig.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(final View view) {
				startActivity(new Intent(BwHwZfqActivity.this, DeviceDetailActivity.class).putExtra("DeviceItem", hwZfqComdev));
			}
		});
		// The settings icon and the add row both forward the same device under "DeviceItem"; only
		// the target screen differs.
		llHwZfqadd.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View view) {
				startActivity(new Intent(BwHwZfqActivity.this, HwzfqconfigActivity.class).putExtra("DeviceItem",hwZfqComdev));
			}
		});

	}

	private void initData() {
		if (null != hwZfqData) {
			hwZfqData.clear();
		}
		// Binding an adapter over the emptied list removes stale rows while the request is still
		// pending.
		mHwZfqListView.setAdapter(new DeviceTypeChooseAdapter(this, hwZfqData));
		ListControl.getInstance(this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO,
				hwZfqComdev.getComDeviceId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null != hwZfqComdev) {
			initData();
		}
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		if (task.getEvent() == CMMServiceEvent.GET_HWZFQINFO) {
			hwzfqResult = (HwzfqResult) task.getData();
			// The reply is cached before the size check, so a null reply is stored too.
			CMMDatas.getInstance().setHwzfqResult(hwZfqComdev.getComDeviceId(),hwzfqResult);
			// A null reply counts as zero entries. In that case the list keeps what initData left,
			// which is empty, and an empty adapter is bound below.
			int hwZfqSize = hwzfqResult == null ? 0
					: hwzfqResult.getInfraredlist().size();
			if (hwZfqSize != 0) {
				if (null != hwZfqData) {
					hwZfqData.clear();
				}
				// The set keeps one row per type code. Row order follows HashSet iteration, not
				// the order of the reply.
				HashSet<Integer> hwZfqType=new HashSet<>();
				for (int i = 0; i < hwZfqSize; i++) {
					//去重的添加方式
					hwZfqType.add(hwzfqResult.getInfraredlist().get(i).getType());
				}

				for (Integer Zfq:hwZfqType){
					int hwZfqSet=Zfq;
					System.out.println(hwZfqSet);
					// Codes 1–9 get the TV label plus the full code, e.g. 5 gives tv_remote + "5".
					// Codes 11–19 get the AC label and 21–29 the custom label, each plus the last
					// digit: 13 gives ac_remote + "3", 27 gives custom_remote + "7". Codes such as
					// 10, 20 or 30 get no row. The raw code is stored as the third DeviceType
					// field.
					if (hwZfqSet>=1&&hwZfqSet<=9) {
						hwZfqData.add(new DeviceType(getString(R.string.tv_remote) + hwZfqSet, "Type_Hw_Ds", hwZfqSet));
					}else if (hwZfqSet>=11&&hwZfqSet<=19){
						//***************************冷暖型********************************************
						hwZfqData.add(new DeviceType(getString(R.string.ac_remote)+hwZfqSet%10, "Type_Hw_Kt", hwZfqSet));
					}else if (hwZfqSet>=21&&hwZfqSet<=29){
						//******************************自定义*****************************************
						hwZfqData.add(new DeviceType(getString(R.string.custom_remote)+hwZfqSet%10, "Type_Hw_Zdy", hwZfqSet));
					}
				}
			}

			final DeviceTypeChooseAdapter adapter = new DeviceTypeChooseAdapter(
					this, hwZfqData);
			mHwZfqListView.setAdapter(adapter);
			mHwZfqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view,
						final int position, final long id) {
						DeviceType deviceType = hwZfqData.get(position);
						String typeName = deviceType.getType();
						// The category string picked above chooses the control screen. The raw
						// type code is read back through getIcon() and sent as "Hwzfqtype", so
						// code 13 opens KtControlActivity with Hwzfqtype 13.
						switch (typeName) {
							case "Type_Hw_Ds":
								startActivity(new Intent(BwHwZfqActivity.this, DsControlActivity.class).putExtra("DeviceItem", hwZfqComdev).putExtra("Hwzfqtype",deviceType.getIcon()));
								break;
							case "Type_Hw_Kt":
								startActivity(new Intent(BwHwZfqActivity.this, KtControlActivity.class).putExtra("DeviceItem", hwZfqComdev).putExtra("Hwzfqtype",deviceType.getIcon()));
								break;
							case "Type_Hw_Zdy":
								startActivity(new Intent(BwHwZfqActivity.this, ZdyControlActivity.class).putExtra("DeviceItem", hwZfqComdev).putExtra("Hwzfqtype",deviceType.getIcon()));
								break;
							default:
								break;
						}
				}
			});

		}
	}

    @Override
    protected void onHttpRequestError(final HttpRequestTask task) {
        super.onHttpRequestError(task);
        // Only the infrared info request shows the network error toast; other events are left to
        // the base class.
        if (task.getEvent() == CMMServiceEvent.GET_HWZFQINFO) {
            MyToast.makeText(getResources().getString(R.string.loading_failed_network_error), true, true).show();
        }
    }

    @Override
    protected void onHttpRequestFailed(final HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // Handled the same way as a request error.
        if (task.getEvent() == CMMServiceEvent.GET_HWZFQINFO) {
            MyToast.makeText(getResources().getString(R.string.loading_failed_network_error), true, true).show();
        }
    }
}
