/*
 * Extracts a zip archive into a folder under FileUtils.LOCAL_FILE_PATH on a background thread and
 * reports the result through the JS callback. Each entry's target path is passed to checkInsideDir
 * before anything is written for it, and getRealFileName creates the file's parent folders.
 */
package com.syvovio.chmobile.upgrade;

import android.text.TextUtils;
import android.util.Log;

import com.syvovio.chmobile.intf.io.ChNativeIO;
import com.syvovio.chmobile.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class UnZip
{

	@SuppressWarnings("unchecked")
	public void upZipFile(final String zipFile, String unzipDir,final String successKey,final String failKey,ChNativeIO.IJSCommonCallback jsCallback) throws ZipException, IOException {	
		String unzipFilePath;
		if(TextUtils.isEmpty(unzipDir)){
			unzipFilePath = FileUtils.LOCAL_FILE_PATH;
		}else{
			unzipFilePath = FileUtils.LOCAL_FILE_PATH + unzipDir +"/";
			File d = new File(unzipFilePath);
			if (!d.exists()) {
				d.mkdirs();
			}
		}
		// These final copies let the anonymous thread capture the values. upZipFile returns before
		// extraction starts, so the result only arrives through the callback, which runs on the
		// worker thread.
		final ChNativeIO.IJSCommonCallback callback=jsCallback;
		final String unzipPath = unzipFilePath;
		new Thread(){
		@Override
		public void run() {
			ZipFile zipFileLs = null;
			ZipEntry entry = null;
			InputStream is = null;
			OutputStream os = null;
			try{
				System.out.println("zipPath： " + zipFile);
				System.out.println("unzipPath： " + unzipPath);

				zipFileLs = new ZipFile(zipFile);  
				for (Enumeration entries = zipFileLs.entries(); entries.hasMoreElements();) {
					entry = (ZipEntry)entries.nextElement();  

					byte[] buffer = new byte[1024];

					if(!entry.isDirectory()) {
						Log.d("upZipFile", "ze.getName() = "+ entry.getName());			
						// The check runs before the stream is opened, so an entry named "../x"
						// throws before any file or folder is created for it.
						checkInsideDir(unzipPath, new File(unzipPath, entry.getName()));
						os= new BufferedOutputStream(new FileOutputStream(getRealFileName(unzipPath,entry.getName())));
						is = new BufferedInputStream(zipFileLs.getInputStream(entry));
						int readLen = 0;
						while ((readLen = is.read(buffer, 0, 1024)) != -1) {
							os.write(buffer, 0, readLen);
						}
						// Each stream is closed and nulled here so that the finally block only
						// closes streams left open by an exception partway through a copy.
						is.close();
						is = null;
						os.close();
						os = null;
					}else {
						Log.d("upZipFile", "ze.getName() = "+ entry.getName());			
						String str = unzipPath + entry.getName();
						//防止中文目录，乱码
						str = new String(str.getBytes("8859_1"), "GB2312");
						Log.d("upZipFile", "str = "+str);	
						File f = new File(str);
						checkInsideDir(unzipPath, f);
						f.mkdir();							
					}			
				}
				callback.callbac(successKey,failKey,true, "解压成功");
				Log.d("upZipFile", "finish");	

			} catch (Exception e ) {
				// Extraction stops at the first failing entry. Files already written stay on disk,
				// and the message comes from the exception.
				callback.callbac(successKey,failKey,false, e.getMessage());
				e.printStackTrace();
			}finally{
				try{
					if (is != null){
						is.close();
					}
					if (os != null){
						os.close();
					}
					if (zipFileLs != null){
						zipFileLs.close();
					}
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		}.start();


	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. For example, with
	 * base "/a/files" and entry "../x", the path becomes "/a/x" and the method throws.
	 */
	private static void checkInsideDir(String baseDir, File target) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String path = target.getCanonicalPath();
		// The trailing separator stops a sibling folder such as "/a/files2" from passing as being
		// inside "/a/files".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + target.getPath());
		}
	}

	/**
	 * Splits the entry name on "/" and creates each folder level by appending it to baseDir, so
	 * baseDir must end with "/". For "p/q/c.txt" it creates baseDir+"p/" and baseDir+"p/q/", then
	 * returns the file c.txt inside the second. A name without "/" returns File(baseDir, name).
	 */
	public static  File getRealFileName(String baseDir, String absFileName){

		String[] dirs=absFileName.split("/");			
		File ret = new File(baseDir);		
		if(dirs.length>1){
			for (int i = 0; i < dirs.length - 1;i++) {
				baseDir=baseDir+dirs[i]+"/";
				ret=new File(baseDir);
				if(!ret.exists())
				{ 
					ret.mkdirs();
					Log.d("getRealFileName", "create dir = " + baseDir+"/"+ dirs[i]);
				}
			}
			ret = new File(ret, dirs[dirs.length-1]);
			Log.d("upZipFile", "2ret = " + ret);	
			return ret;
		}
		ret = new File(ret, absFileName); 
		return ret;
	}

}
