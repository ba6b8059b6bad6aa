/*
 * Reads, writes and deletes files on a separate thread and reports each outcome through an
 * ICallback as a status code plus a message, or plus the file text on a successful read. Each
 * public method wraps its work in a Runnable, asks CHThreadManager to create a thread for it, then
 * starts that thread by the returned id, so the callback fires from inside the Runnable once the
 * work ends. The SDCard methods take a full path, while the SysData methods use a file name in the
 * app's private storage through Context. Text is converted with codeType, or with utf-8 when
 * codeType is null or empty.
 */
package com.syvovio.baseapi.io;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.baseapi.ICallback;
import com.syvovio.baseapi.thread.CHThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 文件工具类
 */
public class CHFileUtils {

	/**
	 * Status codes passed as the first callback argument by every method here.
	 */
	private static final int OPERATION_SUCCESS = 0;
	private static final int FAILD_FILENOTFOUND = 1;
	private static final int FAILD_ENCODINGERROR  = 2;
	/**
	 * Reported for any other IOException raised while opening, writing or reading.
	 */
	private static final int FAILD_OTHER = 3;

	/**
	 * 选择写入内容
	 * 
	 * @param filePath
	 *            文件绝对路径
	 * @param msg
	 *            内容
	 * @param isAdd
	 *            true为续写模式，false为替换模式
	 * @param codeType
	 *            如utf-8等<br>
	 *            不填，默认utf-8
	 * @param callBack
	 *            0:写入成功<br>
	 *            1:文件不存在写失败 <br>
	 *            2:编码错误 写入失败 <br>
	 *            3:写入异常 写入失败
	 */
	public static void writeFileSDCard(final String filePath, final String msg,
			final boolean isAdd, final String codeType, final ICallback callBack) {

		// The Runnable only captures the final parameters; no file is touched until the thread is
		// started below.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				FileOutputStream fos = null;
				try {
					// TextUtils.isEmpty treats null as empty, so both null and an empty codeType
					// fall back to utf-8.
					String type = "utf-8";
					if (!TextUtils.isEmpty(codeType)) {
						type = codeType;
					}
					// An unknown charset name makes getBytes throw UnsupportedEncodingException
					// before any stream exists, giving code 2; a null msg throws
					// NullPointerException instead, which none of the catch blocks handle, so no
					// callback is sent.
					byte[] data = msg.getBytes(type);
					// The file is opened, and truncated when isAdd is false, only after the charset
					// is checked, so an unknown codeType leaves the old content in place.
					fos = new FileOutputStream(filePath, isAdd);
					fos.write(data);

					callBack.onCallback(OPERATION_SUCCESS, "插入数据成功");

				} catch (FileNotFoundException e) {
					// Thrown when the path cannot be opened, for example when it names a directory
					// or its parent folder is missing; this catch must come before the IOException
					// one because it is a subclass.
					e.printStackTrace();

					callBack.onCallback(FAILD_FILENOTFOUND, "插入数据失败,文件不存在");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_ENCODINGERROR, "插入数据失败,编码错误");

				} catch (IOException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_OTHER, "插入数据失败,写入过程异常");

				} finally {
					// fos is still null when the failure came before the open, such as an encoding
					// error.
					if (fos != null) {
						try {
							fos.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		// The id returned by createThread is what startThread needs, so creation must come first.
		Long threadID = CHThreadManager.getInstance().createThread(runnable);
		CHThreadManager.getInstance().startThread(threadID);
	}

	/**
	 * 保存数据到系统内存
	 * 
	 * @param context
	 *            Context
	 * @param fileName
	 *            文件名
	 * @param msg
	 *            待保存的数据
	 * @param codeType
	 *            如utf-8等<br>
	 *            不填，默认utf-8
	 * @param callBack
	 *            0:保存成功 <br>
	 *            1:文件不存在保存失败<br>
	 *            2:编码错误 保存失败 <br>
	 *            3:保存异常 保存失败
	 */
	public static void writeFileSysData(final Context context,
			final String fileName, final String msg, final String codeType,
			final ICallback callBack) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				FileOutputStream fos = null;
				try {
					String type = "utf-8";
					if (!TextUtils.isEmpty(codeType)) {
						type = codeType;
					}
					byte[] data = msg.getBytes(type);
					// MODE_PRIVATE replaces any existing content, so this method has no append
					// mode, unlike writeFileSDCard.
					fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
					fos.write(data);

					callBack.onCallback(OPERATION_SUCCESS, "插入数据成功");

				} catch (FileNotFoundException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_FILENOTFOUND, "插入数据失败,文件不存在");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_ENCODINGERROR, "插入数据失败,编码错误");

				} catch (IOException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_OTHER, "插入数据失败,插入过程异常");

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
		};

		Long threadID = CHThreadManager.getInstance().createThread(runnable);
		CHThreadManager.getInstance().startThread(threadID);
	}

	/**
	 * 读取外部数据
	 * 
	 * @param filePath
	 *            文件绝对路径
	 * @param codeType
	 *            如utf-8等<br>
	 *            不填，默认utf-8
	 * @param callBack
	 *            0：读取成功返回String内容 <br>
	 *            1：文件不存在读取失败 <br>
	 *            2：编码错误读取失败 <br>
	 *            3：读取异常 读取失败
	 */
	public static void readFileSDCard(final String filePath,
			final String codeType, final ICallback callBack) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				FileInputStream fis = null;
				ByteArrayOutputStream bos = null;
				try {
					// The whole file is read into memory before the charset is checked, so a bad
					// codeType is reported only after a full read.
					fis = new FileInputStream(filePath);
					bos = new ByteArrayOutputStream();

					// Reads in 1024-byte chunks until read returns -1; a 2500-byte file is copied
					// as 1024, 1024 and 452 bytes.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = fis.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}

					String type = "utf-8";
					if (!TextUtils.isEmpty(codeType)) {
						type = codeType;
					}
					// Decoding once over all collected bytes keeps a multibyte character that
					// spans two chunks intact.
					String content = new String(bos.toByteArray(), type);

					callBack.onCallback(OPERATION_SUCCESS, content);

				} catch (FileNotFoundException e) {
					callBack.onCallback(FAILD_FILENOTFOUND, "读取数据失败：文件不存在");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_ENCODINGERROR, "读取数据失败：编码错误");

				} catch (IOException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_OTHER, "读取数据失败：读取过程异常");

				} finally {
					// A single try guards both closes, so if fis.close throws, bos.close is
					// skipped; closing a ByteArrayOutputStream has no effect anyway.
					try {
						if (fis != null) {
							fis.close();
						}
						if (bos != null) {
							bos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Long threadID = CHThreadManager.getInstance().createThread(runnable);
		CHThreadManager.getInstance().startThread(threadID);
	}

	/**
	 * 读取系统内存中的数据
	 * 
	 * @param context
	 *            Context
	 * @param fileName
	 *            文件名
	 * @param codeType
	 *            如utf-8等<br>
	 *            不填，默认utf-8
	 * @param callBack
	 *            0：读取成功返回String内容<br>
	 *            1：文件不存在读取失败 <br>
	 *            2：编码错误读取失败<br>
	 *            3：读取异常 读取失败
	 */
	public static void readFileSysData(final Context context,
			final String fileName, final String codeType,
			final ICallback callBack) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				FileInputStream fis = null;
				ByteArrayOutputStream bos = null;
				try {
					// openFileInput takes a plain name in the app's files directory; a missing
					// file throws FileNotFoundException and gives code 1.
					fis = context.openFileInput(fileName);
					bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = fis.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}

					String type = "utf-8";
					if (!TextUtils.isEmpty(codeType)) {
						type = codeType;
					}
					String content = new String(bos.toByteArray(), type);
					callBack.onCallback(OPERATION_SUCCESS, content);

				} catch (FileNotFoundException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_FILENOTFOUND, "读取数据失败：文件不存在");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_ENCODINGERROR, "读取数据失败：编码错误");

				} catch (IOException e) {
					e.printStackTrace();

					callBack.onCallback(FAILD_OTHER, "读取数据失败：读取过程异常");

				} finally {
					try {
						if (fis != null) {
							fis.close();
						}
						if (bos != null) {
							bos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Long threadID = CHThreadManager.getInstance().createThread(runnable);
		CHThreadManager.getInstance().startThread(threadID);
	}

	/**
	 * 删除外部文件,支持删除文件夹
	 * 
	 * @param filePath
	 *            文件（夹）的绝对路径
	 * @param callBack
	 *            0:删除成功 1:删除失败，文件不存在
	 */
	public static void deleteFileSDCard(final String filePath,
			final ICallback callBack) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				File file = new File(filePath);
				// Existence is checked once here; code 0 is sent even if some entries fail to
				// delete, because deleteFileAndFolder ignores every delete result.
				if (file.exists()) {

					deleteFileAndFolder(file);
					callBack.onCallback(OPERATION_SUCCESS, "删除成功");
				} else {
					callBack.onCallback(FAILD_FILENOTFOUND, "删除失败，文件不存在");
				}

			}
		};

		Long threadID = CHThreadManager.getInstance().createThread(runnable);
		CHThreadManager.getInstance().startThread(threadID);
	}

	/**
	 * 利用递归删除文件夹,删除成功和失败都不会有提示
	 * 
	 * @param file
	 *            文件
	 */
	private static void deleteFileAndFolder(File file) {

		// isFile is false both for directories and for paths that no longer exist, so those take
		// the listing branch.
		if (file.isFile()) {

			file.delete();

			return;
		} else {

			// listFiles returns null when the path is not a readable directory; the loop is then
			// skipped and a direct delete is still attempted.
			File[] fileArr = file.listFiles();

			if (fileArr != null) {
				for (File f : fileArr) {
					// Recursion depth equals the directory nesting depth, since children are
					// emptied before their parent.
					deleteFileAndFolder(f);
				}
			}
			// 子项清空后再删除文件夹本身
			file.delete();
		}
	}
}
