/*
 * Lets the user pick one of three remote kinds for an infrared device. It then opens the matching
 * detail screen with a type number that no existing remote of that kind uses. The device's remote
 * list is fetched on create and again on each restart, and onHttpRequestSuccess turns it into
 * three free numbers. Clicking a kind sets one of three exclusive flags and highlights its icon.
 * Clicking the proceed area then starts the detail screen for the set flag, passing its number
 * plus 0, 10 or 20.
 */
package com.syvovio.ipp.activity.cmm.BwHwZfq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.HwzfqResult;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;

import java.util.HashSet;

public class HwzfqconfigActivity extends MyBaseActivity {

    private final String TAG = "HwzfqconfigActivity";

    @ViewInject(R.id.back)
    ImageView backIv;
    @ViewInject(R.id.ll_hwzfqSwitch)
    LinearLayout hwZfqConfig;
    @ViewInject(R.id.hwzfq_tv)
    ImageView hwZfqTv;
    @ViewInject(R.id.hwzfq_kt)
    ImageView hwZfqKt;
    @ViewInject(R.id.hwzfq_zdy)
    ImageView hwZfqZdy;

    /**
     * At most one flag is true. All stay false until a kind is picked, and until then the proceed
     * click does nothing.
     */
    private boolean tvFlag = false;
    private boolean ktFlag = false;
    private boolean zdyFlag = false;

    /**
     * These start at 1 and grow past every existing type in the family. The result is the
     * lowest free number to use, before the family offset is added.
     */
    private int tvCount = 1;
    private int ktCount = 1;
    private int zdyCount = 1;


    private ComDevice hwZfqComdev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_config);
        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // Without a device, initData is skipped, so no list is fetched and no click handlers are
        // set.
        if(hwZfqComdev==null){
            return;
        }
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetches when returning from a detail screen, so numbers taken by remotes added there
        // are no longer offered.
        if(hwZfqComdev!=null){
            ListControl.getInstance(HwzfqconfigActivity.this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
        }
    }

    private void initData(){
        //单个查询遥控器列表
        ListControl.getInstance(HwzfqconfigActivity.this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
        backIv.setOnClickListener(listener);
        hwZfqConfig.setOnClickListener(listener);
        hwZfqTv.setOnClickListener(listener);
        hwZfqKt.setOnClickListener(listener);
        hwZfqZdy.setOnClickListener(listener);
    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Every click except back is ignored while the network is off.
            if (v.getId() != R.id.back && !isNetworkOn()) return;
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.hwzfq_tv:
                    tvFlag = true;
                    ktFlag = false;
                    zdyFlag = false;
                    // Highlights the proceed area once any kind is chosen.
                    hwZfqConfig.setBackgroundColor(getResources().getColor(R.color.main_blue));
                    hwZfqTv.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_tv_choice));
                    hwZfqKt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_kt));
                    hwZfqZdy.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_zdy));
                    break;
                case R.id.hwzfq_kt:
                    tvFlag = false;
                    ktFlag = true;
                    zdyFlag = false;
                    hwZfqConfig.setBackgroundColor(getResources().getColor(R.color.main_blue));

                    hwZfqTv.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_tv));
                    hwZfqKt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_kt_choice));
                    hwZfqZdy.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_zdy));
                    break;
                case R.id.hwzfq_zdy:
                    tvFlag = false;
                    ktFlag = false;
                    zdyFlag = true;
                    hwZfqConfig.setBackgroundColor(getResources().getColor(R.color.main_blue));
                    hwZfqTv.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_tv));
                    hwZfqKt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_kt));
                    hwZfqZdy.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqconfigActivity.this,R.drawable.hwzfq_zdy_choice));
                    break;
                case R.id.ll_hwzfqSwitch:
                    if(tvFlag){
                        // The counts are only as current as the last list response. Before the
                        // first response arrives, each kind is offered 1 before its offset.
                        startActivity(new Intent(HwzfqconfigActivity.this,DsDetailActivity.class).putExtra("DeviceItem", hwZfqComdev).putExtra("Dstype", tvCount));
                    }else if(ktFlag){
                        startActivity(new Intent(HwzfqconfigActivity.this,KtDetailActivity.class).putExtra("DeviceItem", hwZfqComdev).putExtra("Kttype", ktCount+10));
                    }else if(zdyFlag){
                        startActivity(new Intent(HwzfqconfigActivity.this,ZdyDetailActivity.class).putExtra("DeviceItem", hwZfqComdev).putExtra("Zdytype", zdyCount+20));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        switch (task.getEvent()) {
            //单个查询遥控器
            case CMMServiceEvent.GET_HWZFQINFO:
                //查询到的遥控器列表
                HwzfqResult hwzfqResultinfo=(HwzfqResult)task.getData();
                // Reset before scanning, so numbers freed since the last response can be offered
                // again. Example: types {1, 2, 11, 21, 22} give tvCount 3, ktCount 2 (sent as 12)
                // and zdyCount 3 (sent as 23).
                tvCount = 1;
                ktCount = 1;
                zdyCount = 1;
                // A null result or an empty list leaves all three at 1.
                int size = (hwzfqResultinfo == null) ? 0 : hwzfqResultinfo.getInfraredlist().size();
                if (size != 0) {
                    // The set makes each probe in the loops below a constant-time lookup, and
                    // duplicate types in the list collapse to one entry.
                    HashSet<Integer> hs = new HashSet<Integer>();
                    for(int i = 0; i < size; i++){
                        hs.add(hwzfqResultinfo.getInfraredlist().get(i).getType());
                    }
                    // Each loop stops at the first gap, so with types {1, 3} tvCount becomes 2,
                    // not 4.
                    while (hs.contains(tvCount)) {//数字型电视
                        tvCount ++;
                    }
                    // The probe adds the offset because the stored types include it.
                    while (hs.contains(ktCount+10)) {//空调
                        ktCount ++;
                    }
                    while (hs.contains(zdyCount+20)) {//自定义红外
                        zdyCount ++;
                    }
                }
                break;
            default:
                break;
        }
    }

}
