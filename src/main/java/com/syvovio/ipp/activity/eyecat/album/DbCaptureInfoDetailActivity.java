/*
 * Shows the pictures passed in the "CAPLIST" extra in a ViewPager, with the date and time of the
 * current page. It can save the current picture into the app's picture folder. onPageSelected
 * keeps picLocalPath and pictureName on the page in view, and the save button reads both. Saving
 * writes a JPEG, registers it with MediaStore, then connects a MediaScannerConnection. Its client
 * scans the file named by pictureName and, once the scan is done, shows a toast and dismisses the
 * factory dialog on the UI thread.
 */
package com.syvovio.ipp.activity.eyecat.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.view.MyToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DbCaptureInfoDetailActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private ImageView backIv;
	private TextView saveTv ,indexTv,lengthTv,dateTv,timeTv;
	private ViewPager showPicVp;
	private String mDate,mTime;
	/**
	 * Each map carries "date" in yyyyMMdd, "time" in HHmmss and "path" to the local file, as built
	 * by the album list adapter.
	 */
	private ArrayList<HashMap<String, String>> captureInfos = new ArrayList<HashMap<String,String>>();
	private ArrayList<View> imageViews = new ArrayList<View>();
	private String picLocalPath;
	private CaptureDetailPagerAdapter pagerAdapter;
	private MediaScannerConnection mediaScannerConnection ;
	private MediaScannerConnection.MediaScannerConnectionClient client ;
	/**
	 * Read by the scanner client when it connects, so it must still name the saved picture at that
	 * moment.
	 */
	private String pictureName ;
	/**
	 * Set by saveImageToGallery; a scan is started only when it is true.
	 */
	private boolean imageSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dbalbum_capture_detail_activity);
		initView();
		initData();
	}

	public void initView(){
		backIv = (ImageView) findViewById(R.id.dbalbum_capture_detail_back);
		saveTv = (TextView) findViewById(R.id.dbalbum_capture_detail_save);
		showPicVp = (ViewPager) findViewById(R.id.dbalbum_capture_detail_vp);
		indexTv = (TextView) findViewById(R.id.dbalbum_capture_detail_index);
		lengthTv = (TextView) findViewById(R.id.dbalbum_capture_detail_length);
		dateTv = (TextView) findViewById(R.id.dbalbum_capture_detail_date);
		timeTv = (TextView) findViewById(R.id.dbalbum_capture_detail_time);
		backIv.setOnClickListener(this);
		saveTv.setOnClickListener(this);
		showPicVp.addOnPageChangeListener(this);
	}

	public void initData(){
		final String pictureFolderPath = getCamPath();
		client = new MediaScannerConnection.MediaScannerConnectionClient(){
			@Override
			public void onMediaScannerConnected() {
				mediaScannerConnection.scanFile(new File(pictureFolderPath, pictureName + ".jpg").getAbsolutePath(), "image/jpeg");
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				mediaScannerConnection.disconnect();
				// Scanner callbacks are not delivered on the main thread, so the toast and dialog
				// work is posted back to it.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						MyToast.makeText(getString(R.string.save_done), true,true).show();
						IppDialogFactory.getInstance().dismissDialog();
					}
				});
			}
		};
		mediaScannerConnection = new MediaScannerConnection(this,client);

		// The first map fills the labels before any page change, so the extra must hold at least
		// one entry or get(0) throws.
		captureInfos = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("CAPLIST");
		mDate = getPicDate(captureInfos.get(0).get("date"));
		mTime = getPicTime(captureInfos.get(0).get("time"));
		picLocalPath = captureInfos.get(0).get("path");
		// A file name is the capture's own "yyyyMMddHHmmss", which every storage takes.
		pictureName = captureInfos.get(0).get("date") + captureInfos.get(0).get("time");
		dateTv.setText(getString(R.string.date)+mDate);
		timeTv.setText(getString(R.string.time)+mTime);
		lengthTv.setText(captureInfos.size()+"");
		
		// One empty ImageView per capture; the pager adapter receives both lists and pairs them by
		// index.
		for(int i=0;i<captureInfos.size();i++){
			ImageView imageView = new ImageView(this);
			imageViews.add(imageView);
		}

		pagerAdapter = new CaptureDetailPagerAdapter(this, imageViews,captureInfos); 
		showPicVp.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.dbalbum_capture_detail_back:
			finish();
			break;
		case R.id.dbalbum_capture_detail_save:
			// Decodes the picture currently in view; if the file cannot be decoded, nothing is
			// written or scanned.
			Bitmap bmp = BitmapFactory.decodeFile(picLocalPath);
			if (bmp == null) {
				break;
			}
			saveImageToGallery(this,bmp,pictureName);
			if (imageSaved) {
				mediaScannerConnection.connect();
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Unlike initData, the label prefix is stored in mDate and mTime here. The index label is
		// one-based, so page 0 shows 1.
		mDate = getString(R.string.date) + getPicDate(captureInfos.get(arg0).get("date"));
		mTime = getString(R.string.time) + getPicTime(captureInfos.get(arg0).get("time"));
		picLocalPath = captureInfos.get(arg0).get("path");
		dateTv.setText(mDate);
		timeTv.setText(mTime);
		indexTv.setText(arg0+1+"");
		pictureName = captureInfos.get(arg0).get("date") + captureInfos.get(arg0).get("time");
	}

	/**
	 * Splits at fixed offsets 4 and 6, with the day taking the rest. Input shorter than six
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public String getPicDate(String date){
		String year = date.substring(0, 4);
		String month = date.substring(4, 6);
		String day = date.substring(6, date.length());
		return year + "-" + month +"-" +day;
	}

	/**
	 * For example, "093015" splits into 09, 30 and 15 and returns "09:30:15".
	 */
	public String getPicTime(String time){
		String hour = time.substring(0, 2);
		String minute = time.substring(2, 4);
		String second = time.substring(4, time.length());
		return hour + ":" + minute +":" +second;
	}

	public String getCamPath(){
		return getRootFilePath() + getString(R.string.dingdong_cat);
	}

	/**
	 * External storage is used only when its state is exactly MEDIA_MOUNTED. Otherwise the path
	 * falls back to the data directory.
	 */
	public String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/";
		}
	}

	public boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Writes into the same folder that getCamPath names, so the scanner client finds the file
	 * under the same pictureName.
	 */
	public void saveImageToGallery(Context context, Bitmap bmp,String picName) { 
		String filePath = getRootFilePath();
		File appDir = new File(filePath, getString(R.string.dingdong_cat));
		if (!appDir.exists()) {
			appDir.mkdir();
		} 
		String fileName =  picName + ".jpg"; 
		File file = new File(appDir, fileName); 
		BufferedOutputStream bos = null;
		// Cleared first, so an open failure or a failed compress leaves it false and the caller
		// skips the scan.
		imageSaved = false;
		try { 
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 is the highest JPEG setting. The result says whether the encoder wrote
			// the whole image.
			imageSaved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
			return;
		}finally{
			try { 
				if (bos != null){
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Also adds the file to MediaStore.Images with fileName as its title; a failure here
			// is only logged and leaves imageSaved as set.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
	}
}
