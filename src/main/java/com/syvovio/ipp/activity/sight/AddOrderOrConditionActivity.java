/*
 * Shows a three-column grid of devices that can be added to a scene or linkage, either as a
 * condition or as an operation depending on the "type" extra, and opens a detail screen for the
 * tapped device. initData reads the extras and requests the executable device list.
 * onHttpRequestSuccess then relabels some camera entries and filters the list through one of three
 * filter methods chosen by type. When sceneType is 2 it also drops devices accepted by
 * isWhiteDevice, then shows either the grid or the no-data text. The filtered entries stay in
 * sceneExeList and are wrapped as CommonItemBean in itemList, whose positions onItemChildClick
 * uses to find the tapped entry.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.bean.SightPanel;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.activity.sight.bean.SceneDeviceListResult;
import com.syvovio.ipp.activity.sight.bean.SceneExeList;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.bean.BaseChildActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.GridLayoutDividerItemDecoration;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddOrderOrConditionActivity extends BaseChildActivity implements View.OnClickListener , BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.common_title_layout_tvTitle)
    TextView titleView;
    @BindView(R.id.common_title_layout_lyEditor)
    LinearLayout lyEditor;
    @BindView(R.id.common_title_layout_lyAdd)
    LinearLayout lyAdd;
    @BindView(R.id.add_order_main_tvNoData)
    TextView tvNoData;
    @BindView(R.id.add_order_main_recyclerView)
    RecyclerView recyclerView ;
    List<CommonItemBean> itemList;
    CommonRecyclerViewAdapter adapter;

    /**
     * Stays -1 until initRecyclerView sets it and passes it to the adapter.
     */
    int adapterFlag = -1;
    /** 场景/联动设备的条件和操作列表*/
    private ArrayList<SceneExeList> sceneExeList;
    /**
     * Read only when type is 3; it keeps only devices of this linker and is forwarded to the next
     * screen.
     */
    private String linkerId;

    /**
     * The code also uses 3 for a linkage panel, where the "data" extra is a SightPanel instead of
     * a Sight; an absent extra gives 1.
     */
    private int type;// 条件->1 or 操作2
    /**
     * Stays null when type is 3.
     */
    private Sight sight;

    private SightPanel sightPanel;//联动

    /**是否从H5跳转*/
    boolean isComeFromH5;

    /**
     * initData overwrites this with a default of 1; only the value 2 changes behaviour, by hiding
     * devices that isWhiteDevice accepts.
     */
    private int sceneType = 0;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.add_order_main;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.chooseDoDevice));
        lyEditor.setVisibility(View.INVISIBLE);
        lyAdd.setVisibility(View.INVISIBLE);
        itemList = new ArrayList<>();
        sceneExeList = new ArrayList<>();

        type = getIntent().getIntExtra("type", 1);
        sceneType = getIntent().getIntExtra("sceneType", 1);
        isComeFromH5 = getIntent().getBooleanExtra("isComeFromH5", false);
        // The same "data" key carries a different parcelable class for each mode, so it is read
        // into the matching field.
        if (type == 3){
            sightPanel = getIntent().getParcelableExtra("data");
            linkerId = getIntent().getStringExtra("linkerId");
        }else {
            sight = getIntent().getParcelableExtra("data");
        }
        // The adapter must exist before the request, because the success callback calls
        // adapter.setNewData.
        initRecyclerView();

        showProgressDialog(getResourcesString(R.string.dataLoading),true);
        // The reply comes back through onHttpRequestSuccess or onHttpRequestError under the
        // GET_SIGHT_EXE event.
        SightController.getInstance().getExeList(SightEvent.GET_SIGHT_EXE,AccountUtils.getInstance().getUserID(this),AccountUtils.getInstance().getUserToken(this));
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    private void initRecyclerView(){

        // The adapter is built over itemList itself, so positions in click callbacks index
        // itemList directly.
        adapter = new CommonRecyclerViewAdapter(R.layout.add_order_main_item, itemList);
        adapterFlag = 27;
        adapter.setAdapterFlag(adapterFlag);
        recyclerView.setLayoutManager( new GridLayoutManager(this,3) );
        recyclerView.addItemDecoration(new GridLayoutDividerItemDecoration(this, R.drawable.drawable_itemdecoration));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({
            R.id.common_title_layout_ivBack
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_layout_ivBack:
                finish();
                break;
        }
    }

    private String getResourcesString(int id)
    {
        return getResources().getString(id);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is valid for itemList because setNewData was given this same list.
        CommonItemBean itemBean = itemList.get(position);
        Log.i("onItemChildClick","sceneExeList:"+sceneExeList);
        Intent intent;
        // This local shadows the field of the same name; the log line above prints the field, not
        // the tapped entry.
        SceneExeList sceneExeList = (SceneExeList) itemBean.object;
        // For these two product ids in condition mode (type 1), NativeSceneSelectActionActivity
        // opens without the item or type extras; every other case opens SceneSelectActionActivity
        // with both.
        if (sceneExeList.getProductid().equals("SHEA1_AIR001-vMQ016J996") || sceneExeList.getProductid().equals("CHW01_SENSOR-kP2NEemtOx")){
            if (type == 1){
                intent = new Intent(this, NativeSceneSelectActionActivity.class);
            }else {
                intent = new Intent(this, SceneSelectActionActivity.class);
                intent.putExtra("item", sceneExeList);
                intent.putExtra("type",type);// 对应该页面入口处，标识从条件进入还是操作进入
            }
        }else {
            intent = new Intent(this, SceneSelectActionActivity.class);
            intent.putExtra("item", sceneExeList);
            intent.putExtra("type",type);// 对应该页面入口处，标识从条件进入还是操作进入
        }
        intent.putExtra("isComeFromH5",isComeFromH5);
        // For type 3 the Sight, which is null there, is overwritten below by the SightPanel under
        // the same key.
        intent.putExtra("data",sight);
        if (type == 3){
            intent.putExtra("data",sightPanel);
            intent.putExtra("linkerId",linkerId);
        }
        startActivity(intent);

    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case SightEvent.GET_SIGHT_EXE:
                dismissProgressDialog();
                SceneDeviceListResult deviceListResult = (SceneDeviceListResult) task.getData();
                if ( deviceListResult != null){
                    // The field is replaced by the server list, which the filters below then
                    // shrink in place.
                    sceneExeList = deviceListResult.getExecutablelist();
                    //把智慧摄像头改为摄像头
                    //只有智慧摄像头时，设备名称为C6的摄像头，才显示为智慧摄像头，其他为摄像头
                    for(SceneExeList sceneExe:sceneExeList){
                        // Each entry with this product id is matched to a known device by devid.
                        // If that device's name lacks "C6H" the id becomes "CAMERA", otherwise it
                        // is kept. An entry with no matching device keeps its id unchanged.
                        // Example: a device named "C6H Hall" keeps the id, while one named "Door"
                        // becomes "CAMERA".
                        if ("SMH01_YSCAMERA".equals(sceneExe.getProductid())){
                            for (ComDevice device: DeviceController.getInstance().getAllDevice()){
                                if (sceneExe.getDevid().equals(device.getComDeviceId())){
                                    if (!device.getDeviceName().contains("C6H")){
                                        sceneExe.setProductid("CAMERA");
                                    }else {
                                        sceneExe.setProductid("SMH01_YSCAMERA");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Any type other than 1 to 3 leaves the list unfiltered.
                    if (type == 1){
                        initConditionList();
                    }else if (type == 2){
                        initOperationList();
                    }else if (type == 3){
                        initOperationForSightPanel();
                    }
                    // Clearing first keeps a repeated reply from duplicating grid items.
                    itemList.clear();
                    for (SceneExeList item:sceneExeList){
                        if (sceneType == 2){
                            if (!DeviceController.getInstance().isWhiteDevice(item.getProductid())){
                                itemList.add(new CommonItemBean(item));
                            }
                        }else {
                            itemList.add(new CommonItemBean(item));
                        }
                    }
                    // A list that the filters emptied shows the no-data text, the same as a null
                    // result below.
                    if (itemList.size() <= 0){
                        tvNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        adapter.setNewData(itemList);
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    }
                }else {
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case SightEvent.GET_SIGHT_EXE:
                // Only a toast is shown; the grid and no-data views keep their current visibility.
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.get_data_failed),true,true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
    }

    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent event) {
        super.onIppRequestSuccess(event);
    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent event) {
        super.onIppRequestError(event);
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent event) {
        super.onIppRequestFail(event);
    }

    /**
     * 过滤条件列表
     * 获得最新初始配置信息并过滤出有条件列表的设备
     */
    private void initConditionList() {
        // Works in place in two passes. First, for each condition already on the sight, the first
        // entry with the same devid is removed. Then every entry without conditions is dropped.
        // Example: conditions on devices A and B with entries A, B, C (C having conditions) leave
        // only C.
        if (sceneExeList.size() <= 0) return;
        //如果某个设备已经添加为条件，则让其不在条件列表中显示。
        if(sight != null){
            if((sight.getConditionList()) != null && (sight.getConditionList().size() >0)){
                for (Sight.ConditionBean condition: sight.getConditionList()){
                    for (SceneExeList sceneExe: sceneExeList){
                        // condition.getDevid() is dereferenced, so every existing condition must
                        // carry a devid.
                        if (condition.getDevid().equals(sceneExe.getDevid())){
                            sceneExeList.remove(sceneExe);
                            // Leaving the for-each loop right after remove keeps it from advancing
                            // over the changed list; only one entry per condition is removed.
                            break;
                        }
                    }
                }

            }

        }
        // Removal goes through the iterator so entries can be deleted while walking the list.
        Iterator iterator = sceneExeList.iterator();
        while (iterator.hasNext()) {
            SceneExeList item = (SceneExeList) iterator.next();
            if( item.getConditionlist() == null || item.getConditionlist().size() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 过滤除去属性操作列表
     * 获得最新初始配置信息并过滤出有操作列表的设备
     */
    private void initOperationList() {
        // Keeps only entries with at least one operation; a null list counts as empty.
        if (sceneExeList.size() <= 0) return;
        Iterator iterator = sceneExeList.iterator();
        while (iterator.hasNext()) {
            SceneExeList item = (SceneExeList) iterator.next();
            if( item.getOperationlist() == null || item.getOperationlist().size() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 过滤除去属性操作列表
     * 获得最新初始配置信息并过滤出有操作列表、支持且属于当前联动的设备
     */
    private void initOperationForSightPanel() {
        // Drops an entry for any of three reasons, checked in order: no operations or no product
        // id, an unsupported product id, or a different linker id.
        if (sceneExeList.size() <= 0) return;
        Iterator iterator = sceneExeList.iterator();
        while (iterator.hasNext()) {
            SceneExeList item = (SceneExeList) iterator.next();
            // The null product id check must come first, because the switch in isSupportDevice
            // would throw on null.
            if( item.getOperationlist() == null || item.getOperationlist().size() == 0
                    || item.getProductid() == null) {
                iterator.remove();
            }else if(!isSupportDevice(item.getProductid())){
                iterator.remove();
            }else if (!item.getLinkerid().equals(linkerId)){
                iterator.remove();
            }
        }
    }

    /**
     * 判断是否是支持的设备类型
     */
    private boolean isSupportDevice(String productId){
        // Exact, case-sensitive match against seven product ids; anything else, including the
        // relabelled "CAMERA", returns false.
        switch (productId){
            case "SMH01_SOCK01-ecGkdgM0hE":
            case "SMH01_LPLT01-W8xbVe1obB":
            case "SMH01_SWTH01-FD160zwIcR":
            case "SMH01_SWTH01-t6kH3TDRMP":
            case "SMH01_SWTH01-ZM6726ZTTe":
            case "SMH01_BLIND1-TErDuvErJh":
            case "SMH01_BLIND1-r2AZ6Qptt8":
                return true;
            default:return false;
        }
    }
}
