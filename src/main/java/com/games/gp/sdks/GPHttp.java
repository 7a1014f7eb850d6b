/*
 * Posts JSON to a URL over HttpURLConnection and returns the body as a string, turning every
 * failure into an empty string so callers test only for "" and never catch.
 */
package com.games.gp.sdks;

import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class GPHttp {

    /**
     * With a key the JSON goes as the form field key=..., with an empty key it is the body itself.
     * Returns the response body, or "" on any failure.
     */
    public static String postString(String url, String key, JSONObject params) {
        HttpURLConnection conn = null;
        try {
            // A null params sends the empty object; with key "data" and params {"a":1} the body
            // becomes data=%7B%22a%22%3A1%7D, while without a key it is {"a":1} as is.
            String json = params == null ? "{}" : params.toString();
            String body = TextUtils.isEmpty(key) ? json : key + "=" + URLEncoder.encode(json, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", TextUtils.isEmpty(key)
                    ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            // Any status but 200 is treated as a failure and logged, 201 and 204 included.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e("post " + url + " >> " + conn.getResponseCode());
                return "";
            }
            return FileUtil.read(conn.getInputStream());
        } catch (Exception e) {
            Logger.e("post " + url + " >> " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
