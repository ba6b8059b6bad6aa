/*
 * Client code for a cloud HTTP API that covers user registration, tokens, binding and unbinding
 * devices and gateways, sharing, and status and list queries. Each request method runs the same
 * steps in order. It checks the static context that getInstance copies from CHInit, then checks
 * for an active network. It validates its arguments where it takes any, and loads the cached or
 * stored token where the endpoint needs one. It then builds a JSON envelope with a "system" block
 * and a "request" block, and runs a DevUsrNetTask on a new thread while the caller waits for the
 * result. JSON and concurrency failures become IPPUserException with fixed codes. Some methods
 * turn a non-success reply into an exception and return a plain value, while the rest return the
 * raw DevUsrNetData; getInstance must run first so that context is set.
 */
package com.syvovio.ipp.chuser.devusr;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.common.ErrCode;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.chuser.init.CHInit;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp2.device.manager.IPPStatus;
import com.syvovio.ipp2.util.IPPLog;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton that keeps no per-instance state. Both the context and the token live in static
 * fields, so every caller of every method shares them, and a token loaded by one request is reused
 * by the next.
 */
public class BizCloud
{
    /**
     * Refreshed from CHInit on every getInstance call. Null means no context has been supplied
     * yet, and every request method rejects that with USER16 before touching the connectivity
     * service or the token preferences.
     */
    private static Context context;
    /**
     * Created lazily by the first getInstance call and returned unchanged on later calls.
     */
    private static BizCloud mBizcloud= null;
    /**
     * Cached token placed in the "user" block of most requests. getToken reads it from the
     * "tokenFile" preferences only while it is null. Once set, it is reused until some code sets
     * it back to null, and because it is public, code outside this class can replace it at any
     * time.
     */
    public static String token;
    
    /**
     * Private, so the only way to get an instance is getInstance, which keeps the single shared
     * object.
     */
    private BizCloud() {}
    
