/*
 * InitAd and InitVideo run on the shared ThreadPool: they ask ADNet for the list, choose an entry
 * with pick and download its media through fetch. Only on success do they store it in the static
 * fields and call the listener, on that pool thread. ShowAd and ShowVideo later read those fields
 * on the main thread, wrap the media in a view whose tap goes through open, and lay it over the
 * game with cover. One ad and one video are held at a time, shared by all callers.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.games.gp.sdks.Constants;
import com.games.gp.sdks.FileUtil;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Sysgetter;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.Utils;
import com.games.gp.sdks.account.ImageDownloader;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.net.ADNet;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The maker's own ad channel: it promotes the maker's other games. The server's list
 * ({"data":[{"pkg","pic" or "video","url"}]}) gives the first game not installed here; its
 * picture or video is fetched, then shown full screen over the game with a close button, and a
 * tap opens its url.
 */
public class MobiGame {

    /**
     * Each InitAd ends in OnAdReady, OnNoFill or ImageNotLoaded, or in OnAdFail when anything
     * throws; the Show callbacks follow user actions on the main thread.
     */
    public interface MobiAdListener {
        void OnAdReady();

        void OnAdFail(String error);

        void OnNoFill();

        void OnAdStart();

        void OnAdClose();

        void OnAdClick();

        void ImageNotLoaded();
    }

    /**
     * On close, OnVideoEnd(true) comes before OnVideoClose unless playback has already ended with
     * OnVideoEnd(false).
     */
    public interface MobiVideoListener {
        void OnVideoReady();

        void OnVideoFail(String error);

        void OnNoFill();

        void OnVideoStart();

        void OnVideoClose();

        void OnVideoClick();

        void OnVideoEnd(boolean skip);
    }

    /**
     * A non-null mAdListener marks a loaded ad; a successful InitAd writes all three fields
     * together, and ShowAd does not clear them, so the same ad can be shown again.
     */
    private static MobiAdListener mAdListener = null;
    private static Bitmap mAdPic = null;
    private static String mAdUrl = "";

    private static MobiVideoListener mVideoListener = null;
    /**
     * Absolute path of the downloaded video, null until InitVideo succeeds.
     */
    private static String mVideoPath = null;
    private static String mVideoUrl = "";

    public static void InitAd(final boolean horizontal, final MobiAdListener listener) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-JSON answer throws here and ends in OnAdFail.
                    JSONObject ad = pick(ADNet.getInstance().LoadGMGAd(horizontal));
                    if (ad == null) {
                        listener.OnNoFill();
                        return;
                    }
                    // getString throws when the entry has no "pic", which leads to OnAdFail; a
                    // null bitmap, as after a failed download, leads to ImageNotLoaded.
                    Bitmap pic = new ImageDownloader(AdSDKApi.GetContext()).getLocalPic(fetch(ad.getString("pic")));
                    if (pic == null) {
                        listener.ImageNotLoaded();
                        return;
                    }
                    // The fields change only once the picture is in hand, so a failed reload keeps
                    // the previous ad.
                    mAdListener = listener;
                    mAdPic = pic;
                    mAdUrl = ad.optString("url");
                    // Runs on the pool thread, not the main thread.
                    listener.OnAdReady();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.OnAdFail("" + e);
                }
            }
        });
    }

    public static void InitVideo(final boolean horizontal, final MobiVideoListener listener) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject ad = pick(ADNet.getInstance().GetGMGInfo(horizontal));
                    if (ad == null) {
                        listener.OnNoFill();
                        return;
                    }
                    // fetch does not report failure, so the file's presence decides success.
                    File file = new File(fetch(ad.getString("video")));
                    if (!file.exists()) {
                        listener.OnVideoFail("download error");
                        return;
                    }
                    mVideoListener = listener;
                    mVideoPath = file.getAbsolutePath();
                    mVideoUrl = ad.optString("url");
                    listener.OnVideoReady();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.OnVideoFail("" + e);
                }
            }
        });
    }

    /**
     * Downloads url into the ad picture folder; returns the file's path (no file there if it
     * failed).
     */
    private static String fetch(String url) {
        // The returned path is dir plus the name FileUtil derives from url, and it is built the
        // same way whether or not the download worked.
        String dir = Sysgetter.getPath(Constants.PATH_AD_PIC);
        new ImageDownloader(AdSDKApi.GetContext()).downloadFile(dir, url);
        return dir + FileUtil.getFileNameFromDownloadUrl(url);
    }

    /**
     * The first ad of the server's answer whose game is not installed here; null for none. An
     * answer that is no JSON (the server unreachable) throws.
     */
    private static JSONObject pick(String ret) throws Exception {
        JSONArray data = new JSONObject(ret).optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject ad = data.getJSONObject(i);
            // An entry without "pkg" checks the empty name, which no package has, so it counts as
            // not installed and is picked.
            if (!Utils.isInstall(AdSDKApi.GetContext(), ad.optString("pkg"))) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Builds views, so it must run on the main thread, after OnAdReady.
     */
    public static void ShowAd() {
        final MobiAdListener listener = mAdListener;
        if (listener == null) {
            Logger.e("MobiGame ShowAd: no ad loaded");
            return;
        }
        ImageView image = new ImageView(AdSDKApi.GetContext());
        image.setImageBitmap(mAdPic);
        open(image, mAdUrl, new Runnable() {
            @Override
            public void run() {
                listener.OnAdClick();
            }
        });
        cover(image, new Runnable() {
            @Override
            public void run() {
                listener.OnAdClose();
            }
        });
        // OnAdStart comes only after the overlay is attached.
        listener.OnAdStart();
    }

    public static void ShowVideo() {
        final MobiVideoListener listener = mVideoListener;
        if (listener == null) {
            Logger.e("MobiGame ShowVideo: no video loaded");
            return;
        }
        // A one-slot array, because the anonymous listeners below can capture only effectively
        // final locals yet must share this flag.
        final boolean[] ended = {false};
        VideoView video = new VideoView(AdSDKApi.GetContext());
        video.setVideoPath(mVideoPath);
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ended[0] = true;
                listener.OnVideoEnd(false);
            }
        });
        open(video, mVideoUrl, new Runnable() {
            @Override
            public void run() {
                listener.OnVideoClick();
            }
        });
        cover(video, new Runnable() {
            @Override
            public void run() {
                // 播放结束前关闭即为跳过
                if (!ended[0]) {
                    listener.OnVideoEnd(true);
                }
                listener.OnVideoClose();
            }
        });
        // Playback starts only once the view sits in the overlay.
        video.start();
        listener.OnVideoStart();
    }

    /**
     * A tap on the view reports the click and opens the promoted game's url.
     */
    private static void open(View view, final String url, final Runnable onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported first, so it counts even when no app can open url and
                // startActivity throws.
                onClick.run();
                try {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lays the content full screen over the game, with a "Close" button that takes it away and
     * then runs onClose.
     */
    private static void cover(View content, final Runnable onClose) {
        Activity activity = AdSDKApi.GetContext();
        final FrameLayout layout = new FrameLayout(activity);
        // The black background fills any area the content leaves empty, such as the margins around
        // a picture of another shape.
        layout.setBackgroundColor(Color.BLACK);
        // 挡住下面游戏的触摸
        layout.setClickable(true);
        // Content is added first, so the close button added after it is drawn on top.
        layout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                // onClose runs only after the overlay is gone, so listeners are notified with the
                // game visible again.
                onClose.run();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // addContentView places the overlay above the activity's existing content, covering the
        // whole screen.
        activity.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
