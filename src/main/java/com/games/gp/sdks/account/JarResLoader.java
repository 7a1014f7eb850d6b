/*
 * Loads images packaged as classpath resources through this class's class loader. getBitmap first
 * tries an "_en" variant of the path whenever the default locale's language is not Chinese, then
 * falls back to the given path. getBitmapDrawable wraps the result for the current display
 * density.
 */
package com.games.gp.sdks.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Sysgetter;

import java.io.InputStream;
import java.util.Locale;

public class JarResLoader {
	public static final Bitmap getBitmap(Context context, String path) {
		Bitmap bitmap = null;
		try {
			String language= Locale.getDefault().getLanguage();
			//非中文环境优先加载带 _en 后缀的资源
			if (!language.toLowerCase().equals("zh")) {
				// Example: "img/logo.png" gives index 3 and indexFile 8, so enPath is "img" +
				// "/logo" + "_en" + ".png" = "img/logo_en.png"; a path lacking "/" or "." throws
				// here and the catch returns null without trying the plain path.
				int index=path.lastIndexOf("/");
				int indexFile=path.indexOf(".");
				String pathStart=path.substring(0,index);
				String pathMiddle=path.substring(index,indexFile);
				String enPath=pathStart+pathMiddle+"_en"+path.substring(indexFile);
				if((bitmap=_getBitmap(context,enPath))!=null)return bitmap;
			}
			bitmap =_getBitmap(context,path);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			bitmap = null;
		}
		
		return bitmap;
	}

		
	private static final Bitmap _getBitmap(Context context, String path) {
		Bitmap bitmap = null;
		// Try-with-resources closes the stream after decoding and accepts a null resource, which
		// the next line turns into null.
		try (InputStream is = getInputStream(context, path)) {
			if (is == null) return null;
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			bitmap = null;
		}
		
		return bitmap;
	}
	
	public static final BitmapDrawable getBitmapDrawable(Context context, String path) {
		BitmapDrawable drawable = null;
		
		try {
			
			Bitmap bitmap = getBitmap(context, path);
			drawable = new BitmapDrawable(bitmap);
			
			DisplayMetrics dm = Sysgetter.getDisplayMetrics();

			drawable.setTargetDensity(dm);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			drawable = null;
		}
		
		return drawable;
	}
	
	/**
	 * Context is not used; the result is null when no resource exists at path or the lookup
	 * throws.
	 */
	public static final InputStream getInputStream(Context context, String path) {
		InputStream is = null;
		
		try {
			is = JarResLoader.class.getClassLoader().getResourceAsStream(path);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		
		return is;
	}
}