    /**
     * Returns the shared instance and reassigns context from CHInit on every call, not just on
     * creation. A context that CHInit provides after the first call is therefore picked up the
     * next time getInstance runs.
     */
    public static BizCloud getInstance() {
        
        if (mBizcloud== null) {
            mBizcloud = new BizCloud();
        }
        context = CHInit.getInstance().getContext();
        return mBizcloud;
    }
    
    
    /**
     * user/registerimaccount
     * @param userkey
     * @return
     *  true on success; failures are thrown as IPPUserException
     * @throws IPPUserException 
     */
    public boolean register(String userkey) throws IPPUserException{
        
        // Checked before the network test because isNetworkAvailable returns false for a null
        // context. Without this check, a missing context would be reported as USER18 (no network)
        // instead of USER16, and the caller would look in the wrong place.
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        // Connectivity is tested before the argument, so a null userkey while offline is reported
        // as USER18, not USER08. Callers that map error codes to messages see the network error
        // first.
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Only null is rejected; an empty userkey is sent as it is. Registration loads and sends
        // no token, so it can run before any token has been stored.
        if (userkey == null){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        try
        {
            // Every request uses this block: the protocol version and the app key under "system",
            // with the endpoint payload under "request". Here the payload is
            // {"user":{"userkey":userkey}}.
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("userkey", userkey);
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // DevUsrNetTask is a Callable that yields DevUsrNetData; the FutureTask wraps it so
            // its result or exception can be collected. A new thread is started for each request,
            // and get() blocks the calling thread until the task finishes.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/registerimaccount","user/registerimaccount",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            // If the task throws, get() rethrows it wrapped in ExecutionException, which the catch
            // below maps to USER17 along with an interrupted wait.
            DevUsrNetData data = res.get();
            
            // Any reply code other than DeviceErr.SUCCESS is rethrown with the server's own code
            // and message. A returned true therefore means only that the server reported success;
            // the rest of the reply is discarded.
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            return true;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * device/deletedevmaster
     * @param devId
     * @return
     *  true on success; failures are thrown as IPPUserException
     * @throws IPPUserException 
     */
    public boolean deleteDevicesUnderLinker(String devId) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Only null is rejected; an empty devId goes to the server. Like register, this method
        // sends no token and never calls getToken, so it works with nothing stored.
        if (devId == null){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            // The device id sits directly under "request" with no "user" or "devlist" wrapper,
            // giving {"request":{"devid":devId}}.
            JSONObject jsonDev=new JSONObject();
            jsonDev.put("devid", devId);
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsonDev);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"device/deletedevmaster","deletedevmaster",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // Success is judged only by the reply code; on success the method returns true and
            // discards the rest of the reply.
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            return true;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * user/getuseridnew
     * 获取单个或多个用户ID
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData getUserID(List<String> userkeyList) throws IPPUserException{
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Null is rejected, but an empty list passes and is sent as an empty "userlist" array.
        if (userkeyList == null){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        // Must follow the context check because getToken reads SharedPreferences through context.
        // A false result means no token is cached and none is stored. The method then fails with
        // USER09 before any thread is started or request sent.
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            JSONArray userList =new JSONArray();
            // Each key becomes its own object in the array. putOpt does nothing for a null value,
            // so the list ["a", null] becomes [{"userkey":"a"},{}]: the null entry still takes its
            // place in the array.
            for (int i = 0; i < userkeyList.size(); i++)
            {
                JSONObject tmpObj=new JSONObject();
                tmpObj.putOpt("userkey", userkeyList.get(i));
                // put(i, ...) with i counting up from 0 fills the array in list order, so the
                // server sees keys in the caller's order.
                userList.put(i,tmpObj );
            }
                        
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("userlist", userList);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // Returned whatever its code, unlike register. The caller must read the code from
            // DevUsrNetData itself before using any user ids in it.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getuseridnew","user/getuserid",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    
    /**
     * user/getuseridnew
     * 获取单个用户ID
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData getUserID(String userkey) throws IPPUserException{
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Stricter than the list overload: an empty key is rejected here as well as null.
        if (userkey == null || userkey.equals("")){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
                        
            
            // The single key is still wrapped in a one-element "userlist", so the body has the
            // same shape as the list overload: [{"userkey":userkey}].
            JSONArray userList =new JSONArray();
            JSONObject tmpObj=new JSONObject();
            tmpObj.putOpt("userkey", userkey);
            userList.put(tmpObj);
          
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("userlist", userList);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // Same URL as the list overload; only the second argument passed to DevUsrNetTask
            // differs between the two.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getuseridnew","user/getuserid2",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * token/gettokennew
     * 获取令牌
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData gettoken(String kid) throws IPPUserException{
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
           
        // A token must already be cached or stored; without one, the method fails with USER09
        // before contacting the server.
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("kid", token);
                                     
            // The payload object goes straight under "request" with no "user" wrapper.
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsonUser);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"token/gettokennew","token/gettoken",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
                        
            // Returned without checking the code. This method does not change the static token
            // field, so any token in the reply takes effect only if the caller stores it.
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }        
    }
    
    /**
     * user/getuserinfo
     * 获取用户信息
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData getUserKey(List<String> useridList) throws IPPUserException{
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Null is rejected; an empty list is sent as an empty "userlist".
        if (useridList == null){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            JSONArray userList =new JSONArray();
            // Mirrors getUserID(List) but keys each entry as "userid". For example, ["7","9"]
            // becomes [{"userid":"7"},{"userid":"9"}]. A null id produces an empty object because
            // putOpt skips null values.
            for (int i = 0; i < useridList.size(); i++)
            {
                JSONObject tmpObj=new JSONObject();
                tmpObj.putOpt("userid", useridList.get(i));
                userList.put(i,tmpObj );
            }
                        
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("userlist", userList);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // The raw reply is returned; callers check its code before reading any user data from
            // it.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getuserinfo","user/getuserinfo",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    
    /**
     *  device/register
     *  注册云端
     * @param sn
     * @param productid
     * @param devid
     * @param swver
     * @param mac
     * @return
     *  DevUsrNetData
     * @throws IPPUserException 
     */
    public DevUsrNetData dev_register(String sn,String productid,String devid,String swver,String mac) throws IPPUserException{
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // All five fields must be non-null and non-empty. The checks run left to right and stop at
        // the first failure. Each failure gives the same USER08, so the exception does not say
        // which field was bad.
        if (sn == null || sn .equals("")||
                productid == null  || productid .equals("") ||
                devid == null || devid.equals("") ||
                mac == null || mac.equals("") ||
                swver ==null || swver.equals("")
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            // The device record holds sn, productid, devid, swver and mac, and is sent as the only
            // element of the "devlist" array.
            JSONArray devList =new JSONArray();
            JSONObject tmpObj=new JSONObject();
            tmpObj.put("sn", sn);
            tmpObj.put("productid", productid);
            tmpObj.put("devid", devid);
            tmpObj.put("swver", swver);
            tmpObj.put("mac",mac);
            devList.put(tmpObj);
           
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("devlist", devList);
                        
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // The reply is returned unchecked, so a registration the server refuses does not
            // throw; read the code from DevUsrNetData.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"device/register","device/register",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * device/getuserlist
     * 获取设备当前在线及绑定的人员列表
     * @param devid
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData dev_getuserlist(String devid) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Both null and empty device ids are rejected.
        if (devid == null || devid.equals("")){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
                                                            
            
            // The body carries only the device id, directly under "request": {"devid":devid}.
            JSONObject jsonDevId=new JSONObject();
            jsonDevId.put("devid", devid);
                        
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsonDevId);
            
            // Raw reply returned; the caller reads the code and the user list from DevUsrNetData.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"device/getuserlist","device/getuserlist",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } 
    }
    
        
    
    /**
     *  user/binddevice
     *  设备绑定
     * @param devid
     * @param productid
     * @param devtype
     * @param vcode
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData deviceBind(String devid,String productid,String devtype,String vcode) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Only devid and productid are mandatory. devtype and vcode may be null or empty and are
        // then left out of the record.
        if (devid == null || devid .equals("") ||
                productid == null  || productid .equals("")               
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            // Optional fields are added only when non-empty. For example,
            // deviceBind("d1","p1",null,"42") yields devlist
            // [{"devid":"d1","productid":"p1","vcode":"42"}] with no "devtype" key.
            JSONArray devList =new JSONArray();
            JSONObject tmpObj=new JSONObject();
            tmpObj.put("devid", devid);
            tmpObj.put("productid", productid);
            if (devtype != null && !devtype.equals("")) {
                tmpObj.put("devtype", devtype);
            }
            if (vcode != null && !vcode.equals("")) {
                tmpObj.put("vcode", vcode);
            }
            
            devList.put(tmpObj);
           
            
            // The request pairs the one-element "devlist" with a "user" object that carries the
            // token.
            JSONObject jsondata=new JSONObject();     
            jsondata.put("devlist", devList);
            jsondata.put("user", jsonToken);
                        
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // Raw reply returned; a refused bind shows up only as a non-success code in
            // DevUsrNetData, not as an exception.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/binddevice","user/binddevice2",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
          
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }         
    }
    
    /**
     *  user/bindlinker
     *  网关绑定
     * @param devid
     * @param productid
     * @param devtype
     * @param vcode
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData bindlinker(String devid,String productid,String devtype,String vcode) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Validation matches deviceBind: devid and productid are required, and devtype and vcode
        // are optional.
        if (devid == null || devid .equals("") ||
                productid == null  || productid .equals("")               
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            // The device record is built exactly as in deviceBind, so a change to the record's
            // fields may need to be made in both methods.
            JSONArray devList =new JSONArray();
            JSONObject tmpObj=new JSONObject();
            tmpObj.put("devid", devid);
            tmpObj.put("productid", productid);
            if (devtype != null && !devtype.equals("")) {
                tmpObj.put("devtype", devtype);
            }
            if (vcode != null && !vcode.equals("")) {
                tmpObj.put("vcode", vcode);
            }
            
            devList.put(tmpObj);
           
            
            JSONObject jsondata=new JSONObject();     
            jsondata.put("devlist", devList);
            jsondata.put("user", jsonToken);
                        
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // Sent to the bindlinker URL; the reply is returned unchecked, like deviceBind's.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/bindlinker","user/bindlinker",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
          
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }         
    }
    
    /**
     *  user/unbinddevice /设备解绑
     * @param devidList
     * @param productidList
     * @param devtypeList
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData deviceUnBind(List<String> devidList,List<String> productidList, List<String> devtypeList) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // devtypeList is not checked here and may be null. When non-null it must be at least as
        // long as devidList, and so must productidList, or the loop throws outside the JSON catch.
        if (devidList == null || productidList == null     ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            JSONArray devList =new JSONArray();


            // The loop runs over devidList's indices, so entry i pairs devidList[i] with
            // productidList[i] and, when present, devtypeList[i]. For example, devids ["a","b"],
            // productids ["p","q"] and a null devtypeList give
            // [{"devid":"a","productid":"p"},{"devid":"b","productid":"q"}]. An empty devidList
            // sends an empty "devlist".
            for (int i = 0; i < devidList.size(); i++)
            {


                JSONObject tmpObj=new JSONObject();

                // putOpt drops null values, so a null id or product id yields an entry without
                // that key rather than an error.
                tmpObj.putOpt("devid", devidList.get(i));
                tmpObj.putOpt("productid", productidList.get(i));
                // devtype is decided per entry. A null or empty element leaves only that entry
                // without the key, while other entries can still carry one.
                if (devtypeList != null && devtypeList.get(i) != null && !devtypeList.get(i).equals("")) {
                    tmpObj.putOpt("devtype", devtypeList.get(i));
                }
                devList.put(i,tmpObj);
            }



                        
            
            JSONObject jsondata=new JSONObject();
                       
            jsondata.put("devlist", devList);
            jsondata.put("user", jsonToken);
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // Raw reply returned; callers check its code.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/unbinddevice","user/unbinddevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
          
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } 
    }
    /** 网关解绑
     * user/unbindlinker
     * @param devidList
     * @param productidList
     * @param devtypeList
     * @return
     * @throws IPPUserException
     */
    public DevUsrNetData unbindlinker(List<String> devidList,List<String> productidList, List<String> devtypeList) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Same list preconditions as deviceUnBind(List...): devtypeList may be null, and all lists at
        // least as long as devidList.
        if (devidList == null || productidList == null     ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            JSONArray devList =new JSONArray();


            // Builds the same "devlist" from the parallel lists as deviceUnBind(List...); only the
            // target URL differs.
            for (int i = 0; i < devidList.size(); i++)
            {


                JSONObject tmpObj=new JSONObject();

                tmpObj.putOpt("devid", devidList.get(i));
                tmpObj.putOpt("productid", productidList.get(i));
                if (devtypeList != null && devtypeList.get(i) != null && !devtypeList.get(i).equals("")) {
                    tmpObj.putOpt("devtype", devtypeList.get(i));
                }
                devList.put(i,tmpObj);
            }



                        
            
            JSONObject jsondata=new JSONObject();
                       
            jsondata.put("devlist", devList);
            jsondata.put("user", jsonToken);
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // Posted to the unbindlinker URL; the reply is returned unchecked.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/unbindlinker","user/unbinddevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
          
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }

    /**
     * user/dellinkerslave
     * 网关删除slave绑定
     * @param linker
     * @param slavelist
     * @return
     * @throws IPPUserException
     */
    public DevUsrNetData dellinkerslave(String linker,List<String> slavelist) throws IPPUserException{

        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }

        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Both must be non-null. An empty linker string or an empty slave list is still sent.
        if (slavelist == null || linker ==null     ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }

        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }

        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");

            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);

            JSONArray devList =new JSONArray();
            // Slaves go in as bare strings, not the wrapped objects used by the other list
            // methods. For example, linker "L1" with slaves ["s1","s2"] gives
            // {"slave":["s1","s2"],"user":{...},"linker":"L1"}.
            for (int i = 0; i < slavelist.size(); i++)
            {
                devList.put(i,slavelist.get(i));
            }



            JSONObject jsondata=new JSONObject();

            jsondata.put("slave", devList);
            jsondata.put("user", jsonToken);
            jsondata.put("linker", linker);

            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);

            // Raw reply returned unchecked.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/dellinkerslave","user/unbinddevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();

            return data;

        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }

    
    
    /**
     *  user/unbinddevice /设备解绑
     * @param devid
     * @param productid
     * @param devtype
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData deviceUnBind(String devid,String productid, String devtype) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Single-device form: devid and productid are required and must be non-empty, and devtype
        // is optional.
        if (devid == null || devid .equals("")||
                productid == null  || productid.equals("")
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            // The one device goes into a one-element "devlist", so the body matches the list
            // overload and uses the same endpoint.
            JSONArray devList =new JSONArray();
            JSONObject tmpObj=new JSONObject();
            
            tmpObj.put("devid", devid);
            tmpObj.put("productid", productid);
            if (devtype != null && !devtype.equals("")) {
                tmpObj.put("devtype", devtype);
            }
                    
            devList.put(tmpObj);
           
            
            JSONObject jsondata=new JSONObject();
            
            jsondata.put("devlist", devList);
            jsondata.put("user", jsonToken);
                        
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/unbinddevice","user/unbinddevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();           
                        
            // Raw reply returned; the caller checks the code.
            return data;
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }         
    }
    
    /**
     * user/unbindlinker /网关解绑定
     * @param devid
     * @param productid
     * @param devtype
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData unbindlinker(String devid,String productid, String devtype) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Same validation and body as deviceUnBind(String...), posted to the unbindlinker URL
        // instead.
        if (devid == null || devid .equals("")||
                productid == null  || productid.equals("")
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            JSONArray devList =new JSONArray();
            JSONObject tmpObj=new JSONObject();
            
            tmpObj.put("devid", devid);
            tmpObj.put("productid", productid);
            if (devtype != null && !devtype.equals("")) {
                tmpObj.put("devtype", devtype);
            }
                    
            devList.put(tmpObj);
           
            
            JSONObject jsondata=new JSONObject();
            
            jsondata.put("devlist", devList);
            jsondata.put("user", jsonToken);
                        
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/unbindlinker","user/unbinddevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();           
                        
            // Raw reply returned unchecked.
            return data;
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }         
    }

    /**
     * user/dellinkerslave
     * 删除网关绑定
     * @param linker
     * @param slave
     * @return
     * @throws IPPUserException
     */
    public DevUsrNetData dellinkerslave(String linker,String slave) throws IPPUserException{

        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }

        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Unlike the list overload, empty strings are rejected here as well as null.
        if (linker == null || linker .equals("")||
                slave == null  || slave.equals("")
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }

        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }

        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");

            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);

