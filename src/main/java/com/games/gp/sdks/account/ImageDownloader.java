/*
 * Finds, fetches and deletes cached images whose local file name comes from
 * FileUtil.getFileNameFromDownloadUrl. They sit in one of two directories, each resolved through
 * Sysgetter.getPath and created with FileUtil.sureDirExists before use. The Bitmap getters decode
 * the cached file with BitmapFactory. A missing or undecodable file is deleted if present and
 * fetched again on the calling thread through SynFileDownloader, then decoded once more. Errors
 * are logged and turned into null, false or an empty string. The adPicPath field is shared state
 * that isHasFile and the background downloadFile overwrite each time they run.
 */
package com.games.gp.sdks.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.games.gp.sdks.Constants;
import com.games.gp.sdks.FileUtil;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Sysgetter;

import java.io.File;

public class ImageDownloader {
	
	private Context mContext = null;
	
	/**
	 * Starts from Constants.PATH_CONFIG; getAdPicPath, getAdPic and delPic ignore it and use local
	 * variables of the same name built from Constants.PATH_AD_PIC.
	 */
	private String adPicPath = Constants.PATH_CONFIG;
	
	public ImageDownloader(Context context) {
		mContext = context;
	}
	
	
	/**
	 * Returns the cached icon for url, or null. A missing file is not downloaded. A present but
	 * undecodable file is deleted, downloaded once and decoded again.
	 */
	public Bitmap getPicWithoutDownload(String url){
       Bitmap bitmap = null;
		
		try {
			// A URL without a dot returns null before any disk work; a null url throws here and
			// the catch also yields null.
			if (!url.contains(".")) {
				return null;
			}
			
			String adicon_path = Constants.PATH_APP_ICON;

	    	adicon_path = Sysgetter.getPath(adicon_path);
			
			FileUtil.sureDirExists(adicon_path);
			
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			
			// Plain concatenation, so the string from Sysgetter.getPath must already carry any
			// trailing separator.
			String finalPath = adicon_path + fileName;
			
			File file = new File(finalPath);
		   
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(finalPath);
				//本地文件无法解码时删除并重新下载
				if (bitmap == null) {
					file.delete();
					//下载资源
					SynFileDownloader downloader = new SynFileDownloader(fileName, url, adicon_path);
					// The download runs synchronously before the second decode; if it writes
					// nothing decodable, decodeFile returns null and so does the method.
					downloader.download();
					bitmap = BitmapFactory.decodeFile(finalPath);
				}
				
			}
		
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
			bitmap = null;
		}
		
