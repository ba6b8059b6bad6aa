/*
 * Full-screen viewer for the image of an ImageAttachment passed as a Parcelable extra under
 * KEY_IMAGE_PATH, as ChatFragment does when an image message is tapped. The image is loaded from
 * the attachment's local file path.
 */
package com.syvovio.ipp.activity.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chat.model.ImageAttachment;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class PhotoViewActivity extends BaseAppCompatActivity {

    public final static String KEY_IMAGE_PATH = "image_path";
    private PhotoView mPhotoView;

    @Override
    protected int getLayoutResource() {
        // requestWindowFeature only takes effect before content is added to the window, and the
        // window flags make the viewer full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initView() {
        mPhotoView = (PhotoView) findViewById(R.id.photo_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Despite the key's name, the extra holds the whole attachment; a missing extra or a null
        // path leaves the view empty.
        ImageAttachment imageAttachment = getIntent().getParcelableExtra(KEY_IMAGE_PATH);
        if (imageAttachment != null) {
            if (imageAttachment.getPath() != null) {
                // The local path becomes a file Uri that PhotoView loads.
                mPhotoView.setImageURI(Uri.fromFile(new File(imageAttachment.getPath())));
            }
        }
    }
}
