/*
 * Reads and writes long values in private SharedPreferences opened lazily from the current
 * activity. A missing key or any error while reading yields 0, and write errors are printed and
 * ignored.
 */
package com.games.gp.sdks.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.games.gp.sdks.GlobalHelper;

class Saver {
    private static SharedPreferences sp;
    private static SharedPreferences getSP(){
        if(sp==null){
            // Opened once from whichever activity is current at first use and reused after that.
            sp = GlobalHelper.getmCurrentActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        }
        return sp;
    }

    static long getLong(String key){
        try{
            return getSP().getLong(key, 0);
        } catch (Throwable t){
            t.printStackTrace();
        }

        return  0;
    }

    static void saveLong(String key, long value){
        try {
            getSP().edit().putLong(key, value).apply();
        }
        catch (Throwable t){
            t.printStackTrace();
        }
    }
}
