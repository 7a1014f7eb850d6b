/*
 * Stores and reads three string records through RecordUtil: an ad picture URL, an ad show time and
 * a web page URL. Each record lives in a store whose name joins a fixed prefix with
 * URLConfig.getFlag(), so every flag value keeps its own records.
 */
package com.games.gp.sdks.account;

import android.content.Context;

import com.games.gp.sdks.URLConfig;

public class ImageLoadBiz {
	
	/**
	 * Read once when the object is built, so a later change to the flag does not affect this
	 * instance's store names.
	 */
	String type = URLConfig.getFlag();
	   //存读广告图片资源记录
	   public void writeAdRecord(Context context,String url){
		   String spName = "adpic_" + type;
		   RecordUtil.writeRecord(context, spName, "ad_pic_resource", url);
	   }
	   
	   public String readAdRecord(Context context){
		   String spName = "adpic_" + type;
		   String url = RecordUtil.readRecord(context, spName, "ad_pic_resource");
		   return url;
	   }
	   
	   //存读广告显示记录
		public void writeShowAdRecord(Context context,String time){
			   String spName = "adpic_" + type;
			   RecordUtil.writeRecord(context, spName, "show_ad", time);
		   }
		   
		public String readShowAdRecord(Context context){
			String spName = "adpic_" + type;
			return RecordUtil.readRecord(context, spName, "show_ad");
		}
		/**
		 * Clears only the "show_ad" key; the ad picture URL in the same store stays.
		 */
		public void removeShowAdRecord(Context context){
			String spName = "adpic_" + type;
			RecordUtil.removeRecord(context, spName, "show_ad");
		}
		public void writeWebPageRecord(Context context,String url){
			   String spName = "webpage_" + type;
			   RecordUtil.writeRecord(context, spName, "web_page", url);
		   }
		   
		public String readWebPageRecord(Context context){
			String spName = "webpage_" + type;
			return RecordUtil.readRecord(context, spName, "web_page");
		}
		
		public void removeWebPageRecord(Context context){
			String spName = "webpage_" + type;
			RecordUtil.removeRecord(context, spName, "web_page");
		}
}
