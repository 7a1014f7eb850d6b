/*
 * Static store of SDK-wide state: playback flags, checks for which payment options are present,
 * key/value config read from the encrypted asset "cha.chg", the default ad config asset, and
 * values kept in the "ad_info_file" SharedPreferences. The config cache fills lazily on the first
 * config lookup. The preferences are opened lazily from the current activity unless InitSp
 * supplies a context first. The game-count and first-enter helpers build on the int and string
 * preference accessors.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class DataCenter {

    private static boolean isVideoPlaying = false;

    public static void setIsVideoPlaying(boolean isPlaying) {
        isVideoPlaying = isPlaying;
    }

    public static boolean getIsVideoPlaying() {
        return isVideoPlaying;
    }


    private static boolean isAdPlaying = false;

    public static void setIsADPlaying(boolean isPlaying) {
        isAdPlaying = isPlaying;
    }

    public static boolean getIsADPlaying() {
        return isAdPlaying;
    }

    /**
     * Mi pay counts as present only when its class can be loaded and both "miPayAppId" and
     * "miAppKey" are non-empty in the config.
     */
    public static boolean hasMiPay() {
        try {
            Class.forName("com.xiaomi.gamecenter.sdk.MiCommplatform");
        } catch (Exception e) {
            return false;
        }
        return !TextUtils.isEmpty(GetStringFromConfig("miPayAppId", "")) && !TextUtils.isEmpty(GetStringFromConfig("miAppKey", ""));
    }


    /**
     * Checks only whether the class can be loaded; no config is read.
     */
    public static boolean hasOPPOPay() {
        try {
            Class.forName("com.games.gp.sdks.pay.OPPOPay");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when Mi pay is absent and the channel id equals "9000000", ignoring case. When Mi
     * pay is present, the channel id is never read.
     */
    public static boolean requestGooglePlayApp(Context context) {

        boolean hasXiaomiPay = hasMiPay();
        if (!hasXiaomiPay) {
            String channelId = Utils.getChannelId(context);
            return "9000000".equalsIgnoreCase(channelId);
        }
        return false;
    }

    public static boolean hasGPPay() {
        return !TextUtils.isEmpty(GetStringFromConfig("googlePayId", ""));
    }

    /**
     * Both Exception and Error are caught, and either one gives false.
     */
    public static boolean isFcm(Context context) {
        try {
            String projectId = Utils.getString(context, "project_id", "");
            return !"".equals(projectId);
        } catch (Exception e) {
            Logger.e("isFcm>> Excep");
        } catch (Error e) {
            Logger.e("isFcm>> Error");
        }

        return false;
    }

    public static String getGPPublickKey() {
        return GetStringFromConfig("googlePayId", "");
    }

    public static String getAppGuid() {
        return GetStringFromConfig("kochava_appguid", "");
    }

    /**
     * Uses the current activity as the context for the asset read.
     */
    public static String GetStringFromConfig(String key, String defaultValue) {
        return GetStringFromConfig(GlobalHelper.getmCurrentActivity(), key, defaultValue);
    }

    public static String getGPPublicKey() {
        return getGPPublickKey();
    }


    /**
     * Filled once by loadCha. Keys and values are trimmed, so " a = b " is stored as "a" -> "b".
     */
    private static HashMap<String, String> cache = new HashMap<>();

    /**
     * Falls back to defaultValue only when the key is absent or loading throws. A key that is
     * present with an empty value returns the empty string.
     */
    public static String GetStringFromConfig(Context context, String key, String defaultValue) {
        String value = defaultValue;
        try {
            loadCha(context);
            if (cache.containsKey(key)) {
                value = cache.get(key);
            }
            Logger.d(key + " >>>> " + value);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return value;
    }

    /**
     * Returns an empty string on any read or decode failure. The stream is closed in finally
     * whether or not the read succeeds.
     */
    public static String loadDefaultAdConfig() {
        String name = "adDefaultConfig";
        String ret = "";
        InputStream is = null;
        try {
            is = GlobalHelper.getmCurrentActivity().getAssets().open(name);
            String ciphertext = FileUtil.read(is);
            // the first 5 characters are a header, the rest is the encrypted content
            ret = FileUtil.readEncrypt(ciphertext.substring(5), -65537);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Loads only while the cache is empty. If the asset is missing, fails to decode or holds no
     * entries, the cache stays empty and every later lookup tries again. A failure on one entry
     * skips only that entry.
     */
    public static void loadCha(Context context) {
        if (cache.size() <= 0) {
            try {
                Properties properties = new Properties();
                InputStream in = context.getAssets().open("cha.chg");

                String ciphertext = FileUtil.read(in);
                // Uses the same five-character header skip and decode call as loadDefaultAdConfig.
                String plainText = FileUtil.readEncrypt(ciphertext.substring(5), -65537);


                InputStream in_withcode = new ByteArrayInputStream(plainText.getBytes("UTF-8"));
                // The decoded text is read as a properties file of key=value lines.
                properties.load(in_withcode);
                in_withcode.close();

                Enumeration<?> propertyNames = properties.propertyNames();
                if ((propertyNames != null) && propertyNames.hasMoreElements()) {
                    while (propertyNames.hasMoreElements()) {
                        String strKey = "";
                        try {
                            strKey = propertyNames.nextElement().toString();
                            String strValue = properties.getProperty(strKey, "");

                            cache.put(strKey.trim(), strValue.trim());
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set either by InitSp from a given context or lazily by getAdSpf from the current activity.
     * Both open the same file, so the source does not change the data.
     */
    private static SharedPreferences adSpf = null;

    private static SharedPreferences getAdSpf() {
        if (adSpf == null) {
            adSpf = GlobalHelper.getmCurrentActivity().getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
        }

        return adSpf;
    }

    /**
     * Lets a caller supply a context before an activity is current. Does nothing once the
     * preferences are already set.
     */
    public static void InitSp(Context context) {
        if (adSpf == null) {
            adSpf = context.getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
        }
    }

    /**
     * apply() writes in the background, and any exception is swallowed, so a failed write is
     * silent.
     */
    public static void SetIntToSp(String key, int value) {
        try {
            adSpf = getAdSpf();
            if (adSpf != null) {
                SharedPreferences.Editor editor = adSpf.edit();
                editor.putInt(key, value);
                editor.apply();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns the default when the preferences cannot be obtained or the read throws, for example
     * when the key holds a value that is not an int.
     */
    public static int GetIntFromSp(String key, int defaultValue) {
        int val = defaultValue;
        try {
            adSpf = getAdSpf();

            if (adSpf != null) {
                val = adSpf.getInt(key, defaultValue);
            }
        } catch (Exception e) {

        }
        return val;

    }

    public static void SetStringToSp(String key, String value) {
        try {
            adSpf = getAdSpf();
            if (adSpf != null) {
                SharedPreferences.Editor editor = adSpf.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the int accessors, this has no try, so any exception goes to the caller.
     */
    public static String GetStringFromSp(String key, String defaultValue) {

        adSpf = getAdSpf();

        if (adSpf != null) {
            return adSpf.getString(key, defaultValue);
        }
        return defaultValue;

    }

    private final static String GAME_TIMES_KEY = "__sdk_game_times__key__";

    /**
     * Still true after the first addGameTimes call: 0 before any call, 1 after one, and false only
     * from 2.
     */
    public static boolean isFirstGame() {
        int times = GetIntFromSp(GAME_TIMES_KEY, 0);
        return times <= 1;
    }

    /**
     * The read and the write are separate preference calls, so two threads calling at once can add
     * only one between them.
     */
    public static void addGameTimes() {
        int times = GetIntFromSp(GAME_TIMES_KEY, 0);
        times += 1;
        SetIntToSp(GAME_TIMES_KEY, times);
    }

    /**
     * When nothing is stored, the default is the current time, formatted and then parsed back, so
     * it has second precision. A stored string that fails to parse also gives the current time.
     */
    public static Date getFirstEnterTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeString = GetStringFromSp("__sdk_first_enter_game_time__", format.format(new Date()));
        Date enterTime = null;
        try {
            enterTime = format.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            enterTime = new Date();
        }

        return enterTime;
    }

    /**
     * Writes only while the stored value is empty, so the time of the first call stays fixed.
     */
    public static void setFirstEnter() {
        String key = "__sdk_first_enter_game_time__";
        String timeString = GetStringFromSp(key, "");
        if ("".equalsIgnoreCase(timeString)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SetStringToSp(key, format.format(new Date()));
        }
    }
}
