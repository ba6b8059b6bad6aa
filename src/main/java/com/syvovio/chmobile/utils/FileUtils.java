/*
 * Reads, appends, deletes and copies local files, saves bitmaps as PNG and turns a media content
 * URI into an existing file path. Text reading, writing and deletion go through the single
 * instance from getInstance, while the picture, copy and URI methods are static. Most failures
 * come back as an empty string or false instead of an exception, so callers must check the return
 * value.
 */
package com.syvovio.chmobile.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileUtils {
	public static String LOCAL_FILE_PATH = "";
	public static String DOWNLOAD_PATH = "";
	public static String FILE_CACHE_PATH = "/fileCache";
	public static String DOWNLOAD_FOLD = "download";
	/**
	 * URL prefix that addresses the app's packaged asset folder.
	 */
	public final static String STORAGE_PATH = "file:///android_asset/";

	/**
	 * 单例化
	 */
	private FileUtils() {
	}

	/**
	 * Created when the class loads, so getInstance needs no locking and always returns this one
	 * object.
	 */
	private static FileUtils instance = new FileUtils();

	public static FileUtils getInstance() {
		return instance;
	}

	public String readFile(String fileName) {
		System.out.println("===========readFile==fileName="+fileName);
		File file = new File(fileName);
		// A missing path or a directory gives an empty string, the same result as an empty file,
		// so callers cannot tell these cases apart.
		if(!file.exists()) {
			System.out.println("===========readFile==fileName="+file.exists());
			return "";
		}
		if(file.isDirectory()) {
			System.out.println("===========readFile==fileName="+file.isDirectory());
			return "";
		}
		String resultString = null;
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader(file);
			br = new BufferedReader(fr);
			StringBuffer bf = new StringBuffer();
			// 提供了15M大小的限制
			for ( String str = br.readLine(); str != null; str = br.readLine()) {
				// The check runs before each append and counts characters, so the text can pass 15
				// M characters by up to one line before the next line throws; the catch below then
				// turns the whole call into an empty string.
				if (bf.length() >= 15 * 1024 * 1024) {
					throw new Exception("input too long");
				}
				// Line breaks are replaced by a single space, so a file holding "a" and "b" on two
				// lines reads back as "a b " with a trailing space.
				bf.append(str + " ");
			}
			resultString = bf.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultString;
	}

	public boolean writeFile(String fileName, String content) {
		File file = new File(fileName);
		// A failed createNewFile is only printed; the FileOutputStream below then decides the
		// result.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    FileOutputStream fos = null;
	    try {
	        // The true flag appends, so writing "x" twice leaves "xx" in the file; old content is
	        // never cleared.
	        fos = new FileOutputStream(file, true);
	        fos.write(new StringBuffer(content).toString().getBytes("utf-8"));
	        // true is returned before finally closes the stream, so a failed close is printed but
	        // still counts as success.
	        return true;
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return false;
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	        return false;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
	    } finally {
	    	if (fos != null) {
	    		try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }
	}

	/**
	 * 删除文件
	 * @param fileName
	 * @return
	 */
	public boolean deleteFile(String fileName) {
		try {
			boolean bRet = true;
			File file = new File(fileName);
			// A path that does not exist counts as deleted and gives true; false comes only when
			// delete refuses, such as for a non-empty directory, or when an exception occurs.
			if(file.exists()) {
				bRet = file.delete();
			}
			return bRet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 保存图片为PNG文件
	 * @param mBitmapCapture
	 * @param PATH
	 * @return
	 */
	public static String savePicture(Bitmap mBitmapCapture, String PATH) {
		boolean result = false;
		File file = new File(PATH);
		// Creating the file first lets the method return an empty string early when the path
		// cannot be created, for example when its parent directory is missing.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
		BufferedOutputStream bos = null;
		// With a null bitmap nothing is written and result stays false, so the method returns an
		// empty string, though the file created above remains.
		if (null != mBitmapCapture) {
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				// PNG is lossless, so compress ignores the quality value 80; success depends only
				// on compress, not on the flush or close that follow.
				result = mBitmapCapture.compress(Bitmap.CompressFormat.PNG, 80, bos);
				try {
					bos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if(result) {
			System.out.println("图片保存成功，保存路径：" + PATH );
			return PATH;
		}
		System.out.println("图片保存失败！");
		return "";
	}

	/**
	 * 拷贝文件
	 * @param sourcePath
	 * @param targetPath
	 * @return
	 */
	public static boolean copyFile(String sourcePath, String targetPath) {
		boolean bRet = false;
		File sourceFile = new File(sourcePath);
		File targetFile = new File(targetPath);
		FileOutputStream fos = null;
		FileInputStream fis = null;
		try {
			// createNewFile does nothing if the target exists; the output stream below truncates
			// it, so the target is overwritten, not appended to.
			targetFile.createNewFile();
			fis = new FileInputStream(sourceFile);
			fos = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024*4];
			// Copies in 4 KB chunks, writing only the n bytes read each time, so a 10 KB file goes
			// over as 4096 + 4096 + 2048 bytes; read returns -1 at the end.
			for (int n; (n = fis.read(buffer)) != -1;){
				fos.write(buffer, 0, n);
			}
			fos.flush();
			// Set only after the loop and flush succeed; any exception, including a missing
			// source, leaves it false.
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}

	/**
	 * 文件是否存在
	 * @param act
	 * @param mUri
	 * @return 文件存在时返回文件的绝对路径，文件不存在时返回""
	 */
	public static String isFileExists(Activity act, Uri mUri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor;
			// Asks the content provider for the DATA column, which holds the file's path on disk
			// for this URI.
			actualimagecursor = act.managedQuery(mUri, proj, null, null, null);
			// A null cursor, a missing column or an empty result makes one of the next calls
			// throw, and the catch below returns an empty string.
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			File file = new File(img_path);
			// A file of 0 or 1 bytes is treated as absent too.
			if (file.exists() && file.length() > 1) { // 文件存在
				return img_path;
			} else { // 文件不存在
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

}