		return bitmap;
	}

	
	/**
	 * Like getPicWithoutDownload, but a missing file is also downloaded synchronously, so a first
	 * call for a new URL can block on the network.
	 */
	public Bitmap getPic(String url) {

		Bitmap bitmap = null;
		
		try {
			if (!url.contains(".")) {
				return null;
			}
			
			String adicon_path = Constants.PATH_APP_ICON;

	    	adicon_path = Sysgetter.getPath(adicon_path);
			
			FileUtil.sureDirExists(adicon_path);
			
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			
			String finalPath = adicon_path + fileName;
			
			File file = new File(finalPath);
		   
			if (file.exists()) {
				
				bitmap = BitmapFactory.decodeFile(finalPath);
				//本地文件无法解码时删除并重新下载
				if (bitmap == null) {
					file.delete();
					//下载资源
					SynFileDownloader downloader = new SynFileDownloader(fileName, url, adicon_path);
					downloader.download();
					Logger.i("download "+fileName+" success");
					bitmap = BitmapFactory.decodeFile(finalPath);
				}
				
			} else {
				
				//下载资源
				SynFileDownloader downloader = new SynFileDownloader(fileName, url, adicon_path);
				downloader.download();
				Logger.i("download "+fileName+" success");
				bitmap = BitmapFactory.decodeFile(finalPath);
			}
		
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
			bitmap = null;
		}
		
		return bitmap;
	}
	
	
	/**
	 * Checks only that the file exists, not that it decodes, and has no dot check; it still
	 * creates the icon directory as a side effect.
	 */
	public boolean hasPic(String url){

		boolean hasFile = false;
		
		try {
			
			String adicon_path = Constants.PATH_APP_ICON;

	    	adicon_path = Sysgetter.getPath(adicon_path);
			
			FileUtil.sureDirExists(adicon_path);
			
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			
			String finalPath = adicon_path + fileName;
			
			File file = new File(finalPath);
		   
			if (file.exists()) {
				hasFile = true;
			} 
		
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
		return hasFile;

		
	}
	
	/**
	 * Gives the cached icon's path only if the file exists, else an empty string (also on any
	 * exception), so callers test for "".
	 */
	public String getPicPath(String url) {

		String finalPath = "";
		
		try {
			String adicon_path = Constants.PATH_APP_ICON;

	    	adicon_path = Sysgetter.getPath(adicon_path);
			
			FileUtil.sureDirExists(adicon_path);
			
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			
			finalPath = adicon_path + fileName;
			
			File file = new File(finalPath);
		   
			if (!file.exists()) {

				finalPath = "";
			}
		
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
			finalPath = "";
		}
		
		return finalPath;
	}
	
	/**
	 * Same contract as getPicPath, but under the ad picture directory.
	 */
	public String getAdPicPath(String url) {

		String path = "";
		
		try {
			
			String adPicPath = Constants.PATH_AD_PIC;

	    	adPicPath = Sysgetter.getPath(adPicPath);
			
			FileUtil.sureDirExists(adPicPath);
			
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			
			path = adPicPath + fileName;
			
			File file = new File(path);
		   
			if (!file.exists()) {
				
				path = "";
			}
		
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
			path = "";
		}
		
		return path;
	}

	/**
	 * Ad-directory counterpart of getPic: decodes, re-downloads on a bad file, downloads on a
	 * missing one; unlike getPic it has no dot check on the URL.
	 */
	public Bitmap getAdPic(String url) {

		Bitmap bitmap = null;
		
		try {
			
			String adicon_path = Constants.PATH_AD_PIC;

	    	adicon_path = Sysgetter.getPath(adicon_path);
			
			FileUtil.sureDirExists(adicon_path);
			
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			
			String finalPath = adicon_path + fileName;
			
			File file = new File(finalPath);
		   
			if (file.exists()) {
				
				bitmap = BitmapFactory.decodeFile(finalPath);
				//本地文件无法解码时删除并重新下载
				if (bitmap == null) {
					file.delete();
					
					SynFileDownloader downloader = new SynFileDownloader(fileName, url, adicon_path);
					downloader.download();
					bitmap = BitmapFactory.decodeFile(finalPath);
				}
				
			} else {
				//下载资源
				SynFileDownloader downloader = new SynFileDownloader(fileName, url, adicon_path);
				downloader.download();
				bitmap = BitmapFactory.decodeFile(finalPath);

			}
		
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * Takes a full file path rather than a URL; an undecodable file is deleted and null returned,
	 * with no re-download because no URL is known.
	 */
	public Bitmap getLocalPic(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					return bitmap;
				}else{
					file.delete();
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}
	
	/**
	 * Existence check against the shared adPicPath field, which is reassigned from
	 * Sysgetter.getPath before use.
	 */
	public boolean isHasFile(String url){

		boolean hasFile = false;
		
		try {
			
			adPicPath = Sysgetter.getPath(adPicPath);
			
			FileUtil.sureDirExists(adPicPath);
			
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			
			String finalPath = adPicPath + fileName;
			
			File file = new File(finalPath);
		   
			if (file.exists()) {
				hasFile = true;
			} 
		
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
		return hasFile;

		
	}
	
	
	/**
	 * Returns at once; the download runs on a new thread, and this catch covers only creating and
	 * starting it, not exceptions thrown inside run.
	 */
	public void downloadFile(final String url){
		
		try {
			
			new Thread(){
				@Override
				public void run() {
					
					  adPicPath = Sysgetter.getPath(adPicPath);
					  
					  FileUtil.sureDirExists(adPicPath);
					  
					  String fileName = FileUtil.getFileNameFromDownloadUrl(url);
					  
					  SynFileDownloader downloader = new SynFileDownloader(fileName, url, adPicPath);
						
					   downloader.download();
					   
				}
			}.start();
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
	}
	
	/**
	 * Synchronous download into a caller-chosen directory, with the file name derived from the URL
	 * as in the other methods.
	 */
	public void downloadFile(String path, String url){
		
		try {
			  
			  FileUtil.sureDirExists(path);
			  
			  String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			  
			  SynFileDownloader downloader = new SynFileDownloader(fileName, url, path);
				
			   downloader.download();
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
	}
	
	/**
	 * Deletes the ad picture cached for oldUrl if it exists; with no try block, exceptions from
	 * the helpers reach the caller.
	 */
	public void delPic(String oldUrl){
		String adPicPath = Constants.PATH_AD_PIC;

    	adPicPath = Sysgetter.getPath(adPicPath);
		
		FileUtil.sureDirExists(adPicPath);
		
		String fileName = FileUtil.getFileNameFromDownloadUrl(oldUrl);
		
		String finalPath = adPicPath + fileName;
		
		File file = new File(finalPath);
	   
		if (file.exists()) {
		    //删除旧图片
		    file.delete();
		}
	}
}
