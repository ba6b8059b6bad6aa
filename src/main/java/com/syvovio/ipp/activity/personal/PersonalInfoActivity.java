/*
 * Lets the signed-in user see their nickname and change their avatar, nickname or password.
 * Tapping the avatar row shows a bottom popup, and either choice first asks the account service
 * for a Qiniu upload key and token before it opens the gallery or the camera. onActivityResult
 * turns the returned image into a local file path and passes it to displayImage. displayImage
 * uploads the file with the key and token that onIppRequestSuccess has stored in AccountUtils.
 * After the upload succeeds, the key is reported to the account service, and that reply loads the
 * picked image into circleImage through the shared dialog and userInfoResponse fields.
 */
package com.syvovio.ipp.activity.personal;

import android.Manifest;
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
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.QiNiuResponse;
import com.syvovio.clound.account.model.UserInfoResponse;
import com.syvovio.clound.account.service.ImageLoadService;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.account.AccountActivity;
import com.syvovio.ipp.activity.account.AccountChangeNickNameActivity;
import com.syvovio.ipp.activity.account.AccountChangePwdActivity;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.BitmapUtil;
import com.syvovio.ipp.utils.FileUtils;
import com.syvovio.ipp.utils.GlideUtil;
import com.syvovio.ipp.utils.ImageUtil;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.view.SlideFromBottomPopupWindow;
import com.syvovio.ipp.widget.CircleImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

/**
 * 个人设置页面
 */
