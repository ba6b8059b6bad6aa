/*
 * Shows the reset instructions screen, made of three fixed images and an animated GIF drawn by a
 * WebView from app assets; the back button finishes the activity. onDestroy destroys the WebView
 * and clears the image drawables before calling super. readBitMap is a standalone helper that
 * decodes a raw resource as ARGB_8888 and always closes its stream.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 重置提示界面
 */
public class ResetActivity extends BaseActivity {
    private ImageView back;
    private RelativeLayout rl_root;
    private ImageView iv_bg1, iv_bg2, iv_bg3;
    private WebView iv_water_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_reset_activity);
        initView();


        /**
         * 返回点击事件
         */
        back.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                ResetActivity.this.finish();
            }
        });

    }


    @SuppressWarnings("deprecation")
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        iv_bg1 = (ImageView) findViewById(R.id.iv_bg1);
        iv_bg2 = (ImageView) findViewById(R.id.iv_bg2);
        iv_bg3 = (ImageView) findViewById(R.id.iv_bg3);
        iv_water_anim = (WebView) findViewById(R.id.iv_water_anim);

        iv_bg1.setImageResource(R.drawable.reset_img1);
        iv_bg2.setImageResource(R.drawable.reset_img2);
        iv_bg3.setImageResource(R.drawable.reset_img3);

        iv_water_anim.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Background color 0 plus alpha 0 on the background drawable make the WebView transparent,
        // so the layout behind it shows through.
        iv_water_anim.setBackgroundColor(0);
        iv_water_anim.getBackground().setAlpha(0);
        iv_water_anim.loadDataWithBaseURL(null, "<HTML>" +
                "<style>img{width:100%;" +
                "height:100%;}</style>" +
                "<body ><div align=center>" +
                "<IMG src='file:///android_asset/img/water_reset.gif'/>" +
                "</div></body></html>", "text/html", "UTF-8", null);

        iv_water_anim.setVisibility(View.VISIBLE);
    }

    /**
     * The stream is closed in finally even when decoding throws, and errors on close are ignored.
     * BitmapFactory returns null when the data cannot be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // 忽略关闭异常
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy. Setting resource 0 drops each
        // ImageView's drawable.
        destroyWebView();
        if (iv_bg1 != null) {
            iv_bg1.setImageResource(0);
        }
        if (iv_bg2 != null) {
            iv_bg2.setImageResource(0);
        }
        if (iv_bg3 != null) {
            iv_bg3.setImageResource(0);
        }

        super.onDestroy();
    }

    public void destroyWebView() {
        // Needs both views. The root's children are removed first, which detaches the WebView
        // before destroy is called.
        if (iv_water_anim != null && rl_root != null) {
            rl_root.removeAllViews();
            iv_water_anim.removeAllViews();
            iv_water_anim.destroy();
        }
    }
}
