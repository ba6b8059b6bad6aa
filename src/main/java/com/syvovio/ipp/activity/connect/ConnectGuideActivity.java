/*
 * Shows a setup guide screen for one kind of device, chosen by the "AddType" string extra.
 * onCreate finds the views and reads that extra into deviceType. initTitle then picks the title
 * text and guide image, and initListener wires the buttons. The start button reads the same
 * deviceType to pick the next screen, and only its Wi-Fi selection path forwards needBind and sn.
 * For two types a WebView plays an animated asset image, and onDestroy detaches and destroys that
 * WebView.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

/**
 * 添加设备引导页
 */
public class ConnectGuideActivity extends BaseActivity {
    private String TAG = ConnectGuideActivity.class.getSimpleName();
    private ImageView back;
    private TextView title;
    private TextView startConfig;
    private ImageView guideBack;
    /**
     * WebView used only to play an animated image from the app's assets; initTitle sets it visible
     * for Type_Linker and Type_Music.
     */
    private WebView iv_linker_bling;

    /**
     * Copied from the "AddType" extra in onCreate and read again on every start-button click. It
     * must be non-null, since a switch or equals on a null String throws NullPointerException.
     */
    private String deviceType;
    /**
     * Root layout; destroyWebView empties it so the WebView is detached before destroy() is called
     * on it.
     */
    private RelativeLayout rl_root;

    /**
     * 初始化视图
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        title = (TextView) findViewById(R.id.connect_guide_title);
        startConfig = (TextView) findViewById(R.id.start_config);
        guideBack = (ImageView) findViewById(R.id.guide_back);
        iv_linker_bling = (WebView) findViewById(R.id.iv_linker_bling);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_guide_activity);
        // initView must run before initTitle and initListener, because both dereference the views
        // it looks up.
        initView();
        deviceType = getIntent().getStringExtra("AddType");
        // 从上一个页面传过来的添加类型，分别进行对应的操作
        initTitle();
        initListener();
    }

    /**
     * 根据所添加的设备类型设置不同的标题
     */
    private void initTitle() {
        // A type with no case here keeps the layout's default title and image, yet still reaches
        // the start button's Wi-Fi selection branch.
        switch (deviceType) {
            case "Type_ysCamera":// 萤石系列摄像头
                title.setText(getString(R.string.camera_config_title));
                guideBack.setImageResource(R.drawable.camera_guide_img);
                break;
            case "Type_Linker":// 快响者
                title.setText(getString(R.string.linker_config_title));
                iv_linker_bling.setHorizontalScrollBarEnabled(false);// 设置无水平滚动条
                iv_linker_bling.setVerticalScrollBarEnabled(false);// 设置无垂直滚动条
                // Color 0 is fully transparent, and alpha 0 on the resulting background drawable
                // leaves no visible backdrop around the gif.
                iv_linker_bling.setBackgroundColor(0);
                iv_linker_bling.getBackground().setAlpha(0);// 设置背景透明度
                // Wraps the asset gif in a tiny HTML page. overflow hidden suppresses scrolling,
                // and width 100% with auto height scales the image to the WebView's width while
                // keeping its aspect ratio.
                iv_linker_bling.loadDataWithBaseURL(null, "<HTML><style>*{overflow:hidden;}img{width:100%;height:auto;}</style><body >" +
                        "<div align=center><IMG src='file:///android_asset/img/linker_blue.gif'/></div></body>" +
                        "</html>", "text/html", "UTF-8", null);
                iv_linker_bling.setVisibility(View.VISIBLE);
                guideBack.setImageResource(R.drawable.linker_guide_img);
                break;

            // Same setup as Type_Linker, with the same gif and guide image; only the title string
            // differs.
            case "Type_Music":// 音乐盒
                title.setText(getResources().getString(R.string.music_config_title));
                iv_linker_bling.setHorizontalScrollBarEnabled(false);// 设置无水平滚动条
                iv_linker_bling.setVerticalScrollBarEnabled(false);// 设置无垂直滚动条
                iv_linker_bling.setBackgroundColor(0);
                iv_linker_bling.getBackground().setAlpha(0);// 设置背景透明度
                iv_linker_bling.loadDataWithBaseURL(null, "<HTML><style>*{overflow:hidden;}img{width:100%;height:auto;}</style><body >" +
                        "<div align=center><IMG src='file:///android_asset/img/linker_blue.gif'/></div></body>" +
                        "</html>", "text/html", "UTF-8", null);
                iv_linker_bling.setVisibility(View.VISIBLE);
                guideBack.setImageResource(R.drawable.linker_guide_img);
                break;
            case "Type_Slave":
                title.setText(getString(R.string.slave_config_title));
                guideBack.setImageResource(R.drawable.slave_guide_img);
                break;
            case "CHW01_SENSOR-kP2NEemtOx":
                title.setText(getString(R.string.airbox_config_title));
                guideBack.setImageResource(R.drawable.airbox_guide_img);
                break;
	        case "Type_Refrigerator"://添加冰箱
		        title.setText(R.string.icebox_config_title);
		        guideBack.setImageResource(R.drawable.frigerator_guide_img);
		        break;
	        case "Type_AirCleaner"://添加空气净化器
		        title.setText(R.string.cleaner_config_title);
		        guideBack.setImageResource(R.drawable.air_cleaner_guide_img);
		        break;
	        case "Type_AirConditioner"://添加空调
		        title.setText(R.string.condi_config_title);
		        guideBack.setImageResource(R.drawable.conditioner_guide_img);
		        break;
	        // 其他类型暂不处理
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // The branch order picks the next screen. Only the final fallback forwards needBind (true
        // when this intent lacks it) and sn from this activity's own intent.
        startConfig.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                if (deviceType.equals("Type_Slave")) {
                    startActivity(new Intent().setClass(ConnectGuideActivity.this, ConnectSlaveGuideActivity.class));
                } else if (deviceType.equals("CHW01_SENSOR-kP2NEemtOx")) {
                    startActivity(new Intent().setClass(ConnectGuideActivity.this, ConnectAirboxGuideActivity.class));
                } else if (deviceType.equals("Type_Music")) {
                    // The scanner receives the type under "DeviceType" rather than "AddType", and
                    // gets no needBind or sn.
                    startActivity(new Intent().setClass(ConnectGuideActivity.this, CaptureActivity.class).putExtra("DeviceType", "Type_Music"));
                } else {
                    startActivity(new Intent().setClass(ConnectGuideActivity.this, WifiChooseActivity.class).putExtra("AddType", deviceType)
                            .putExtra("needBind", getIntent().getBooleanExtra("needBind", true))
                            .putExtra("sn", getIntent().getStringExtra("sn")));
                }
            }
        });
        back.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

	@Override
    public void onDestroy() {
        // The WebView is torn down first. The guide image is then cleared with resource 0 so it
        // drops its drawable before super.onDestroy runs.
        destroyWebView();
        if (guideBack != null) {
            guideBack.setImageResource(0);
        }
        super.onDestroy();
    }

    // 在onDestroy中释放webview
    public void destroyWebView() {
        // Emptying rl_root takes its subtree, including the WebView if it sits inside, out of the
        // window before destroy(), because a WebView should be detached before it is destroyed.
        if (null != iv_linker_bling && rl_root != null) {
            rl_root.removeAllViews();
            iv_linker_bling.removeAllViews();
            iv_linker_bling.destroy();
        }
    }
}