            // The single slave is wrapped in a one-element array, so the "slave" field has the
            // same array shape as in the list overload, e.g. ["s1"].
            JSONArray devList =new JSONArray();
            devList.put(slave);


            JSONObject jsondata=new JSONObject();

            jsondata.put("user", jsonToken);
            jsondata.put("linker", linker);
            jsondata.put("slave", devList);




            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);

            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/dellinkerslave","user/unbinddevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();

            // Raw reply returned unchecked.
            return data;
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    
    /**
     * user/getalldevice
     * 获取所有设备列表
     * @return
     * @throws IPPUserException 
     */
    public List<IPPDevice> getAllDeviceList(String categoryid,String devtype) throws IPPUserException{
              
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // categoryid is required and must be non-empty; devtype is an optional filter.
        if (categoryid == null || categoryid.equals("")){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            // For example, categoryid "c1" with devtype "" gives {"device":{"categoryid":"c1"}}; a
            // non-empty devtype adds a "devtype" key next to it.
            JSONObject jsonDevice=new JSONObject();
            jsonDevice.put("categoryid", categoryid);
            if (devtype != null && !devtype.equals("")) {
                jsonDevice.put("devtype", devtype);
            }                    
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("device", jsonDevice);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getalldevice","user/getalldevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // A non-success code becomes an IPPUserException with the server's code and message,
            // so a list is returned only from a successful reply.
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            // The list is taken from DevUsrNetData and passed on unchanged.
            return data.getAllDeviceList();
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * user/getnewbindlist
     * 获取绑定设备列表
     * @return
     * @throws IPPUserException 
     */
    public List<IPPDevice> getBindDeviceList(String categoryid,String devtype) throws IPPUserException{
              
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Same inputs and body layout as getAllDeviceList; only the endpoint and the list taken
        // from the reply differ.
        if (categoryid == null || categoryid.equals("")){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            JSONObject jsonDevice=new JSONObject();
            jsonDevice.put("categoryid", categoryid);
            if (devtype != null && !devtype.equals("")) {
                jsonDevice.put("devtype", devtype);
            }
                    
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("device", jsonDevice);
            
            
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getnewbindlist","user/getnewbindlist",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // Throws on any non-success code before the bound-device list is read.
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            return data.getBindDeviceList();
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * user/getdevstatusbyuser  
     * 获取绑定设备状态列表
     * @return
     * @throws IPPUserException 
     */
    public List<IPPStatus> getDevstatus() throws IPPUserException{
              
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
                
        // With no arguments to validate, the token is the only precondition after the context and
        // network checks.
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
                        
            // The request body is just the token: {"user":{"token":token}}.
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getdevstatusbyuser","user/getdevstatusbyuser",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            // Returns the status entries taken from DevUsrNetData, reached only after the success
            // check.
            return data.getDevstatusList();
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * user/newmodifydevice
     * 修改设备信息
     * @param devid
     * @param nickName
     * @param productid
     * @param devtype
     * @param vcode
     * @return
     *  true on success; failures are thrown as IPPUserException
     * @throws IPPUserException 
     */
    public boolean modDeviceInfo(String devid,String nickName,String productid, String devtype,String vcode) throws IPPUserException{
                
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // devid and nickName must be non-empty. productid is not checked here, and devtype and
        // vcode are optional.
        if (devid == null || devid .equals("")||
                nickName == null  || nickName.equals("")
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonToken=new JSONObject();
            jsonToken.put("token", token);
            
            JSONArray devList =new JSONArray();
            JSONObject tmpObj=new JSONObject();
           
            // The record's keys are devid, productid, nickname (lower case in the JSON), and
            // devtype and vcode when they are non-empty.
            tmpObj.put("devid", devid);
            tmpObj.put("productid", productid);
            tmpObj.put("nickname", nickName);
            if (devtype != null && !devtype.equals("")) {
                tmpObj.put("devtype", devtype);
            }
            if (vcode != null && !vcode.equals("")) {
                tmpObj.put("vcode", vcode);
            }
            
                    
            devList.put(tmpObj);
           
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonToken);
            jsondata.put("devlist", devList);
                        
            
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/newmodifydevice","user/modifydevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // Non-success codes are thrown, so true means the server accepted the change.
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            return true;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * user/getdevicestatus
     * 查询某设备在线状态
     * @param devid
     * @param productId
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData getDeviceState(String devid,String productId) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Only a null devid is rejected; an empty devid, and any productId including null, pass
        // through.
        if (devid == null
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            // The device is identified by both devid and productid inside a "device" object placed
            // next to "user".
            JSONObject jsonDevice=new JSONObject();
            jsonDevice.put("devid", devid);
            jsonDevice.put("productid", productId);
                    
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("device", jsonDevice);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getdevicestatus","user/getdevicestatus",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // Returned unchecked; the caller reads both the result code and the state from
            // DevUsrNetData.
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * user/sharedevice
     * 设备分享给其他用户
     * @param shareToUserList  设备被分享者
     * @param devOutList       设备列表
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData shareDeviceToUser(List<String> shareToUserList,List<String> devOutList) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Both lists must be non-null. Either may be empty and is then sent as an empty array.
        if (shareToUserList == null || devOutList== null
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            JSONArray shareToUser=new JSONArray();
            
            // Each recipient becomes {"userid":...} and each device {"devid":...}. For example,
            // recipients ["u1","u2"] and devices ["d1"] give sharetolist
            // [{"userid":"u1"},{"userid":"u2"}] and devlist [{"devid":"d1"}].
            for (int i = 0; i < shareToUserList.size(); i++)
            {
                JSONObject l=new JSONObject();
                l.put("userid", shareToUserList.get(i));
                shareToUser.put(l);
            }
            
            
            JSONArray devList=new JSONArray();
            
            for (int i = 0; i < devOutList.size(); i++)
            {
                JSONObject l=new JSONObject();
                l.put("devid", devOutList.get(i));
                devList.put(l);
            }
            
            
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("sharetolist", shareToUser);
            jsondata.put("devlist", devList);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/sharedevice","user/sharedevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // Raw reply returned for the caller to check.
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }

    /**
     *  user/sharelinker
     * @param shareToUserList
     * @param devOutList
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData sharelinker(List<String> shareToUserList,List<String> devOutList) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Same preconditions and body as shareDeviceToUser; only the target URL differs.
        if (shareToUserList == null || devOutList== null
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }

        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");

            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);

            JSONArray shareToUser=new JSONArray();

            for (int i = 0; i < shareToUserList.size(); i++)
            {
                JSONObject l=new JSONObject();
                l.put("userid", shareToUserList.get(i));
                shareToUser.put(l);
            }


            JSONArray devList=new JSONArray();

            for (int i = 0; i < devOutList.size(); i++)
            {
                JSONObject l=new JSONObject();
                l.put("devid", devOutList.get(i));
                devList.put(l);
            }



            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("sharetolist", shareToUser);
            jsondata.put("devlist", devList);

            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);

            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/sharelinker","user/sharelinker",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();

            // Returned unchecked.
            return data;

        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
      /**
     * user/notsharelinker
     * 取消给指定用户分享的设备
     * @param shareToUserList  设备被分享者
     * @param devOutList       设备列表
     * @return
     * @throws IPPUserException 
     */
    public DevUsrNetData cancelShareDeviceToUser(List<String> shareToUserList,List<String> devOutList) throws IPPUserException{
        
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Takes the same two lists and builds the same body as shareDeviceToUser, so the endpoint
        // alone separates cancelling a share from creating one.
        if (shareToUserList == null || devOutList== null
            ){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            JSONArray shareToUser=new JSONArray();
            
            for (int i = 0; i < shareToUserList.size(); i++)
            {
                JSONObject l=new JSONObject();
                l.put("userid", shareToUserList.get(i));
                shareToUser.put(l);
            }
            
            
            JSONArray devList=new JSONArray();
            
            for (int i = 0; i < devOutList.size(); i++)
            {
                JSONObject l=new JSONObject();
                l.put("devid", devOutList.get(i));
                devList.put(l);
            }
            
            
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("sharetolist", shareToUser);
            jsondata.put("devlist", devList);
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            // Posted to the notsharelinker URL; the reply is returned unchecked.
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/notsharelinker","user/notsharedevice",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            return data;
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    

    /**
     * user/getnewsharetolist
     * 获取分享到给指定用户的设备列表（即有多少设备已分享给某用户）
     * @param categoryid
     * @return
     * @throws IPPUserException 
     */
    public List<IPPDevice> getShareOutDeviceList(String categoryid) throws IPPUserException{
              
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Only null is rejected, so an empty categoryid is sent, whereas getAllDeviceList refuses
        // it. This query has no devtype filter.
        if (categoryid == null){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            JSONObject jsonDevice=new JSONObject();
            jsonDevice.put("categoryid", categoryid);
                        
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("device", jsonDevice);
            
            
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getnewsharetolist","user/getnewsharetolist",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // Throws on a non-success code before the list of devices shared out is read.
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            return data.getShareOutDeviceList();
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    /**
     * user/getnewothersharelist
     * 获取别人分享给自己的设备列表
     * @param categoryid
     * @return
     * @throws IPPUserException 
     */
    public List<IPPDevice> getShareInDeviceList(String categoryid) throws IPPUserException{
              
        if (context==null){
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code, ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        
        if (!isNetworkAvailable(context)){
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code, ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Same input rule and body as getShareOutDeviceList; only the endpoint and the list taken
        // from the reply differ.
        if (categoryid == null){
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code, ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        
        if (!getToken()){
            throw new IPPUserException(ErrCode.USER09_LOCAL_TOKEN_UNEXT.code, ErrCode.USER09_LOCAL_TOKEN_UNEXT.msg_ch);
        }
        
        try
        {
            JSONObject jsonSys=new JSONObject();
            jsonSys.put("ipp", "3.0");
            jsonSys.put("key", "YOUR_APP_KEY");
            
            JSONObject jsonUser=new JSONObject();
            jsonUser.put("token", token);
            
            JSONObject jsonDevice=new JSONObject();
            jsonDevice.put("categoryid", categoryid);
                        
            
            JSONObject jsondata=new JSONObject();
            jsondata.put("user", jsonUser);
            jsondata.put("device", jsonDevice);
            
            
                        
            JSONObject json=new JSONObject();
            json.put("system", jsonSys);
            json.put("request", jsondata);
            
            DevUsrNetTask task = new DevUsrNetTask(NetConst.DEV_URL+"user/getnewothersharelist","user/getshareinlist",json.toString());
            FutureTask<DevUsrNetData> res=new FutureTask<DevUsrNetData>(task);
            Thread thread=new Thread(res);
            thread.start();
            DevUsrNetData data = res.get();
            
            // Non-success codes throw; otherwise the list of devices other users have shared to
            // this one is returned.
            if (!data.getCode().equals(DeviceErr.SUCCESS.code)){
                throw new IPPUserException(data.getCode(), data.getMess());
            }
            
            return data.getShareInDeviceList();
            
        } catch (JSONException e){
            throw new IPPUserException(ErrCode.USER15_ENJSON_EXP.code, ErrCode.USER15_ENJSON_EXP.msg_ch);
        } catch (InterruptedException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        } catch (ExecutionException e) {
            throw new IPPUserException(ErrCode.USER17_CONCURRENT_EXP.code, ErrCode.USER17_CONCURRENT_EXP.msg_ch);
        }
    }
    
    
    //=========================private===================================
    
    
    private boolean isNetworkAvailable(Context context) {
        // ConnectivityManager：管理网络连接,处理网络连接的查询及改变
        if (context != null) {
            // Returns true only when an active network exists and reports itself available. A null
            // context or no active network both give false, which the callers report as USER18.
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络状态描述数据
            NetworkInfo net = conn.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so this test prevents
            // calling isAvailable on null.
            if (net != null) {// 可用网络--返回true
                return net.isAvailable();// 判断网络是否可用
            }
        }
        return false;// 网络不可用，返回false
    }
    

    /**
     * token为空时，从tokenFile读取
     *  boolean:true-success, false-fail
     */
    private boolean getToken(){
        // ret stays false unless a token ends up in the field. A cached token returns true at
        // once; otherwise the value under "token" in the private "tokenFile" preferences is loaded
        // and cached. For example, a first call with nothing stored leaves token null and returns
        // false. Once a value is stored, the next call loads it, and later calls skip the
        // preferences read.
        boolean ret=false;
        if (token==null) {
            IPPLog.V("token is null, get from tokenFile.");
            // Relies on context being non-null, which every caller checks before calling getToken.
            SharedPreferences sharedPreferences = context.getSharedPreferences("tokenFile",Context.MODE_PRIVATE);
            token=sharedPreferences.getString("token", null);
            if (token!=null) {
                ret=true;
            }
        }else{
            ret=true;
        }
        return ret;
    }
    
    
}
