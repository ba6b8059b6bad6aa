/*
 * Uploads a local image to Qiniu storage and then registers it as the user's avatar. UpLoadImage
 * first asks UserAccountService for an upload token and key. It passes them to upLoadSingleImage,
 * which hands the file to the shared UploadManager. After a successful upload, the same key is
 * sent to UserAccountService.avatar, whose outcome only reaches the logging callBack. The caller's
 * handler receives a result on every path, including a failed or errored token request. One
 * instance is shared through getInstance, and each token response overwrites its key and token
 * fields.
 */
package com.syvovio.clound.account.service;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.QiNiuResponse;
import com.syvovio.clound.account.utils.LogUtil;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpToken;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class ImageLoadService {

    /**
     * These hold the last key and token received; every token response replaces them, so
     * overlapping uploads can see each other's values here.
     */
    private String key;
    private String token;
    private static ImageLoadService loadService;
    private UploadManager uploadManager;

    /**
     * Event ids that tag the token and avatar requests; callBack compares getEvent() with
     * REQUEST_GET_AVATER.
     */
    private final int GET_QINIU_TOKEN = 6998;
    private final int REQUEST_GET_AVATER = 6999;


    /**
     * The configuration is read once here, so a later CloudSetting change does not reach this
     * manager.
     */
    public ImageLoadService(){
        uploadManager = new UploadManager(uploadConfiguration());
    }

    public static ImageLoadService getInstance(){
        if(loadService == null){
            loadService = new ImageLoadService();
        }
        return loadService;
    }

    /**
     * Returns before any upload starts. If the token request fails or errors, completionHandler
     * gets a failed ResponseInfo and no key.
     */
    public void UpLoadImage(final String filePath, final UpCompletionHandler completionHandler, final UploadOptions options) throws IPPUserException {
        UserAccountService.getInstance().getQiNiuToken(GET_QINIU_TOKEN, new ICHBaseHttpCallBack() {
            @Override
            public void getHttpSuccessCallBack(BridgeTaskEvent bridgeTaskEvent) {
                // The cast assumes the token request delivers a QiNiuResponse as its data.
                QiNiuResponse response = (QiNiuResponse)bridgeTaskEvent.getData();
                token = response.getuptoken();
                key = response.getkey();
                LogUtil.e("get qiniu token","key"+":"+key);
                // Captures this response's key so the avatar call uses it even if another response
                // overwrites the key field before this upload completes.
                final String uploadKey = key;
                upLoadSingleImage(filePath,key,token,new UpCompletionHandler() {
                    @Override
                    public void complete(String upKey, ResponseInfo info, JSONObject res) {
                        if (info != null && info.isOK()) {
                            try {
                                // Sent only once the upload has succeeded.
                                UserAccountService.getInstance().avatar(REQUEST_GET_AVATER,uploadKey,callBack);
                            } catch (IPPUserException e) {
                                // An avatar failure is only printed; the upload has already finished.
                                e.printStackTrace();
                            }
                        }
                        // Runs for successful and failed uploads alike; on success it runs after
                        // the avatar request has been started.
                        completionHandler.complete(upKey, info, res);
                    }
                },options);
            }

            @Override
            public void getHttpFailCallBack(BridgeTaskEvent bridgeTaskEvent) {
                LogUtil.e("get qiniu token",String.valueOf(bridgeTaskEvent.getData()));
                // A failure reports an invalid-token result carrying the server data as text,
                // while an error reports a network error with UpToken.NULL.
                completionHandler.complete(null, ResponseInfo.invalidToken(String.valueOf(bridgeTaskEvent.getData())), null);
            }

            @Override
            public void getHttpErrorCallBack(BridgeTaskEvent bridgeTaskEvent) {
                LogUtil.e("get qiniu token",String.valueOf(bridgeTaskEvent.getData()));
                completionHandler.complete(null, ResponseInfo.networkError(ResponseInfo.NetworkError, UpToken.NULL), null);
            }
        });
    }

    /**
     * Only logs avatar results; events other than REQUEST_GET_AVATER fall through the switch and
     * are ignored.
     */
    ICHBaseHttpCallBack callBack = new ICHBaseHttpCallBack() {
        @Override
        public void getHttpSuccessCallBack(BridgeTaskEvent bridgeTaskEvent) {
            switch (bridgeTaskEvent.getEvent()){
                case REQUEST_GET_AVATER:
                    LogUtil.e("UserAccountService avatar",bridgeTaskEvent.getData().toString());
                    break;
            }
        }

        @Override
        public void getHttpFailCallBack(BridgeTaskEvent bridgeTaskEvent) {
            switch (bridgeTaskEvent.getEvent()){
                case REQUEST_GET_AVATER:
                    LogUtil.e("avater",bridgeTaskEvent.getData().toString());
                    break;
            }
        }

        @Override
        public void getHttpErrorCallBack(BridgeTaskEvent bridgeTaskEvent) {
            switch (bridgeTaskEvent.getEvent()){
                case REQUEST_GET_AVATER:
                    LogUtil.e("avater",bridgeTaskEvent.getData().toString());
                    break;
            }
        }
    };


    /**
     * Uploads go to the cloud setting's machine when it is set: plain HTTP, no upload log (the
     * avatar screens' upload managers take it too).
     */
    public static Configuration uploadConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        if (CloudSetting.isSet()) {
            // These are static Qiniu flags, so turning them off applies to every uploader in the
            // process.
            Config.isRecord = false;
            Config.isUpload = false;
            // Builds one fixed zone from a "host:port" string; for example, host h and port 9000
            // give the single address h:9000.
            builder.zone(new FixedZone(new String[] {CloudSetting.host("") + ":" + CloudSetting.port(80)})).useHttps(false);
        }
        return builder.build();
    }

    public void upLoadSingleImage(String filePath,String key,String token,UpCompletionHandler completionHandler,UploadOptions options){
        // Rebuilds the manager if it is missing, using the configuration current at that moment.
        if(uploadManager == null){
            uploadManager = new UploadManager(uploadConfiguration());
        }
        uploadManager.put(filePath, key,token,completionHandler,options);
    }
}
