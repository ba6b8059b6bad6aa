/*
 * Keeps a process-wide cache of scenes split into two lists, and wraps each scene server call in
 * an HttpRequestTask run through runBridgeTask. Each network task fetches a response string from
 * HttpDataProvider and parses it with JsonUtil into a result bean. It then either takes the branch
 * for code "1000" (or HttpConfigs.RESPONSE_SUCCESS) and calls sendMessage(1000), or calls
 * sendErrorMessage. A successful all-scene fetch, create, modify, reset or delete also updates the
 * cached lists, so later local edits such as renames or on/off changes act on the latest server
 * data. Several tasks end by notifying the single registered HttpRequestResponseCallBack.
 */
package com.syvovio.ipp.activity.sight;

import android.text.TextUtils;

import com.syvovio.ipp.activity.sight.bean.MySceneBean;
import com.syvovio.ipp.activity.sight.bean.SceneDeviceListResult;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.activity.sight.bean.SightCreateRes;
import com.syvovio.ipp.activity.sight.bean.SightModifyRes;
import com.syvovio.ipp.activity.sight.bean.SightSortBean;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SightController extends BaseController implements SystemConfig {

    /**
     * Lazily created single instance; getInstance is the only way to obtain one, since the
     * constructor is private.
     */
    private static SightController ourInstance;
    /**
     * Scenes whose scene type is 0, as set by groupSight. It may be null until the first
     * successful fetch or create, and it is returned by reference, so callers share and can change
     * it.
     */
    private List<Sight> mSightList;
    /**
     * Scenes whose scene type is 1. modifyNativeSight and deleteNativeSight search it only when
     * the main list has no match, and updateNativeSight renames only its operation entries.
     */
    private List<Sight> mSightControlList;


    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * second test inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static SightController getInstance() {
        if (ourInstance == null) {
            synchronized (SightController.class) {
                if (ourInstance == null) {
                    ourInstance = new SightController();
                }
            }
        }
        return ourInstance;
    }

    private SightController() {
        //nothing
    }

    public List<Sight> getSightList() {
        return mSightList;
    }

    /**
     * Stores the given list itself, not a copy. When b is true the list is sorted in place by
     * weight, so the caller's list order changes too. groupSight passes false, so lists from the
     * server keep their received order.
     */
    public void setSightList(List<Sight> mSightList, boolean b) {
        this.mSightList = mSightList;
        if(b){
            sortSightList(this.mSightList);
        }
    }

    public List<Sight> getSightControlList() {
        return mSightControlList;
    }

    /**
     * Stores the reference as given, with no sorting.
     */
    public void setSightControlList(List<Sight> mSightControlList) {
        this.mSightControlList = mSightControlList;
    }

    /**
     * 获取推荐场景和当前用户已有场景
     */
    public void getAllSight(final String _userid, final String _token) {
        // The task id SightEvent.GET_ALL_SIGHT is fixed, unlike getMyAllSight, which uses the
        // caller's id for the same endpoint.
        runBridgeTask(new HttpRequestTask(SightEvent.GET_ALL_SIGHT) {
            @Override
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().getAllSight(_userid, _token);
                LogUtils.d("SceneControl", "Amy getAllScene:" + result);
                // Parsed as SightCreateRes so that the returned list can be split by groupSight; a
                // null bean goes to the error path.
                SightCreateRes resultBean = JsonUtil.fromJson(result, SightCreateRes.class);
                if (resultBean != null) {
                    if ("1000".equals(resultBean.getCode())) {
                        // 成功
                        groupSight(resultBean.getSightList());
                        sendMessage(1000);
                    } else {
                        // 失败
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
                // The end callback runs after both success and failure, once the message has been
                // sent.
                if (httpRequestResponseCallBack != null) {
                    httpRequestResponseCallBack.HttpRequestEnd();
                }
            }
        }, "getAllSight", System.currentTimeMillis());
    }

    public void getMyAllSight(final int taskid, final String _userid, final String _token) {
        runBridgeTask(new HttpRequestTask(taskid) {
            @Override
            public void request() throws Exception {
                // Same endpoint as getAllSight, but the response is parsed into MySceneBean and
                // only passed on through setData; the cached lists are left untouched.
                String result = HttpDataProvider.getInstance().getAllSight(_userid, _token);
                LogUtils.d("SceneControl", "Amy getAllScene:" + result);
                MySceneBean resultBean = JsonUtil.fromJson(result, MySceneBean.class);
                if (resultBean != null) {
                    if ("1000".equals(resultBean.getCode())) {
                        // 成功
                        setData(resultBean.getScenelist());
                        sendMessage(1000);
                    } else {
                        // 失败
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
                if (httpRequestResponseCallBack != null) {
                    httpRequestResponseCallBack.HttpRequestEnd();
                }
            }
        }, "getMyAllSight", System.currentTimeMillis());
    }
    /**
     * 替换指定id的场景
     *
     * @param sight
     */
    public void modifyNativeSight(Sight sight) {
        // Returns without replacing anything when the main list is null or empty, even if the
        // scene is held in the control list.
        if (mSightList == null || mSightList.size() == 0 || sight == null)
            return;
        else {
            boolean exits = false;
            for (int i = 0; i < mSightList.size(); i++) {
                // Matches by id, replaces the first match with the given object and then skips the
                // control list. Example: main ids [a, b] and control [c]; a scene with id c is not
                // found in main, so control index 0 is replaced.
                if (mSightList.get(i).getId().equals(sight.getId())) {
                    mSightList.set(i, sight);
                    exits = true;
                    break;
                }
            }
            if (!exits) {
                if (mSightControlList == null || mSightControlList.size() == 0){
                    return;
                }else {
                    for (int j = 0; j < mSightControlList.size(); j++) {
                        if (mSightControlList.get(j).getId().equals(sight.getId())) {
                            mSightControlList.set(j, sight);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * 场景开关
     */
    public void modifySightOnoff(String sceneID, int onoff) {
        // Only the main list is searched, and there is no break, so every entry with that id gets
        // the new onoff value.
        if (mSightList == null || mSightList.size() == 0 || TextUtils.isEmpty(sceneID))
            return;
        else {
            for (int i = 0; i < mSightList.size(); i++) {
                if (mSightList.get(i).getId().equals(sceneID)) {
                    mSightList.get(i).setOnoff(onoff);
                }
            }
        }
    }

    /**
     * 发送刷新场景列表消息
     */
    public void refreshSight() {
        // No network call: the task only posts the REFRESH_SIGHT message through the same task
        // path as the other requests.
        runBridgeTask(new HttpRequestTask(MsgWhat.REFRESH_SIGHT) {
            @Override
            public void request() throws StatusCodeException, Exception {
                sendMessage(MsgWhat.REFRESH_SIGHT);
            }
        }, "refreshSight", System.currentTimeMillis());

    }

    /**
     * 创建场景
     */
    public void createSight(final String _userid, final Sight sight) {
        runBridgeTask(new HttpRequestTask(SightEvent.CREATE_SIGHT) {
            @Override
            public void request() throws Exception {
                // Unlike getAllSight, no token is passed. On success both cached lists are
                // replaced with the returned list through groupSight, rather than only the new
                // scene being added.
                String result = HttpDataProvider.getInstance().createSight(_userid, sight);
                SightCreateRes resultBean = JsonUtil.fromJson(result, SightCreateRes.class);
                if (resultBean != null) {
                    if ("1000".equals(resultBean.getCode())) {
                        // 成功
                        groupSight(resultBean.getSightList());
                        sendMessage(1000);
                    } else {
                        // 失败
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
                if (httpRequestResponseCallBack != null) {
                    httpRequestResponseCallBack.HttpRequestEnd();
                }
            }
        }, "createSight", System.currentTimeMillis());
    }

    /**
     * 修改场景
     */
    public void modifySight(final int taskId, final String _userid, final Sight sight, final String _token) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().modifySight(_userid, sight, _token);
                SightModifyRes resultBean = JsonUtil.fromJson(result, SightModifyRes.class);
                if (resultBean != null) {
                    // Success needs a non-null code equal to "1000" and a non-null scene. The
                    // returned scene is both set as task data and written into the cache by id.
                    if (resultBean.code != null && resultBean.code.equals("1000") && resultBean.getSceneInfo() != null) {
                        setData(resultBean.getSceneInfo());
                        modifyNativeSight(resultBean.getSceneInfo());
                        sendMessage(1000);
                    } else {
                        // On failure the raw code, possibly null, is set as the task data before
                        // the error is sent.
                        setData(resultBean.code);
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
                if (httpRequestResponseCallBack != null) {
                    httpRequestResponseCallBack.HttpRequestEnd();
                }
            }
        }, "modifySight", System.currentTimeMillis());
    }

    /**
     * 改变场景排序
     */
    public void sortSight(final String _userid, List<Sight> sightList) {
        // The order payload is built before the task runs, from list position: ids [x, y, z]
        // become orders 0, 1, 2. The cached lists are not reordered here.
        final List<SightSortBean> list = new ArrayList<>();
        for (int i = 0; i < sightList.size(); i++) {
            SightSortBean bean = new SightSortBean();
            bean.sceneid = sightList.get(i).getId();
            bean.order = i;
            list.add(bean);
        }
        runBridgeTask(new HttpRequestTask(SightEvent.SIGHT_SORT) {
            @Override
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().sortSight(_userid, list);
                BaseResult resultBean = JsonUtil.fromJson(result, BaseResult.class);
                if (resultBean != null) {
                    // The parsed bean is set as data on both the success and the failure path.
                    setData(resultBean);
                    if (resultBean.code != null && resultBean.code.equals("1000")) {
                        sendMessage(1000);
                    } else {
                        // 失败
                        sendErrorMessage();
                    }

                } else {
                    sendErrorMessage();
                }
                if (httpRequestResponseCallBack != null) {
                    httpRequestResponseCallBack.HttpRequestEnd();
                }
            }
        }, "sortSight", System.currentTimeMillis());
    }


    /**
     * 删除场景
     */
    public void deleteSight(final String _userid, final String sightId, final String _token) {
        runBridgeTask(new HttpRequestTask(SightEvent.DELETE_SIGHT) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String result = HttpDataProvider.getInstance().deleteSight(_userid, sightId, _token);
                BaseResult resultBean = JsonUtil.fromJson(result, BaseResult.class);
                if (resultBean != null) {
                    // The bean is set first and, on success, replaced by the deleted id, so the
                    // success path carries the id and the failure path carries the bean.
                    setData(resultBean);
                    if (resultBean.code != null && resultBean.code.equals("1000")) {
                        setData(sightId);
                        // The cache entry is removed only after the server returns code "1000".
                        deleteNativeSight(sightId);
                        sendMessage(1000);
                    } else {
                        // 失败
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
                if (httpRequestResponseCallBack != null) {
                    httpRequestResponseCallBack.HttpRequestEnd();
                }
            }
        }, "deleteSight", System.currentTimeMillis());
    }

    /**
     * Synchronized on the instance, so concurrent calls of this method do not interleave. It
     * removes the first entry with the id from the main list; the control list is searched only
     * when the main list had no match.
     */
    private synchronized void deleteNativeSight(String sid) {
        if(TextUtils.isEmpty(sid)||(getSightList()==null&&getSightControlList()==null)){
            return;
        }else {
            for(Sight d: getSightList()){
                if(sid.equals(d.getId())){
                    getSightList().remove(d);
                    // Returning right after remove matters, because continuing a for-each over an
                    // ArrayList after removing from it can throw ConcurrentModificationException;
                    // the break below does the same for the control list.
                    return;
                }
            }
            for(Sight d:getSightControlList()){
                if(sid.equals(d.getId())){
                    getSightControlList().remove(d);
                    break;
                }
            }
        }
    }



    private void delCacSight(String id) {
        if (mSightList == null || mSightList.size() < 1 || TextUtils.isEmpty(id))
            return;

        for (int i = 0; i < mSightList.size(); i++) {
            Sight sight = mSightList.get(i);
            if (id.equals(sight.getId())) {
                mSightList.remove(i);
                break;
            }
        }
    }

    /**
     * Single-method listener told when some request tasks finish; it receives no result, only the
     * fact that the request ended.
     */
    public interface HttpRequestResponseCallBack {
        void HttpRequestEnd();
    }

    /**
     * Package-private and holding at most one listener; setHttpRequestCallBackListener replaces
     * any previous one. Only getAllSight, getMyAllSight, createSight, modifySight, sortSight and
     * deleteSight call it.
     */
    HttpRequestResponseCallBack httpRequestResponseCallBack;


    public void getExeList(final int taskId, String userId, String token) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().getExeList(userId, token);
                SceneDeviceListResult resultBean = JsonUtil.fromJson(result, SceneDeviceListResult.class);
                // Data is set before the check, so the bean, or null, is the task data on both
                // paths.
                setData(resultBean);
                if (resultBean != null && HttpConfigs.RESPONSE_SUCCESS.equals(resultBean.getCode())) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "getSceneExeList", System.currentTimeMillis());
    }



    public void excuteSightControl(final int taskId, String sceneid) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                // Only the scene id is sent, with no user id or token, and the result only decides
                // between message 1000 and the error message.
                String result = HttpDataProvider.getInstance().excuteSightControl(sceneid);
                BaseResult resultBean = JsonUtil.fromJson(result, BaseResult.class);

                if (resultBean != null && HttpConfigs.RESPONSE_SUCCESS.equals(resultBean.getCode())) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "excuteSightControl", System.currentTimeMillis());
    }

    public void resetRecommandSight(final int taskId, String userId, String token, String sceneName, String sceneId) {
        runBridgeTask(new HttpRequestTask(taskId) {
            @Override
            public void request() throws Exception {
                // Handled like modifySight: a valid scene replaces the cached one by id. Unlike
                // modifySight, it does not notify the end callback.
                String result = HttpDataProvider.getInstance().resetRecommandSight(userId, token, sceneName, sceneId);
                SightModifyRes bean = JsonUtil.fromJson(result, SightModifyRes.class);
                if (bean != null) {
                    if (bean.code != null && bean.code.equals("1000") && bean.getSceneInfo() != null) {
                        setData(bean.getSceneInfo());
                        modifyNativeSight(bean.getSceneInfo());
                        sendMessage(1000);
                    } else {
                        setData(bean.code);
                        sendErrorMessage();
                    }
                } else {
                    sendErrorMessage();
                }
            }
        }, "resetRecommandSight", System.currentTimeMillis());
    }

    public void reportControlForSight(final String userId, String clientID, String PID, String exeList) {
        runBridgeTask(new HttpRequestTask(SightEvent.REPORT_CONTROL_FOR_SIGHT) {
            @Override
            public void request() throws Exception {
                // exeList is passed as given; the response only decides between message 1000 and
                // the error message, with no data set.
                String result = HttpDataProvider.getInstance().reportControlForSight(userId, clientID, PID, exeList);
                BaseResult resultBean = JsonUtil.fromJson(result, BaseResult.class);

                if (resultBean != null && HttpConfigs.RESPONSE_SUCCESS.equals(resultBean.getCode())) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "reportControlForSight", System.currentTimeMillis());

    }

    public void reportData(final int event, final Object data){
        // The event number serves as the task id, the message id and part of the task name, so
        // each event gets its own name, such as reportData5.
        LogUtils.d("", " reportData  event:"+event);
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                // No network work: the task only sets the given data and sends it under the event
                // id.
                setData(data);
                sendMessage(event);
            }
        }, "reportData"+event, System.currentTimeMillis());
    }


    public void setHttpRequestCallBackListener(HttpRequestResponseCallBack listener) {
        httpRequestResponseCallBack = listener;
    }

    /**
     * 分组
     */
    private void groupSight(List<Sight> sightList) {
        // Null or empty input leaves both caches as they were, so an empty server list does not
        // clear them.
        if(sightList == null || sightList.size() ==0){
            return ;
        }
        List<Sight> list = new ArrayList<>();
        List<Sight> listCtrl = new ArrayList<>();
        for(Sight sight : sightList){
            // Type 0 goes to the main list and type 1 to the control list; any other type is left
            // out of both caches.
            switch (sight.getSceneType()){
                case 0:
                    list.add(sight);
                    break;
                case 1:
                    listCtrl.add(sight);
                    break;
                default:
                    break;
            }
        }
        // New lists replace the old references, so lists handed out earlier by the getters no
        // longer reflect the cache.
        setSightList(list,false);
        setSightControlList(listCtrl);
    }

    private void sortSightList(List<Sight> sightList) {
        if(sightList == null || sightList.size()==0){
            return;
        }
        //Weight  1：回家；2：离家；3；布防；4：撤防；5：其他推荐场景 6：非推荐场景
        for(Sight sight: sightList){
            // Only recommended scenes (recommend == 1) are matched by name; the four named cases
            // get weights 1 to 4, any other name gets 5, and non-recommended scenes get 6.
            if(sight.getRecommend()==1){
                switch (sight.getName()){
                    case "\u56de\u5bb6":
                        sight.setWeight(1);
                        break;
                    case "\u79bb\u5bb6":
                        sight.setWeight(2);
                        break;
                    case "\u5e03\u9632":
                        sight.setWeight(3);
                        break;
                    case "\u64a4\u9632":
                        sight.setWeight(4);
                        break;
                    default:
                        sight.setWeight(5);
                        break;
                }
            }else {
                sight.setWeight(6);
            }
        }
        Collections.sort(sightList, new Comparator<Sight>() {
            @Override
            public int compare(Sight lhs, Sight rhs) {
                // Sorts ascending by weight. Subtraction cannot overflow because weights are 1 to
                // 6, and Collections.sort is stable, so scenes with equal weight keep their order.
                return lhs.getWeight() - rhs.getWeight();
            }
        });

    }

    public void updateNativeSight(String devid, int point, String newName) {
        // An empty devid or a null newName changes nothing. Matching entries are renamed in both
        // the condition and operation lists of main-list scenes, but only in the operation lists
        // of control-list scenes.
        if(TextUtils.isEmpty(devid)||newName==null||(getSightList()==null&&getSightControlList()==null)){
            return;
        }else {
            // Any exception from the helpers, such as a non-numeric point or a name with no
            // hyphen, is logged and stops the remaining updates; entries already renamed stay
            // renamed.
            try {
                for(Sight d: getSightList()){
                    updateSubNameInConditionList(d.getConditionList(), devid, point, newName);
                    updateSubNameInOperationList(d.getOperationList(), devid, point, newName);
                }
                for(Sight d:getSightControlList()){
                    updateSubNameInOperationList(d.getOperationList(), devid, point, newName);
                }
            }catch (Exception e){
                LogUtils.e("", e.getMessage());
            }

        }
    }

    // Only the first matching entry is renamed.
    private void updateSubNameInConditionList(List<Sight.ConditionBean> list, String devid, int point, String newName) throws NullPointerException, ArrayIndexOutOfBoundsException {
        if(list==null){
            return ;
        }
        for(Sight.ConditionBean subDev : list){
            // The point is stored as a string and parsed for each entry, so a non-numeric value
            // throws NumberFormatException out to updateNativeSight.
            if(subDev.getDevid().equals(devid) && Integer.parseInt(subDev.getPoint())==point){
                String oldName = subDev.getExeName();
                // Keeps the text after the first hyphen: "Lamp-2" with newName "Desk" becomes
                // "Desk-2", and "A-2-x" also becomes "Desk-2", dropping "-x". A name with no
                // hyphen throws ArrayIndexOutOfBoundsException.
                String uid = oldName.split("-")[1];
                subDev.setExeName(newName+"-"+uid);
                break;
            }
        }
    }


    // Only the first matching entry is renamed.
    private void updateSubNameInOperationList(List<Sight.OperationBean> list, String devid, int point, String newName) throws NullPointerException, ArrayIndexOutOfBoundsException {
        if(list==null){
            return ;
        }

        for(Sight.OperationBean subDev : list){
            if(subDev.getDevid().equals(devid) && Integer.parseInt(subDev.getPoint())==point){
                String oldName = subDev.getMethodName();
                // Same rename rule as for conditions, applied to the method name.
                String uid = oldName.split("-")[1];

                subDev.setMethodName(newName+"-"+uid);
                break;
            }
        }
    }


}
