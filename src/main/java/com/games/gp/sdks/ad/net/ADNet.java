/*
 * Posts small JSON request bodies to ad endpoints through GPHttp.postString and hands back the raw
 * response text without parsing it. Every request carries "adversion" from adVersion. The
 * orientation-aware requests also send "screen" as "1" for horizontal and "2" otherwise. Any
 * exception, whether from building the JSON or from the post, is printed and the method returns
 * "".
 */
package com.games.gp.sdks.ad.net;

import android.text.TextUtils;

import com.games.gp.sdks.Constants;
import com.games.gp.sdks.GPHttp;
import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;

public class ADNet {

	/**
	 * Created when the class loads, so getInstance normally returns this object without taking the
	 * null branch.
	 */
	static private ADNet _instance = new ADNet();

	static public ADNet getInstance() {
		if (_instance == null) {
			_instance = new ADNet();
		}

		return _instance;
	}

	private ADNet() {

	}

	/**
	 * Sent as "adversion" with every request this class makes, so changing it changes all of them
	 * together.
	 */
	private String adVersion = "12";

	public String LoadServerAdConfig() {
		String hret = "";
		try {
			JSONObject pram = new JSONObject();
			pram.put("adversion", adVersion);
			hret = GPHttp
					.postString("https://api.gamesdk.example/biddingad/getBiddingConfig",
							"data", pram);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hret;

	}

	public String GetGMGInfo(boolean mIsHorizontal) {
		String hret = "";
		try {
			JSONObject pram = new JSONObject();
			pram.put("adversion", adVersion);
			// Caller-supplied orientation: true sends screen "1" and false sends "2".
			if (mIsHorizontal) {
				pram.put("screen", "1");
			} else {
				pram.put("screen", "2");
			}
			hret = GPHttp.postString(
					"https://api.gamesdk.example/apporder/getGmginfo", "data", pram);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hret;
	}

	public String LoadGMGAd(boolean mIsHorizontal) {
		String hret = "";
		try {
			JSONObject pram = new JSONObject();
			pram.put("adversion", adVersion);
			if (mIsHorizontal) {
				pram.put("screen", "1");
			} else {
				pram.put("screen", "2");
			}
			hret = GPHttp.postString(
					"https://api.gamesdk.example/apporder/gmgadissue", "data", pram);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hret;
	}

	/**
	 * Posts nothing and returns "" unless Constants.isSendLog is set. Numbers go out as strings,
	 * and "unit" is added only when unit is non-empty.
	 */
	public String SendAdResult(String channelName, PushType pushType,
			int adSite, String result, String unit) {
		String str = "";
		if (Constants.isSendLog) {
			try {
				JSONObject pram = new JSONObject();
				pram.put("adversion", adVersion);
				// The token is always sent as an empty string.
				pram.put("token", "");
				pram.put("type", channelName);
				pram.put("ad_type", "" + pushType.value);
				pram.put("result", result);
				pram.put("site", "" + adSite);
				if (!TextUtils.isEmpty(unit)) {
					pram.put("unit", unit);
				}

				str = GPHttp.postString(
						"https://api.gamesdk.example/apporder/addIosLog", "", pram);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public String GetExitData() {
		String hret = "";
		try {
			JSONObject pram = new JSONObject();
			pram.put("adversion", adVersion);
			// Unlike GetGMGInfo and LoadGMGAd, this request reads the orientation from the global
			// GPSDK.staIshorizontal flag rather than from a parameter.
			if (GPSDK.staIshorizontal) {
				pram.put("screen", "1");
			} else {
				pram.put("screen", "2");
			}
			hret = GPHttp.postString(
					"https://api.gamesdk.example/apporder/gmgADIssue3", "data", pram);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hret;
	}

}
