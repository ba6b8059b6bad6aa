/*
 * Renders text as a QR code or a CODE_128 barcode with ZXing, and writes a bitmap as a PNG into
 * the app's private files directory. Both render methods encode the text to a BitMatrix of the
 * requested size, copy it row by row into an int array of opaque black and white pixels, and load
 * that into an ARGB_8888 Bitmap. saveCode takes such a bitmap and returns the written file's path,
 * or "" when the name resolves outside the files directory or the file cannot be opened.
 */
package com.syvovio.topmobi.sdk.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * 生成二维码和条形码
 */
public class CodeProducer {

	/**
	 * These are fully opaque ARGB colours for set and unset matrix cells.
	 */
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * 生成二维码
	 * @param text 文本信息
	 * @param width 宽
	 * @param height 高
	 * @throws WriterException
	 */
	public static Bitmap createQRCode(String text, int width, int height)
			throws WriterException {

		Bitmap bm = null;
		try {
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 内容所使用字符集编码
			// Uses the highest error-correction level and adds no quiet-zone margin around the
			// symbol.
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hst.put(EncodeHintType.MARGIN, 0);

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE,
					width, height, hst);

			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];
			// Pixels are stored row-major: cell (x, y) goes to index y * width + x. With width
			// 100, cell (3, 2) lands at index 203.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = BLACK;
					} else {
						pixels[y * width + x] = WHITE;
					}
				}
			}

			bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bm.setPixels(pixels, 0, width, 0, 0, width, height);

		} catch (WriterException e) {
			e.printStackTrace();
		}
		// The WriterException is caught above, so callers get null here instead of the exception
		// the signature declares.
		return bm;
	}
	
	/**
	 * 生成条形码
	 * @param text 文本信息
	 * @param width 宽
	 * @param height 高
	 * @throws WriterException
	 */
	public static Bitmap createBarcode(String text, int width, int height)
			throws WriterException {

		Bitmap bm = null;
		try {
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 内容所使用字符集编码
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hst.put(EncodeHintType.MARGIN, 0);

			MultiFormatWriter writer = new MultiFormatWriter();
			// MultiFormatWriter dispatches on the format, which here is ZXing's CODE_128 writer.
			BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.CODE_128,
					width, height, hst);

			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = BLACK;
					} else {
						pixels[y * width + x] = WHITE;
					}
				}
			}

			bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bm.setPixels(pixels, 0, width, 0, 0, width, height);

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bm;
	}
	
	public static String saveCode(Context ctx,Bitmap code,String imgname){
		// A name without a dot gets ".png", so "code" becomes "code.png". A name with any dot is
		// kept as it is.
		if(!imgname.contains(".")){
			imgname += ".png";
		}
		String path = ctx.getFilesDir().getAbsolutePath();
        String filename = path + "/" + imgname;
        File file = new File(filename);
        try {
            // Canonical paths resolve ".." and links. A name such as "../x.png" that leaves the
            // files directory makes the method return "" without writing anything.
            String basePath = ctx.getFilesDir().getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        path=file.getPath();
        OutputStream outStream = null;
        String filePath = path;
        try {
            outStream = new FileOutputStream(new File(filePath));
            // Android ignores the quality value for lossless PNG.
            code.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }finally{
        	if(outStream!=null){
        		try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
		
		return file.getPath();
		
	}
}
