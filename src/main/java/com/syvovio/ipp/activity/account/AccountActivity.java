/*
 * Shows the signed-in user's account page in a WebView loaded from a bundled HTML file, and
 * handles the page's calls for data, clicks and avatar saves. The page pulls its content through
 * getUiJson and reports taps through onClikEvent, which opens the nickname, password or phone
 * screens, logs out, or starts a camera or gallery pick. A picked image goes through
 * onActivityResult and displayImage to upLoadSignleImage, which uploads it with the Qiniu key and
 * token stored earlier by the USER_GET_QINIU_TOKEN branch. A successful upload sends request
 * 30011; its success re-fetches user info, and that result stores the data and reloads the page.
 * The isFirstIn and isUpdateIcon flags decide whether onResume reloads the page.
 */
package com.syvovio.ipp.activity.account;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.QiNiuResponse;
import com.syvovio.clound.account.model.UserInfoResponse;
import com.syvovio.clound.account.service.ImageLoadService;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.control.JsonFactory;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.BitmapUtil;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.FileUtils;
import com.syvovio.ipp.utils.ImageUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.smartp.SmartPJni;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Relies on the base activity for the webView field, isNetworkOn, dismissProgressDialog and the
 * routing of request results to the onIpp* callbacks by event code.
 */
public class AccountActivity extends MyBaseActivity {
    private String TAG = AccountActivity.class.getSimpleName();
    private CHNative chNative;
    private CHWebView mWebView;
    UserInfoResponse userInfoResponse;
    ProgressDialog dialog;

    /**
     * Request code passed to PictureSelector.forResult and matched in onActivityResult for gallery
     * picks.
     */
    private final int HEAD_ABLUME = 10;
    /**
     * Request code for the system camera capture intent, matched in onActivityResult.
     */
    private final int HEAD_CAREAM = 20;
    /**
     * Lets the first onResume after onCreate skip the reload, because the page is still loading
     * from initView.
     */
    private boolean isFirstIn = true;
    private boolean isUpdateIcon = false;//为true时返回页面不刷新
    public static final int MODIFY_NAME_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        isFirstIn = true;
        webView.loadUrl("file:///android_asset/html/account/account_main.html");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chNative = new CHNative(this, webView);
        webView.addJavascriptInterface(chNative, "Native");
        webView.addJavascriptInterface(this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String fmtMobile = "";
                String mobile = AccountUtils.getInstance().getUserPhoneNum(AccountActivity.this);
                // Masks the middle of the phone number, e.g. 13812345678 becomes 138****5678; a
                // number of 8 characters such as 12345678 becomes 123****8. The length check keeps
                // substring(7) in range; shorter or null numbers are sent as an empty string.
                if (mobile != null && !mobile.isEmpty() && mobile.length() > 7) {
                    fmtMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                }
                // Runs once the page has finished loading, so the page's addInfo function exists
                // when the javascript: URL is evaluated.
                addInfo(AccountUtils.getInstance().getUserNickName(AccountActivity.this), fmtMobile);
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //从修改密码页面返回将重新加载数据
        if (!isFirstIn && !isUpdateIcon) {
            if (DeviceUtils.getInstance().isNetworkConnected(getBaseContext())) {
                webView.reload();
            }
        }
        // Cleared after the first resume so that every later resume is checked against
        // isUpdateIcon.
        isFirstIn = false;
    }

    private void addInfo(String userName, String userPhone) {
        // Backslashes are escaped before quotes so that the backslash added in front of a quote is
        // not doubled; O'Neil becomes O\'Neil inside the single-quoted JS argument. The phone
        // argument is not escaped.
        userName = userName.replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:addInfo('" + userName + "','" + userPhone + "');");
    }

