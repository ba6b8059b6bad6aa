/*
 * Pages through saved captures, pairing each page position with a prebuilt ImageView and a map
 * whose "path" entry names an image file. When a page is created, the file is decoded and set on
 * that view if FileHelper reports that it exists, and otherwise the view gets a null bitmap. The
 * page count comes from the map list, so the view list must hold at least as many entries.
 */
package com.syvovio.ipp.activity.eyecat.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * the ViewPager Adapter for CaptureDetail
 *
 */
public class CaptureDetailPagerAdapter extends PagerAdapter {

    // context for the application
    private Context mContext;
    // imageViews for ViewPager switching
    private ArrayList<View> imageViews;
    /**
     * The empty list is replaced by the constructor's argument.
     */
    private ArrayList<HashMap<String, String>> mapArrayList = new ArrayList<>();

    public CaptureDetailPagerAdapter(Context context, ArrayList<View> imageViews, ArrayList<HashMap<String, String>> mapArrayList) {
        mContext = context;
        this.imageViews = imageViews;
        this.mapArrayList = mapArrayList;
    }

    @Override
    public int getCount() {
        return mapArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) imageViews.get(position);

        Bitmap bm = null;
        // A decode failure is printed and leaves bm null, so the page shows no image instead of
        // crashing.
        try {
            String pathString = mapArrayList.get(position).get("path");
            if (FileHelper.fileIsExist(pathString)) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = null;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                bm = BitmapFactory.decodeFile(pathString, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setImageBitmap(bm);

        // Removing before adding keeps addView from failing when the same view is still attached
        // to this container from an earlier instantiation.
        container.removeView(imageViews.get(position));
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are identified by the view itself, which is the object instantiateItem returns.
        return arg0 == arg1;
    }
}
