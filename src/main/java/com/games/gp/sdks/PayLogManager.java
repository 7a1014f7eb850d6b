/*
 * Tracks one purchase attempt at a time as a JSON record in tmp.log under the current activity's
 * files directory, then moves finished records into a JSON array in pay.log and uploads them.
 * startSession writes the first fields, and addRetStatus, startCheck, endCheck and addError each
 * read the record, add fields and write it back. endSession appends it to pay.log, deletes tmp.log
 * and calls flush. flush first moves any record still in tmp.log into pay.log, then posts each
 * stored record on the thread pool and removes it once the server accepts it. mTmpLogLock guards
 * tmp.log and mLogLock guards pay.log.
 */
package com.games.gp.sdks;

import android.content.Context;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayLogManager {
	/**
	 * Guards every read-modify-write of pay.log; readLogs takes no lock itself, so writeToFile,
	 * removeLog and flush hold this lock around it.
	 */
	private static final Lock mLogLock = new ReentrantLock();
	private static final Lock mTmpLogLock = new ReentrantLock();
	/**
	 * Set in SDKMainActivity.onCreate; "st" is whole seconds since then, so a session starting
	 * 90,500 ms after it records st=90.
	 */
	public static long gameStartTime = 0;

    /**
     * Always true, so every issendlog() guard in this class passes.
     */
    public static boolean issendlog(){
	    return true;
    }
	public static void startSession(Context con, int cId, String productId, String price, String payType) {
		if(issendlog()) {
			JSONObject json = new JSONObject();
			try {
				json.put("cid", cId);
				json.put("product", productId);
				json.put("price", price);
				json.put("payT", payType);
				// "bt" is the start time in milliseconds; later fields are measured from it, and
				// removeLog uses it as the record's key.
				json.put("bt", System.currentTimeMillis());
				json.put("st", (System.currentTimeMillis() - gameStartTime) / 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeToTmpFile(json);
		}
	}

	public static void addRetStatus(int code, String msg) {
		if(issendlog()) {
			JSONObject json = readTmpJson();
			try {
				json.put("code", code);
				json.put("cMsg", msg);
				// Whole seconds since "bt": with bt=1,000,000 and now=1,004,500 this gives rt=4;
				// with no "bt" the base is 0.
				json.put("rt", (System.currentTimeMillis() - json.optLong("bt", 0)) / 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeToTmpFile(json);
		}
	}

	public static void startCheck() {
		if(issendlog()) {
			JSONObject json = readTmpJson();
			try {
				json.put("ck", (System.currentTimeMillis() - json.optLong("bt", 0)) / 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeToTmpFile(json);
		}
	}

	public static void endCheck(boolean ret, String msg) {
		if(issendlog()) {
			JSONObject json = readTmpJson();
			try {
				// Stored as the string "1" or "0", not a boolean.
				json.put("cr", ret ? "1" : "0");
				json.put("ct", (System.currentTimeMillis() - json.optLong("bt", 0)) / 1000);
				json.put("crm", msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeToTmpFile(json);
		}
	}

	public static void addError(String item) {
		if(issendlog()) {
			JSONObject json = readTmpJson();
			try {
				// optString gives "" when "err" is missing, so the first item is stored alone and
				// later ones are joined with '#', giving "a#b".
				String err = json.optString("err");
				if ("".equals(err)) {
					err = item;
				} else {
					err += "#" + item;
				}
				json.put("err", err);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeToTmpFile(json);
		}
	}

	public static void endSession() {
		if(issendlog()) {
			JSONObject json = readTmpJson();
			try {
				json.put("end", (System.currentTimeMillis() - json.optLong("bt", 0)) / 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// tmp.log is deleted only after the record is in pay.log, and before flush, so
			// checkTmp inside flush does not add the same record a second time.
			try {
				writeToFile(json);
				clearTmpFile();
				flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void flush() {
		if(issendlog()) {
			// Runs first so that a session that never reached endSession is uploaded in this pass
			// too.
			checkTmp();

			JSONArray logs = null;

			// The lock covers only the read; the uploads below run unlocked on pool threads.
			mLogLock.lock();
			try {
				logs = readLogs();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mLogLock.unlock();
			}



			if (logs == null || logs.length() == 0||!issendlog()) {
				return;
			}
			Logger.i("logs.length==" + logs.length());

			for (int i = 0; i < logs.length(); i++) {
				try {
					final JSONObject json = logs.getJSONObject(i);
					// Each record is sent in its own task, so the order in which they reach the
					// server is not set here.
					ThreadPool.getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject param = new JSONObject();
								json.put("send_time", System.currentTimeMillis());
								param.put("pay_data", json.toString());
								String data = new Support().post2(URLConfig.SERVER_ROOT + "log/sdkPaylog", param);
								JSONObject res = null;
								if (data != null && !"".equals(data)) {
									res = new JSONObject(data);
								}
								// Only a reply whose "status" is nonzero deletes the record; a
								// failed post, an empty reply or status 0 leave it in pay.log for
								// the next flush.
								if (res != null && res.optInt("status", 0) != 0) {
									removeLog(json.optLong("bt", 0));
								}
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * A non-empty tmp record here belongs to a session that was never ended, so it is marked
	 * flag=1 before being moved to pay.log.
	 */
	private static void checkTmp() {
		if(issendlog()) {
			JSONObject json = readTmpJson();
			if (json != null && json.keys().hasNext()) {
				try {
					json.put("flag", 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				writeToFile(json);
				clearTmpFile();
			}
		}
	}
	private static  Context getContext(){
		return GlobalHelper.getmCurrentActivity();
	}
	private static  String getTmpPath(){
		return getContext().getFilesDir() + "/tmp.log";
	}
	private  static String getLogPath(){
		return getContext().getFilesDir()+ "/pay.log";
	}
	private static void writeToTmpFile(JSONObject json) {
		if(issendlog()) {
			mTmpLogLock.lock();
			try {
				FileUtil.writeJSONObject(getTmpPath(), json);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mTmpLogLock.unlock();
			}
		}
	}

	/**
	 * Returns an empty object, never null, when tmp.log is missing or unreadable, so callers can
	 * add fields to it directly.
	 */
	private static JSONObject readTmpJson() {
		if(!issendlog()){
			return null;
		}
		mTmpLogLock.lock();
		try {
			JSONObject json = FileUtil.readJSONObject(new File(getTmpPath()));
			if (json == null) {
				json = new JSONObject();
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		} finally {
			mTmpLogLock.unlock();
		}
	}

	private static void clearTmpFile() {
		if(issendlog()) {
			mTmpLogLock.lock();
			try {
				File file = new File(getTmpPath());
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mTmpLogLock.unlock();
			}
		}
	}

	/**
	 * Reads the whole array, appends one record and writes the array back, all under mLogLock.
	 */
	private static void writeToFile(JSONObject json) {
		if(issendlog()) {
			mLogLock.lock();
			try {
				Logger.e("writeToFile");
				JSONArray array = readLogs();
				if (array == null) {
					array = new JSONArray();
				}
				array.put(json);
				FileUtil.writeJSONArray(getLogPath(), array);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mLogLock.unlock();
			}
		}
	}

	private static JSONArray readLogs() {
		if(issendlog()) {
			try {
				return FileUtil.readJSONArray(new File(getLogPath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Rebuilds the array without every entry whose "bt" equals the argument; entries that fail
	 * getJSONObject are dropped as well.
	 */
	private static void removeLog(long bt) {
		if(issendlog()) {
			mLogLock.lock();
			try {
				JSONArray logs = readLogs();
				if (logs == null) {
					return;
				}
				JSONArray array = new JSONArray();
				for (int i = 0; i < logs.length(); i++) {
					try {
						JSONObject item = logs.getJSONObject(i);
						long _bt = item.optLong("bt");
						if (_bt != bt) {
							array.put(item);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				FileUtil.writeJSONArray(getLogPath(), array);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mLogLock.unlock();
			}
		}
	}
}