public class PersonalInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.person_info_main_ivCircleImage)
    CircleImage circleImage;
    @BindView(R.id.personal_info_main_headLayout)
    RelativeLayout headLayout;
    @BindView(R.id.personal_info_main_nameLayout)
    RelativeLayout nameLayout;
    @BindView(R.id.personal_info_main_pwdLayout)
    RelativeLayout pwdLayout;
    @BindView(R.id.personal_info_main_receivingAddressLayout)
    RelativeLayout receivingAddressLayout;
    @BindView(R.id.person_info_main_tvShowName)
    TextView tvShowName;
    @BindView(R.id.person_info_main_tvShowReceivingAddress)
    TextView tvShowReceivingAddress;

    /**
     * Replaced on every upload in upLoadSignleImage and then driven by the progress and completion
     * callbacks; it stays null until the first upload starts.
     */
    ProgressDialog dialog;
    /**
     * Both constants serve as the selector in openAblumeOrCaream and as request codes, so
     * onActivityResult can tell which source produced the image.
     */
    private final int HEAD_ABLUME = 10; // 从相册获取头像
    private final int HEAD_CAREAM = 20; // 拍照获取头像
    /**
     * Set in displayImage to hold the local path of the picked image; once the avatar call
     * succeeds, that path is loaded into circleImage.
     */
    UserInfoResponse userInfoResponse;

    @Override
    protected int getLayoutResource() {
        return R.layout.personal_info_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the @BindView fields; the text setters here and every listener in initListener
        // depend on this running first.
        ButterKnife.bind(this);
        titleView.setText(getResources().getString(R.string.personal_info));
        // INVISIBLE hides the right-hand text but keeps its space in the title layout.
        rightView.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        receivingAddressLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null or empty stored nickname is shown as an empty string.
        String name = AccountUtils.getInstance().getUserNickName(PersonalInfoActivity.this);
        tvShowName.setText(StringUtils.isEmpty(name) ? "" : name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.personal_info_main_headLayout:
                // On Android 6.0 and later, storage and camera permissions are requested here, and
                // the popup opens at once without waiting for the answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                }
                SlideFromBottomPopupWindow SlideFromBottomPopupWindows =
                        new SlideFromBottomPopupWindow(PersonalInfoActivity.this);
                SlideFromBottomPopupWindows.showPopupWindow();
                // Both popup buttons route to openAblumeOrCaream with the matching request code,
                // which later comes back to onActivityResult.
                SlideFromBottomPopupWindows.setPopupWindowBtnClickListener(new SlideFromBottomPopupWindow.onBtnClickCallBack() {
                    @Override
                    public void onPhotoLibraryClick() {
                        openAblumeOrCaream(HEAD_ABLUME);
                    }

                    @Override
                    public void onCareamClick() {
                        openAblumeOrCaream(HEAD_CAREAM);
                    }
                });
                break;
            case R.id.personal_info_main_nameLayout:
                // The nickname page's result returns to onActivityResult under MODIFY_NAME_CODE,
                // where the stored name is read again.
                startActivityForResult(new Intent(this, AccountChangeNickNameActivity.class), AccountActivity.MODIFY_NAME_CODE);
                break;
            case R.id.personal_info_main_pwdLayout:
                startActivity(new Intent(this, AccountChangePwdActivity.class));
                break;
        }
    }


    /**
     * The token request is answered asynchronously through onIppRequestSuccess, so it is sent
     * before the picker opens, leaving time to store the key and token before displayImage reads
     * them. Any itemFlag other than the two constants does nothing.
     */
    private void openAblumeOrCaream(int itemFlag) {
        switch (itemFlag) {
            case HEAD_ABLUME:
                //异步获取Token
                try {
                    UserAccountService.getInstance().getQiNiuToken(UserEvent.USER_GET_QINIU_TOKEN, PersonalInfoActivity.this);
                } catch (IPPUserException e) {
                    // A failure is only printed and the gallery still opens; displayImage then
                    // uses whatever key and token AccountUtils already holds.
                    e.printStackTrace();
                }

                Intent openAlbumIntent = new Intent();
                openAlbumIntent.setType("image/*");
                openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(openAlbumIntent, HEAD_ABLUME);

                break;
            case HEAD_CAREAM:
                // Without camera permission this only asks for it and stops, so the user must tap
                // the camera option again after granting it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 123);
                    break;
                }
                //异步获取Token
                try {
                    UserAccountService.getInstance().getQiNiuToken(UserEvent.USER_GET_QINIU_TOKEN, PersonalInfoActivity.this);
                } catch (IPPUserException e) {
                    e.printStackTrace();
                }
                // No EXTRA_OUTPUT is given, so the camera returns a small Bitmap in the result
                // extras under "data", which onActivityResult reads.
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(captureIntent, HEAD_CAREAM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new nickname is read from AccountUtils, not from the returned Intent.
        if (requestCode == AccountActivity.MODIFY_NAME_CODE && resultCode == RESULT_OK) {
            tvShowName.setText(AccountUtils.getInstance().getUserNickName(this));
        }
        // For either image request, only a non-null data Intent is handled; with null data nothing
        // is shown or uploaded.
        if (requestCode == HEAD_CAREAM) {// 相机新拍照
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    // The thumbnail is written to a file so it can be uploaded by path; a null
                    // name sends null to displayImage, which shows the failure toast.
                    String imgName = FileUtils.saveImage(bitmap);
                    File outputFile = FileUtils.getFile(imgName);
                    Uri outputFileUri = Uri.fromFile(outputFile);
                    String filePath = FileUtils.getRealFilePathToUri(PersonalInfoActivity.this, outputFileUri);
                    displayImage(imgName == null ? null : filePath);
                }
            }
        } else if (requestCode == HEAD_ABLUME) {// 相册获取头像
            if (data != null) {
                // KitKat (API 19) brought document URIs, which need the parsing in
                // handleImageOnKitKat; older versions get plain content URIs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4及以上系统，res读取
                    handleImageOnKitKat(data);
                } else {
                    handleImageBeforeKitKat(data);
                }
            }
        }
    }

    /**
     * Resolves a picked URI to a file path in three cases: a media document, a download document
     * or a plain content URI. Any other URI leaves imagePath null, and displayImage then shows the
     * failure toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(PersonalInfoActivity.this, uri)) {
            //如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:id, so "image:42" gives id 42 and the
                // selection _id=42 against the external images table.
                String id = docId.split(":")[1]; // 解析数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = ImageUtil.getImagePath(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a long; a non-numeric id leaves imagePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = ImageUtil.getImagePath(this, contentUri, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equals(uri.getScheme())) {
            //如果是content类型的uri，则使用普通方式处理
            imagePath = ImageUtil.getImagePath(this, uri, null);
        }
        displayImage(imagePath);
    }

    // 获取Image的真实路径
    private void handleImageBeforeKitKat(Intent data) {
        // Before KitKat the URI goes straight to ImageUtil.getImagePath with no selection.
        Uri uri = data.getData();
        String imagePath = ImageUtil.getImagePath(this, uri, null);
        displayImage(imagePath);
    }

    private void displayImage(String imagePath) {
        // A null path means the image could not be resolved, and then nothing is uploaded.
        if (imagePath != null) {
            // The path is kept so that the avatar success handler can display it without another
            // pick.
            userInfoResponse = new UserInfoResponse();
            userInfoResponse.setIconURL(imagePath);
            Bitmap bitmap = BitmapUtil.getCompressImage(new File(imagePath), 1024 * 1024);
            ImageUtil.getFileToBase64(bitmap);
            //将图片上传到七牛服务器
            upLoadSignleImage(imagePath, AccountUtils.getInstance().getQiniuKey(PersonalInfoActivity.this), AccountUtils.getInstance().getQiniuToken(PersonalInfoActivity.this), null, null);
        } else {
            MyToast.makeText("图片获取失败", true, true).show();
        }
    }

    /**
     * Uploads the file at filePath to Qiniu under key with token and shows a horizontal progress
     * dialog that the callbacks update. The UploadManager, dialog and handlers are built fresh on
     * each call, and the results arrive later through the completion handler.
     */
    public void upLoadSignleImage(String filePath, String key, String token, UpCompletionHandler upCompletionHandler, UploadOptions uploadOptions) {
        UploadManager uploadManager = new UploadManager(ImageLoadService.uploadConfiguration());
        upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(final String key, ResponseInfo info, JSONObject response) {
                // On success the uploaded Qiniu key is sent to the account service as event 30011;
                // its result is handled in onIppRequestSuccess.
                if (info.isOK()) {
                    MyToast.makeText("上传成功", true, true).show();
                    dialog.dismiss();
                    // Before the key is reported, the login token is checked; if it is invalid,
                    // the activity stack is cleared and the login page opens with the stored phone
                    // number.
                    AccountUtils.getInstance().checkToken(PersonalInfoActivity.this, new TokenValidCallbackListener() {
                        @Override
                        public void onTokenValid(BridgeTaskEvent event) {
                            try {
                                UserAccountService.getInstance().avatar(UserEvent.USER_UPLOAD_PHOTO, key, PersonalInfoActivity.this);
                            } catch (IPPUserException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTokenInvalid(BridgeTaskEvent event) {
                            ActivityStack.getInstance().popupAllActivity();
                            startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class).putExtra("TokenInvalid", true).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(PersonalInfoActivity.this)));
                        }
                    });
                } else {
                    // Any non-OK response, including a network failure, closes the dialog with an
                    // error toast and sends nothing to the account service.
                    MyToast.makeText("发生错误", true, true).show();
                    dialog.dismiss();
                }
            }
        };
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent runs from 0 to 1, so 0.37 sets progress 37 and the message "37%"; the
                // cast truncates, so 0.999 shows 99.
                dialog.setProgress((int) (percent * 100));
                dialog.setMessage((int) (percent * 100) + "%");
                LogUtil.e("qiniu", getString(R.string.icon_upload_progress) + ": " + percent);
            }
        };
        // The dialog is assigned before put is called, so the callbacks find it set for this
        // upload.
        dialog = new ProgressDialog(this);
        dialog.setTitle(getString(R.string.uploading));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // An alpha of 0.6 makes the dialog window partly transparent.
        lp.alpha = 0.6f;
        dialog.getWindow().setAttributes(lp);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_upload), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();

        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };

        uploadOptions = new UploadOptions(null, null, false, upProgressHandler, upCancellationSignal);

        // Uses the handlers and options built above; everything after this point happens in the
        // callbacks.
        uploadManager.put(filePath, key, token, upCompletionHandler, uploadOptions);
    }


    /**
     * Handles account service replies by event type. A token reply stores the key and upload token
     * only when both are non-empty, so an empty reply keeps the previous pair. An avatar reply
     * waits 200 ms, checks the login token again and then shows the stored local path in
     * circleImage.
     */
    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent mTaskEvent) {
        super.onIppRequestSuccess(mTaskEvent);
        int eventType = mTaskEvent.getEvent();
        switch (eventType) {
            case UserEvent.USER_GET_QINIU_TOKEN:
                QiNiuResponse mQiniuResponse = (QiNiuResponse) mTaskEvent.getData();
                if (mQiniuResponse != null) {
                    if (!mQiniuResponse.getkey().isEmpty() && !mQiniuResponse.getuptoken().isEmpty()) {
                        AccountUtils.getInstance().setQiniuKey(PersonalInfoActivity.this, mQiniuResponse.getkey());
                        AccountUtils.getInstance().setQiniuToken(PersonalInfoActivity.this, mQiniuResponse.getuptoken());
                    }
                }
                break;
            case UserEvent.USER_UPLOAD_PHOTO:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccountUtils.getInstance().checkToken(PersonalInfoActivity.this, new TokenValidCallbackListener() {
                            @Override
                            public void onTokenValid(BridgeTaskEvent event) {
                                // userInfoResponse is null if no image was picked in this activity
                                // instance; in that case the dialog is only dismissed.
                                if (userInfoResponse != null) {
                                    GlideUtil.loadImageView(PersonalInfoActivity.this, userInfoResponse.getIconURL(), circleImage);
                                }
                                dismissProgressDialog();
                            }

                            @Override
                            public void onTokenInvalid(BridgeTaskEvent event) {
                                ActivityStack.getInstance().popupAllActivity();
                                startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class).putExtra("TokenInvalid", true).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(PersonalInfoActivity.this)));
                            }
                        });
                    }
                }, 200);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent mTaskEvent) {
        super.onIppRequestError(mTaskEvent);
        // The progress dialog is dismissed first, and the server's description is shown only when
        // the error data carries one.
        dismissProgressDialog();
        ErrorResponse mErrorResponse = (ErrorResponse) mTaskEvent.getData();
        if (mErrorResponse != null) {
            if (mErrorResponse.getDes() != null) {
                MyToast.makeText(mErrorResponse.getDes(), true, true).show();
            }

        }
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent mTaskEvent) {
        super.onIppRequestFail(mTaskEvent);
        // A failed request only dismisses the progress dialog and shows the user no message.
        dismissProgressDialog();
    }
}