    private void LogOut() {
    	
    	// With no network the method returns before any state is cleared, so the user stays signed
    	// in.
    	if(!isNetworkOn())
    	{
    		return;
    	}
    	
    	
        //重新加载证书
        // a trust store is open only for a TLS broker (BaseApplication)
        if (!BaseApplication.getInstance().isTestVersion() && NetConst.keyStore != null) {
            try {
                NetConst.keyStore.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            NetConst.keyStore = getApplicationContext().getResources().openRawResource(R.raw.truststore);
        }

        // Read before clearUserPreferences, which would otherwise drop it; it is passed to the
        // login screen as the "id" extra.
        String phoneNum = AccountUtils.getInstance().getUserPhoneNum(this);
        //清除用户信息缓存
        AccountUtils.getInstance().clearUserPreferences(this);
        // Removes the main screen from the activity stack so it is not left behind the new login
        // screen.
        ActivityStack.getInstance().removeActivity(MainCompatActivity.class.getName());
        //重新进去登录界面
        startActivity(new Intent(this, LoginActivity.class).putExtra("id", phoneNum));
        // The logout request runs on a new thread; loginOut follows only when logout returns
        // without an IPPUserException, so on that exception the JNI server keeps running and this
        // activity stays open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserAccountService.getInstance().logout(UserEvent.USER_EXIT, "", AccountActivity.this);
                    loginOut();
                } catch (IPPUserException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stops the native server through JNI, clears cached device data and closes this screen.
     * LogOut calls it from its worker thread.
     */
    @Override
    protected void loginOut() {
        //调用jni方法
        SmartPJni.getInstance().managerStopServer();
        DeviceController.getInstance().cleanData();
        Log.e("logout", "退出登录操作完成");
        this.finish();
    }

    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent event) {
        LogUtils.d(TAG, "getHttpSuccessCallBack");
        super.onIppRequestSuccess(event);
        switch (event.getEvent()) {
            // 30011 is the code that the upload completion handler passes to avatar(). After 200
            // ms the token is checked; a valid token fetches user info, which lands in the
            // USER_GET_USER_INFO branch, and an invalid one clears the activity stack and opens
            // login with TokenInvalid set.
            case 30011: {
                String plainTest = event.getData().toString();
                LogUtils.d(TAG, "USER_UPLOAD_PHOTO : " + plainTest);
                // new Handler() binds to the Looper of the thread running this callback, so the
                // delayed task runs on that same thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccountUtils.getInstance().checkToken(AccountActivity.this, new TokenValidCallbackListener() {
                            @Override
                            public void onTokenValid(BridgeTaskEvent event) {
                                try {
                                    UserAccountService.getInstance().getUserInfo(UserEvent.USER_GET_USER_INFO, AccountActivity.this);
                                    //刷新用户信息
                                } catch (IPPUserException e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onTokenInvalid(BridgeTaskEvent event) {
                                ActivityStack.getInstance().popupAllActivity();
                                startActivity(new Intent(AccountActivity.this, LoginActivity.class).putExtra("TokenInvalid", true).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountActivity.this)));
                            }
                        });
                    }
                }, 200);

            }
            break;
            case UserEvent.USER_GET_USER_INFO: {
                LogUtils.d(TAG, "USER_GET_USER_INFO");
                // Shadows the field of the same name; only this local response is saved.
                UserInfoResponse userInfoResponse = (UserInfoResponse) event.getData();
                //获取用户信息成功
                AccountUtils.getInstance().setUserInfo(AccountActivity.this, userInfoResponse);
                MainController.getInstance().refreshUserInfo();
                // Reloading runs getUiJson and onPageFinished again, so the page shows the new
                // name, phone and avatar.
                webView.reload();

            }
            break;
            case UserEvent.USER_GET_QINIU_TOKEN:

            {
                LogUtils.d(TAG, "USER_GET_QINIU_TOKEN");
                QiNiuResponse mQiNiuResponse = (QiNiuResponse) event.getData();
                // Key and token are stored only when both are non-empty; otherwise the values
                // stored before stay and are used by the next upload.
                if (mQiNiuResponse != null && !mQiNiuResponse.getkey().isEmpty() && !mQiNiuResponse.getuptoken().isEmpty()) {
                    AccountUtils.getInstance().setQiniuKey(this, mQiNiuResponse.getkey());
                    AccountUtils.getInstance().setQiniuToken(this, mQiNiuResponse.getuptoken());
                }

            }
            break;

        }
    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent event) {
        LogUtils.d(TAG, "onIppRequestError");
        dismissProgressDialog();
        // The data is cast to ErrorResponse; the toast is shown only when the response and its
        // description are present.
        ErrorResponse errese = (ErrorResponse) event.getData();
        if (errese != null && errese.getDes() != null) {
            MyToast.makeText(errese.getDes(), true, true).show();
        }
        int sensor = event.getEvent();
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent event) {
        LogUtils.d(TAG, "onIppRequestFail");
        super.onIppRequestFail(event);
        // Unlike onIppRequestError, this calls the base handler before closing the progress
        // dialog.
        dismissProgressDialog();
    }

    /**
     * 运行在一个JavaBean的内部线程，不要在主线程运行
     */
    @Override
    @JavascriptInterface
    public String getUiJson(int number, String callid) {
        // For number 1 returns the avatar image JSON, for 2 the list of three account rows, and
        // for any other number null.
        String back = null;
        LogUtil.d(TAG, "getUiJson" + "  nickname: " + AccountUtils.getInstance().getUserNickName(this));
        String phoneNo = AccountUtils.getInstance().getUserPhoneNum(this);

        // Masks the number as 138****5678 from 13812345678; unlike onPageFinished there is no
        // length check, so a null number or one shorter than 7 characters throws here.
        String sub = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, phoneNo.length());
        switch (number) {

            case 1:
                String iconUrl = AccountUtils.getInstance().getHeadIconUrl(this);
                JSONObject image = new JSONObject();
                image.put("box", ".chIpp-cmn-body");
                image.put("id", "head1");
                if (iconUrl.isEmpty()) {
                    image.put("src", "../../img/head.png");
                } else if (iconUrl.startsWith("file") || iconUrl.startsWith("http://") || iconUrl.startsWith("https://")) {
                    image.put("src", iconUrl);
                } else if (iconUrl.startsWith("/")) {
                    image.put("src", "file://" + iconUrl);
                } else {
                    image.put("src", "http://" + iconUrl);
                }
                image.put("pageFunc", "onHeadClick");
                back = image.toString();
                LogUtil.d(TAG, "iconUrl: " + iconUrl);
                return back;
            case 2:
                JsonFactory jsonFactory = new JsonFactory();
                // Each row is keyed by the id that onClikEvent switches on, so row ids and case
                // labels must match.
                jsonFactory.addItem(2, "user_nick_name", getString(R.string.nickname) + AccountUtils.getInstance().getUserNickName(this), "../../img/account_nickname.png");
                jsonFactory.addItem(2, "user_password", getString(R.string.password), "../../img/account_pwd.png");
                jsonFactory.addItem(2, "user_bind_phone", getString(R.string.phone_account) + sub, "../../img/account_bind_phone.png");
                jsonFactory.addBox(callid, "deviceId", "pageName");
                return jsonFactory.getUiJson().toString();

            default:
                break;
        }
        return back;
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String event) {
        LogUtil.d(TAG, "onClikEvent");
        String type;
        String id;
        String value;
        String deviceId;
        String pageName;
        /*
        首先将json字符串解析成对象
         */
        final JSONObject jo = JSONObject.parseObject(event);
        LogUtil.d(TAG, event);
        type = jo.getString("type");
        LogUtil.d(TAG, "========" + type + "=========");
        id = jo.getString("id");
        LogUtil.d(TAG, "========" + id + "=========");
        value = jo.getString("value");
        LogUtil.d(TAG, "========" + value + "=========");
        deviceId = jo.getString("deviceId");
        LogUtil.d(TAG, "========" + deviceId + "=========");
        pageName = jo.getString("pageName");
        LogUtil.d(TAG, "========" + pageName + "=========");

        switch (id) {
            case "user_nick_name":
                // Cleared so that returning from the nickname screen reloads the page, unless
                // onActivityResult sets it again on a non-OK result.
                isUpdateIcon = false;
                Intent intent = new Intent(this, AccountChangeNickNameActivity.class);
                startActivityForResult(intent, MODIFY_NAME_CODE);
                break;
            case "user_password":
                isUpdateIcon = false;
                Intent intent1 = new Intent(this, AccountChangePwdActivity.class);
                startActivity(intent1);
                break;
            case "user_bind_phone":
                isUpdateIcon = false;
                // 更换手机号: the current number is verified by SMS first, then the new one is bound
                startActivity(new Intent(this, AccountUnbindPhoneActivity.class));
                break;
            case "user_exit":
                LogOut();
                break;
            case "head1":
                // Set before the photo choices so that returning from the camera or gallery does
                // not reload the page over the new image.
                isUpdateIcon = true;
                if (!isNetworkOn()) {
                    return;
                }

                break;
            case "takePhoto":
                // requestPermissions returns at once; without the camera permission granted the
                // capture activity is not started, and the user takes the photo again once granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 123);
                }
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }

                try {
                    // The token request is asynchronous; its result is stored by the
                    // USER_GET_QINIU_TOKEN branch, and displayImage reads the stored key and token
                    // when the image comes back.
                    UserAccountService.getInstance().getQiNiuToken(UserEvent.USER_GET_QINIU_TOKEN, this);//先获取key和token

                } catch (IPPUserException e) {
                    e.printStackTrace();
                }

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, HEAD_CAREAM);
                break;
            case "selectPhoto":
                // Unlike takePhoto, the gallery opens without checking whether the permissions
                // were granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 123);
                }

                try {
                    UserAccountService.getInstance().getQiNiuToken(UserEvent.USER_GET_QINIU_TOKEN, this);//先获取key和token

                } catch (IPPUserException e) {
                    e.printStackTrace();
                }
                selectPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the photo name without its first six characters, set by onSaveHeadIcon.
     */
    private String mHeadIconUrl = "";

    @Override
    @JavascriptInterface
    public void onSaveHeadIcon(String event) {
        LogUtil.d(TAG, "onSaveHeadIcon");
        // Called from the page with a nested payload: the "result" value is itself a JSON string
        // whose "photoName" is stored as the head icon URL.
        if(!isNetworkOn())
        {
        	return;
        }
        
        final JSONObject jo = JSONObject.parseObject(event);
        String icon;
        LogUtil.d(TAG, event);
        icon = jo.getString("result");
        LogUtil.d(TAG, "========" + icon + "=========");
        final JSONObject jo2 = JSONObject.parseObject(icon);
        icon = jo2.getString("photoName");
        AccountUtils.getInstance().setHeadIconUrl(this, icon);
        LogUtil.d(TAG, icon);
        String imgurl = AccountUtils.getInstance().getHeadIconUrl(this);
        LogUtil.d(TAG, imgurl + " ===== llll");

        imgurl = AccountUtils.getInstance().getHeadIconUrl(this);
        String key = AccountUtils.getInstance().getQiniuKey(this);
        String token = AccountUtils.getInstance().getQiniuToken(this);
        LogUtil.d(TAG, "key: " + key + " || token: " + (token != null && !token.isEmpty() ? "***" : ""));
        // Throws StringIndexOutOfBoundsException when photoName has fewer than six characters, and
        // NullPointerException when it is missing.
        mHeadIconUrl = icon.substring(6);
        try {
            // Asks for a fresh key and token, which arrive later in the USER_GET_QINIU_TOKEN
            // branch.
            UserAccountService.getInstance().getQiNiuToken(UserEvent.USER_GET_QINIU_TOKEN, this);//先获取key和token
        } catch (IPPUserException e) {
            LogUtils.d(TAG, "IPPUserException");
            e.printStackTrace();
        }
    }

    /**
     * The upCompletionHandler and uploadOptions arguments are replaced by local objects, so
     * whatever the caller passes is ignored. The shared dialog field must be set before the upload
     * starts, because the progress and completion callbacks use it.
     */
    public void upLoadSignleImage(String filePath, String key, String uptoken, UpCompletionHandler upCompletionHandler, UploadOptions uploadOptions) {
        UploadManager mUploadManager = new UploadManager(ImageLoadService.uploadConfiguration());
        // The key given to complete() is the key the upload was stored under, and it is sent to
        // the avatar request.
        upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(final String key, ResponseInfo info, org.json.JSONObject response) {
                // On success the dialog closes, the token is checked and the avatar request
                // (30011) is sent with the uploaded key. That request leads back to the 30011
                // branch.
                if (info.isOK()) {
                    MyToast.makeText("上传成功", true, true).show();
                    dialog.dismiss();
                    AccountUtils.getInstance().checkToken(AccountActivity.this, new TokenValidCallbackListener() {
                        @Override
                        public void onTokenValid(BridgeTaskEvent event) {

                            try {
                                UserAccountService.getInstance().avatar(30011, key, AccountActivity.this);
                                //刷新用户信息
                            } catch (IPPUserException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTokenInvalid(BridgeTaskEvent event) {
                            ActivityStack.getInstance().popupAllActivity();
                            startActivity(new Intent(AccountActivity.this, LoginActivity.class).putExtra("TokenInvalid", true).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountActivity.this)));
                        }
                    });
                } else {
                    MyToast.makeText("发生错误", true, true).show();
                    dialog.dismiss();
                }
            }
        };
        UpProgressHandler uph = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // The percent value runs from 0 to 1; 0.37 sets the bar to 37 and the message to
                // "37%".
                dialog.setProgress((int) (100 * percent));
                dialog.setMessage((int) (100 * percent) + "%");
                LogUtil.e("qiniu", getString(R.string.icon_upload_progress) + ": " + percent);
            }
        };
        UpCancellationSignal c = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Always false, so this signal never cancels the upload; the dialog's cancel
                // button only closes the dialog.
                return false;
            }
        };
        // Only the progress handler and the cancellation signal are set; the other options are
        // null or false.
        UploadOptions opt = new UploadOptions(null, null, false, uph, c);
        dialog = new ProgressDialog(AccountActivity.this);
        dialog.setTitle(getString(R.string.uploading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Makes the upload dialog window partly transparent (alpha 0.6).
        lp.alpha = 0.6f;
        dialog.getWindow().setAttributes(lp);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_upload), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
        // Starts the asynchronous upload of the file at filePath; progress and completion arrive
        // through uph and upCompletionHandler.
        mUploadManager.put(filePath, key, uptoken, upCompletionHandler, opt);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A nickname change that was not confirmed sets isUpdateIcon so onResume skips the reload;
        // RESULT_OK leaves the flag false, set in onClikEvent, so the page reloads with the new
        // name.
        if (requestCode == MODIFY_NAME_CODE && resultCode != RESULT_OK) {//修改名字直接返回
            isUpdateIcon = true;
        } else if (requestCode == HEAD_CAREAM) {//从相机获取图片
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // ACTION_IMAGE_CAPTURE without an output URI returns a bitmap in the "data"
                    // extra; it is saved to a file so the upload can read it from a path.
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    String name = FileUtils.saveImage(bitmap);
                    File file = FileUtils.getFile(name);
                    String path = FileUtils.getRealFilePathToUri(this, Uri.fromFile(file));
                    // When saving the bitmap returns no name, null is passed, which shows the
                    // image-failed toast.
                    displayImage(name == null ? null : path);
                }
            }
        } else if (requestCode == HEAD_ABLUME) {//从相册获取图片
            if (data != null) {
                hanldeImage(data);
            }
        }
    }

    private void hanldeImage(Intent data) {
        // Only the first selected item is used, and its cropped path, since selectPhoto turns
        // cropping on.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

        if (result.size() != 0) {

            String cutPath = result.get(0).getCutPath();//剪切后的图片url
            displayImage(cutPath);

        }
    }


    /**
     * Opens the gallery for one image, with square (1:1) cropping and compression; the result
     * comes back to onActivityResult under HEAD_ABLUME.
     */
    private void selectPhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(1)//PictureConfig.MULTIPLE 多选 or PictureConfig.SINGLE 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(HEAD_ABLUME);//结果回调onActivityResult code
    }


    @RequiresApi(api = 19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document URIs are resolved by their authority; other URIs with the content scheme are
        // queried directly. Anything else leaves imagePath null, which shows the failure toast.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //通过Document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The document id is split on ":" and its second part is used as the media row id,
                // e.g. "type:42" gives the selection "_id=42"; an id without ":" throws
                // ArrayIndexOutOfBoundsException.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = ImageUtil.getImagePath(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The downloads document ID is parsed as a long; a non-numeric ID leaves imagePath null.
                try {
                    // Long.valueOf throws NumberFormatException for a non-numeric id, which is
                    // caught below.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));

                    imagePath = ImageUtil.getImagePath(this, contentUri, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equals(uri.getScheme())) {
            //通过普通方式处理图片
            imagePath = ImageUtil.getImagePath(this, uri, null);
        }
        //显示图片
        displayImage(imagePath);
    }


    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        // Queries the returned URI directly for a file path, without the document-URI cases.
        String imagePath = ImageUtil.getImagePath(this, uri, null);
        displayImage(imagePath);
    }

    private void displayImage(String imagePath) {
        if (imagePath != null) {
            AccountUtils.getInstance().setHeadIconUrl(this, imagePath);

            userInfoResponse = new UserInfoResponse();

            userInfoResponse.setIconURL(imagePath);

            File file = new File(imagePath);

            // The compressed bitmap and its Base64 form are computed here, but the upload below
            // reads the original file at imagePath.
            Bitmap zoomImage = BitmapUtil.getCompressImage(file, 1048576);
            String base64image = ImageUtil.getFileToBase64(zoomImage);

            String key = AccountUtils.getInstance().getQiniuKey(this);
            String token = AccountUtils.getInstance().getQiniuToken(this);
            // Uploads with the key and token that the USER_GET_QINIU_TOKEN branch last stored; if
            // that request has not returned yet, the values from an earlier request are used.
            upLoadSignleImage(imagePath, key, token, null, null);//上传到七牛
        } else {
            MyToast.makeText("图片获取失败", true, true).show();
        }
    }
}
