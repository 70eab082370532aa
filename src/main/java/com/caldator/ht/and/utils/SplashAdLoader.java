/*
 * Shows a locally cached splash advertisement in a web view for a set number of seconds and
 * refreshes that cache in the background. The ad list JSON and the staying duration are kept in
 * shared preferences. loadSplashAd parses the saved list, picks the ad whose time window covers
 * now or else a fallback, and loads its unpacked index.html. DownloadAdFilesTask fetches the
 * current list, deletes the cached ad folders, downloads and unzips each zip, and saves the new
 * list only if every download succeeded. Both paths name an ad's folder as the prefix plus the
 * zip's base name, under the app's files directory.
 */
package com.caldator.ht.and.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.caldator.ht.and.R;
import com.caldator.ht.and.view.WebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdLoader {

    private static final String SPLASH_AD_API_URL = Config.BASE_URL + "/api/advertise";
    private static final String SPLASH_AD_FOLDER_PREFIX = "splash_ad_";
    private static final int DEFAULT_STAYING_DURATION_SEC = 5;
    private static final String TAG = "SplashAdLoader";

    private WebView mSplashAdWebView;
    private ViewGroup mSplashAdContainer;

    private Activity mActivity;
    private Handler mHandler;
    /**
     * Raw JSON of the ad list saved in preferences, or "" if none was saved. It is compared with
     * fresh API data to decide whether to download again.
     */
    private String mSavedAdFiles;
    /**
     * Starts from the saved value; parseAdFolder overwrites it with the chosen ad's stime, and
     * loadSplashAdFromLocal sets it to 0 when the ad's page is missing.
     */
    private int mAdPostDurationInSecond;
    /**
     * Set true by hideAdViews, whether or not an ad was ever displayed; isAdShown reports it.
     */
    private boolean mIsAdShown;

    private String mSplashAdFolderBasePath;

    public SplashAdLoader(Activity activity, ViewGroup splashAdContainer) {
        mActivity = activity;
        mSplashAdContainer = splashAdContainer;
        // The preferences file name and keys must match those written by saveParsedResult.
        SharedPreferences preferences = mActivity.getSharedPreferences("ht__shard_prefs", Context
                .MODE_PRIVATE);
        mSavedAdFiles = preferences.getString("shard_prefs_splash_ad_files_api", "");
        mAdPostDurationInSecond = preferences.getInt("shard_prefs_splash_ad_staying_duration",
                DEFAULT_STAYING_DURATION_SEC);
        mIsAdShown = false;
        // The trailing slash lets folder names be appended directly to this path.
        mSplashAdFolderBasePath = mActivity.getFilesDir().getAbsolutePath() + "/";
        mHandler = new Handler();
        mSplashAdWebView = (WebView) mSplashAdContainer.findViewById(R.id.splash_ad_web_view);
        mSplashAdWebView.setVerticalScrollbarOverlay(false);
        mSplashAdWebView.setVerticalScrollBarEnabled(false);
        // Swallow move events so the ad page cannot be scrolled.
        mSplashAdWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * The displayed ad comes only from data saved earlier, so a list downloaded by this call takes
     * effect on a later call. downloadFlag only controls the background refresh.
     */
    public void loadSplashAd(boolean downloadFlag) {
        Log.i("HT.AND", "load splash ad, should download(" + downloadFlag + ").");
        try {
            boolean loadSplashAdFlag = false;
            if (mSavedAdFiles != null && !"".equals(mSavedAdFiles)) {
                Log.i(TAG, "has saved ad file.");
                JSONObject jsonData = new JSONObject(mSavedAdFiles);
                String zipFile = parseAdFolder(jsonData);
                if (zipFile != null && !"".equals(zipFile)) {
                    Log.i(TAG, "ad data is valid.");
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mSplashAdContainer.setVisibility(View.VISIBLE);
                    // Derives the folder name from the zip path. For "ads/spring.zip", the start
                    // is 3 and the end is 14 - 4 = 10, so substring(4, 10) is "spring" and the
                    // folder is "splash_ad_spring".
                    int fileNameStartPos = zipFile.lastIndexOf('/');
                    int fileNameEndPos = zipFile.length() - ".zip".length();
                    loadSplashAdFlag = true;
                    loadSplashAdFromLocal(SPLASH_AD_FOLDER_PREFIX + zipFile.substring(fileNameStartPos + 1,
                            fileNameEndPos));
                } else {
                    Log.i(TAG, "ad data is invalid.");
                }
            }

            // With no usable ad, the container is hidden at once.
            if (!loadSplashAdFlag) {
                hideAdViews();
            }

            // Refreshes only with network access and the flag set. The thread pool executor keeps
            // this task from queueing behind other AsyncTasks.
            if (ConnectionUtils.isNetworkAvailable(mActivity) && downloadFlag) {
                new DownloadAdFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (JSONException e) {
            Log.e(TAG, "error occurred while parsing json result. " + e.getMessage());
            hideAdViews();
        }
    }

    /**
     * Loading about:blank drops the ad page before the container is hidden; repeated calls only
     * repeat this.
     */
    public void hideAdViews() {
        mIsAdShown = true;
        if (mSplashAdContainer != null) {
            mSplashAdWebView.loadUrl("about:blank");
            mSplashAdContainer.setVisibility(View.GONE);
        }
    }

    public boolean isAdShown() {
        return mIsAdShown;
    }

    /**
     * If index.html is missing, the duration becomes 0 and the hide runs on the next pass of the
     * message loop. The fullscreen flag that loadSplashAd set is cleared only in this runnable.
     */
    private void loadSplashAdFromLocal(String folderName) {
        File indexFile = new File(mSplashAdFolderBasePath + folderName + "/index.html");
        if (indexFile.exists()) {
            mSplashAdWebView.loadPath("file://" + indexFile.getAbsolutePath());
        } else {
            mAdPostDurationInSecond = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAdViews();
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }, mAdPostDurationInSecond * 1000);
    }

    /**
     * Reads the top-level stime, falling back to 5 seconds.
     */
    private int parseAdStayingDuration(JSONObject jsonAdData) {
        return jsonAdData.optInt("stime", DEFAULT_STAYING_DURATION_SEC);
    }

    /**
     * Walks ads in the key order of the JSONObject. The first time_type "1" ad with a [start, end]
     * pair covering now wins; otherwise it falls back to the first time_type "2" ad. Returns null
     * when neither exists.
     */
    private String parseAdFolder(JSONObject jsonAdData) throws JSONException {

        String ret = null;
        if (jsonAdData != null && jsonAdData.has("ad_list")) {
            // The year-first, zero-padded format makes string compareTo agree with time order.
            // Both window ends are inclusive.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strNow = dateFormat.format(Calendar.getInstance().getTime());
            String urlOfTimeType2 = null;
            JSONObject jsonAdList = jsonAdData.getJSONObject("ad_list");
            Iterator<String> iter = jsonAdList.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject jsonAd = jsonAdList.getJSONObject(key);
                String timeType = jsonAd.getString("time_type");
                if (timeType.equals("1")) {
                    JSONArray jsonTimeArray = jsonAd.getJSONArray("time");
                    for (int i = 0, count = jsonTimeArray.length(); i < count; i++) {
                        JSONArray jsonTimePair = jsonTimeArray.getJSONArray(i);
                        String startTime = jsonTimePair.getString(0);
                        String endTime = jsonTimePair.getString(1);
                        if (startTime.compareTo(strNow) <= 0 && endTime.compareTo(strNow) >= 0) {
                            ret = jsonAd.getString("zip_file");
                            // A type "2" ad seen earlier may already have changed the duration, so
                            // a matched type "1" ad without stime inherits that value.
                            mAdPostDurationInSecond = jsonAd.optInt("stime", mAdPostDurationInSecond);
                            break;
                        }
                    }
                    if (ret != null && !ret.equals("")) {
                        break;
                    }
                } else if (timeType.equals("2") && urlOfTimeType2 == null) {
                    urlOfTimeType2 = jsonAd.getString("zip_file");
                    mAdPostDurationInSecond = jsonAd.optInt("stime", mAdPostDurationInSecond);
                }
            }
            if (ret == null || ret.equals("")) {
                if (urlOfTimeType2 != null && !urlOfTimeType2.equals("")) {
                    ret = urlOfTimeType2;
                }
            }
        }

        return ret;
    }

    /**
     * Deletes every prefixed entry in the files directory, not only the folders listed in the old
     * data.
     */
    private void removeOldAdFiles() {
        File baseFolder = new File(mSplashAdFolderBasePath);
        for (String filename : baseFolder.list()) {
            if (filename.startsWith(SPLASH_AD_FOLDER_PREFIX)) {
                deleteAdFilesInFolder(filename);
            }
        }
    }

    /**
     * Recursion passes a path relative to the base folder. Each folder is deleted after its
     * contents because File.delete fails on a non-empty directory.
     */
    private void deleteAdFilesInFolder(String folderName) {
        if (folderName != null) {
            File adFolder = new File(mSplashAdFolderBasePath + folderName);
            if (adFolder.exists()) {
                for (String filename : adFolder.list()) {
                    File file = new File(mSplashAdFolderBasePath + folderName + "/" + filename);
                    if (file.isDirectory()) {
                        deleteAdFilesInFolder(folderName + "/" + filename);
                    } else {
                        file.delete();
                    }
                }
                adFolder.delete();
            }
        }
    }

    /**
     * Returns the target folder path on success and null otherwise; a URL without the .zip suffix
     * is refused.
     */
    private String saveAdFiles(String remoteUrl, String unzipTargetFolderPath) {
        String savedFolderPath = null;
        if (remoteUrl != null && !remoteUrl.equals("") && remoteUrl.endsWith(".zip")) {
            File unzipTargetFolder = new File(unzipTargetFolderPath);

            // The do-while(false) lets a break leave this block early.
            do {
                // mkdirs returns false when the folder already exists, and that folder is accepted
                // as already saved without downloading. A folder that cannot be created gives
                // null.
                if (!unzipTargetFolder.mkdirs()) {
                    if (unzipTargetFolder.exists()) {
                        savedFolderPath = unzipTargetFolderPath;
                    }
                    break;
                }

                BufferedOutputStream outputStream = null;
                ZipInputStream zipInputStream = null;
                try {
                    URL unzipTargetUrl = new URL(remoteUrl);
                    URLConnection conn = unzipTargetUrl.openConnection();
                    conn.setConnectTimeout(10000);
                    // Allows 10 s to connect and 30 minutes (1800000 ms) for reading the download.
                    conn.setReadTimeout(1800000);
                    InputStream inputStream = conn.getInputStream();
                    zipInputStream = new ZipInputStream(inputStream);

                    ZipEntry zipEntry = zipInputStream.getNextEntry();
                    while (zipEntry != null) {
                        // Resolved before writing, so an entry escaping the folder throws
                        // IOException and the whole extraction returns null.
                        File entryFile = resolveZipEntryFile(unzipTargetFolder, zipEntry.getName());
                        if (!zipEntry.isDirectory()) {
                            outputStream = new BufferedOutputStream(new FileOutputStream(entryFile), 2048);
                            byte readBuffer[] = new byte[2048];
                            int readCount = -1;
                            // Copies in 2 KB chunks until read returns -1 at the end of the entry.
                            while ((readCount = zipInputStream.read(readBuffer, 0, 2048)) != -1) {
                                outputStream.write(readBuffer, 0, readCount);
                            }
                            zipInputStream.closeEntry();
                            outputStream.flush();
                            outputStream.close();
                        } else {
                            entryFile.mkdirs();
                        }
                        zipEntry = zipInputStream.getNextEntry();
                    }
                    zipInputStream.close();
                    savedFolderPath = unzipTargetFolderPath;
                } catch (MalformedURLException e) {
                    Log.e(TAG, "error while downloading zip file: " + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "error while downloading zip file: " + e.getMessage());
                } finally {
                    // Closes whatever an exception left open; errors while closing are ignored.
                    try {
                        if (outputStream != null) outputStream.close();
                        if (zipInputStream != null) zipInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            } while (false);
        }
        return savedFolderPath;
    }

    /**
     * Canonical paths resolve ".." and links, so entry "../x" under folder F lands outside F and
     * is rejected. Appending the separator keeps a sibling such as "F2" from passing as inside
     * "F".
     */
    private File resolveZipEntryFile(File targetFolder, String entryName) throws IOException {
        File entryFile = new File(targetFolder, entryName);
        String folderPath = targetFolder.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        if (!entryPath.equals(folderPath) && !entryPath.startsWith(folderPath + File.separator)) {
            throw new IOException("zip entry is outside of the target folder: " + entryName);
        }
        return entryFile;
    }

    /**
     * commit writes synchronously, which is acceptable here because it is called from the
     * background task. The keys match those read in the constructor.
     */
    private void saveParsedResult(int duration, String apiDetail) {
        SharedPreferences preferences = mActivity.getSharedPreferences("ht__shard_prefs", Context
                .MODE_PRIVATE);
        preferences.edit().putInt("shard_prefs_splash_ad_staying_duration", duration)
                .putString("shard_prefs_splash_ad_files_api", apiDetail).commit();
    }

    /**
     * Runs off the main thread: it fetches the ad list, compares it with the saved one, and
     * replaces the cache when they differ.
     */
    private class DownloadAdFilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject jsonResult = ConnectionUtils.fetchJsonObjectByRequestingUrl(SPLASH_AD_API_URL);
            // Only code 100000 with a "data" object counts as a usable answer; anything else is
            // logged as empty.
            if (jsonResult != null && jsonResult.optInt("code", 0) == 100000 && jsonResult.has("data")) {
                JSONObject jsonAdData;
                try {
                    jsonAdData = jsonResult.getJSONObject("data");

                    String adDataFiles = jsonAdData.toString();
                    // The duration saved is the top-level stime of the new data, not any single
                    // ad's value.
                    int duration = parseAdStayingDuration(jsonAdData);

                    // Compares against the string loaded in the constructor; identical data leaves
                    // the cache untouched.
                    if (!"".equals(adDataFiles) && !mSavedAdFiles.equals(adDataFiles)) {
                        Log.i(TAG, "ad api data is modified.");
                        // Every cached ad folder is deleted before any new download starts.
                        removeOldAdFiles();
                        JSONObject jsonAdList = jsonAdData.getJSONObject("ad_list");
                        Iterator<String> iter = jsonAdList.keys();
                        boolean hasFailures = false;
                        while (iter.hasNext()) {
                            String key = iter.next();
                            JSONObject jsonAd = jsonAdList.getJSONObject(key);
                            String zipFile = jsonAd.getString("zip_file");
                            int fileNameStartPos = zipFile.lastIndexOf('/');
                            // saveAdFiles refuses a name without the suffix, so it is cut only when there.
                            int fileNameEndPos = zipFile.length() - (zipFile.endsWith(".zip") ? ".zip".length() : 0);
                            String unzipTargetFolderPath = mSplashAdFolderBasePath +
                                    SPLASH_AD_FOLDER_PREFIX +
                                    zipFile.substring(fileNameStartPos + 1, fileNameEndPos);
                            Log.i(TAG, "DownloadAdFiles.doing(): going to save files to folder: " +
                                    unzipTargetFolderPath);
                            String adFilesSavedFolder = saveAdFiles(zipFile, unzipTargetFolderPath);
                            if (adFilesSavedFolder == null) {
                                hasFailures = true;
                                // The first failed download stops the rest, and the new list is
                                // not saved. The stored data still differs from the API on the
                                // next run, so the download is tried again.
                                break;
                            } else {
                                Log.i(TAG, "DownloadAdFiles.doing(): result of saving: " + adFilesSavedFolder);
                            }
                        }
                        if (!hasFailures) {
                            saveParsedResult(duration, adDataFiles);
                        }
                        return null;
                    } else {
                        Log.i(TAG, "same ad api data.");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "error occurred while parsing json result. " + e.getMessage());
                }
            } else {
                Log.i(TAG, "ad api data is empty.");
            }
            return null;
        }
    }
}
