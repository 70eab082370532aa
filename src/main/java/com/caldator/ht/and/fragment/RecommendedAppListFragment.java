/*
 * Fetches a JSON list of recommended apps and downloads each app's icon in parallel. When the last
 * download completes, it fills a grid with clickable cells sized to the screen width. The fetch
 * task's onPostExecute adds each image URL to a shared pending list under mLock, then starts one
 * icon task per item. Each icon task removes its URL when done, and the task that empties the list
 * builds the grid and stops the loading indicator. Items whose icon failed to decode get no cell,
 * and tapping a cell opens its link when some activity can handle it.
 */
package com.caldator.ht.and.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldator.ht.and.R;
import com.caldator.ht.and.activity.ProfileActivity;
import com.caldator.ht.and.datasource.RecommendedAppItem;
import com.caldator.ht.and.utils.Config;
import com.caldator.ht.and.utils.ConnectionUtils;
import com.caldator.ht.and.view.ImageLoadingIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedAppListFragment extends ProfileFragmentBase {

    private final static String TAG = "RecommendedAppListFragment";

    public static RecommendedAppListFragment newInstance() {
        return new RecommendedAppListFragment();
    }

    /**
     * Host activity, captured in onAttach and used for toasts and inflating cells.
     */
    private ProfileActivity mMainActivity;
    private ViewGroup mRecommendedAppListContainer;
    private ImageLoadingIndicator mRecommendedAppsLoadingIndicator;
    private List<RecommendedAppItem> mRecommendedAppList;
    /**
     * Image URLs whose download has not completed; it becomes empty only after every item's task
     * has finished. Duplicate URLs are added once per item and removed one occurrence at a time,
     * so the count still matches.
     */
    private LinkedList<String> mUnfinishedUrlList;
    /**
     * Guards mUnfinishedUrlList.
     */
    private final Object mLock = new Object();
    /**
     * Divisor for the cell width computed in onFinishDownloadingAppIcons.
     */
    private int mColumnsOfRecommendedAppGrid;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mMainActivity = (ProfileActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommended_app_list, container, false);

        mColumnsOfRecommendedAppGrid = getResources().getInteger(R.integer.setting_recommended_app_grid_column_count);

        // Created before the fetch starts so the fetch task's onPostExecute has a list to add to.
        mUnfinishedUrlList = new LinkedList<String>();
        mRecommendedAppListContainer = (ViewGroup)view.findViewById(R.id.recommended_app_list_container);
        mRecommendedAppsLoadingIndicator = (ImageLoadingIndicator)view.findViewById(R.id.recommended_app_list_loading_indicator);

        FetchRecommendedAppsTask task = new FetchRecommendedAppsTask();
        // The thread-pool executor keeps this fetch from queuing behind other AsyncTasks on the
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    /**
     * Runs on the background thread and replaces mRecommendedAppList. Every element of data.frag
     * must carry string img_url and img_outlink, or getString throws and the whole fetch counts as
     * failed. The title is not read.
     */
    private void parseRecommendedApps(JSONObject jsonData) throws JSONException {
        JSONArray jsonRecommendedApps = jsonData.getJSONObject("data").getJSONArray("frag");

        int count = jsonRecommendedApps.length();
        mRecommendedAppList = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            JSONObject jsonRecommendedApp = jsonRecommendedApps.getJSONObject(i);
            RecommendedAppItem appItem = new RecommendedAppItem();

            appItem.mImageUrl = jsonRecommendedApp.getString("img_url");
            appItem.mLinkUrl = jsonRecommendedApp.getString("img_outlink");
            appItem.mPendingBitmap = null;

            mRecommendedAppList.add(appItem);
        }
    }

    private class FetchRecommendedAppsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground.
            mRecommendedAppsLoadingIndicator.startIndicating();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ret = false;
            // A null result skips parsing, leaving ret false.
            JSONObject jsonResult = ConnectionUtils.fetchJsonObjectByRequestingUrl(Config.RECOMMEND_BASE_URL);

            if (jsonResult != null) {
                try {
                    // Success requires the code string to equal "100000" and data to contain frag;
                    // anything else returns false and leads to the error toast.
                    if (jsonResult.getString("code").equals("100000") &&
                            jsonResult.getJSONObject("data").has("frag")) {
                        parseRecommendedApps(jsonResult);
                        ret = true;
                    }
                } catch (JSONException e) {
                    // Malformed response is reported as a failed fetch
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure no cells are built, so the indicator is stopped here.
            if (!result) {
                Toast.makeText(mMainActivity, R.string.indexed_list_activity_fetch_data_error_msg, Toast.LENGTH_SHORT).show();
                mRecommendedAppsLoadingIndicator.stopIndicating();
            } else {
                for (RecommendedAppItem item : mRecommendedAppList) {
                    synchronized(mLock) {
                        mUnfinishedUrlList.add(item.mImageUrl);
                    }

                    // One task per item, run in parallel on the thread pool. Because onPostExecute
                    // callbacks run on the main thread, no icon task can remove its URL before
                    // this loop has added them all.
                    AppIconDownloadTask downloadImageTask = new AppIconDownloadTask(item);
                    downloadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // With no apps no icon task ends the loading.
                if (mRecommendedAppList.isEmpty()) {
                    mRecommendedAppsLoadingIndicator.stopIndicating();
                }
            }
        }
    }

    /**
     * Downloads and decodes one item's image into mPendingBitmap, opening the URL twice: first to
     * read only the dimensions, then to decode a downsampled bitmap.
     */
    private class AppIconDownloadTask extends AsyncTask<Void, Void, Void> {
        private RecommendedAppItem mTargetAppItem;
        private final int TARGET_SCALE_DIMENSION = 100;

        private AppIconDownloadTask(RecommendedAppItem targetAppItem) {
            mTargetAppItem = targetAppItem;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                URL url = new URL(mTargetAppItem.mImageUrl);

                /* First decode with inJustDecodeBounds=true to check dimensions */
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills
                // outWidth and outHeight.
                options.inJustDecodeBounds = true;
                InputStream boundsStream = url.openStream();
                BitmapFactory.decodeStream(boundsStream, null, options);
                boundsStream.close();

                /* Set options */
                int scaledDimension = Math.min(options.outWidth, options.outHeight) / TARGET_SCALE_DIMENSION;
                // Example: a 450x300 image gives 300 / 100 = 3. An image whose shorter side is
                // under 100 px gives 0, which BitmapFactory treats as 1, meaning full size.
                options.inSampleSize = scaledDimension;
                options.inJustDecodeBounds = false;

                InputStream iconStream = url.openStream();
                // decodeStream returns null when the data cannot be decoded; such an item later
                // gets no grid cell.
                mTargetAppItem.mPendingBitmap = BitmapFactory.decodeStream(iconStream, null, options);
                iconStream.close();

            } catch (MalformedURLException e) {
                String msg = "AppIconDownloadTask" + ".doInBackground() " +
                        "MalformedURLException occured while create from URL:" + mTargetAppItem;
                Log.e(TAG, msg);
            } catch (IOException e) {
                ;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            synchronized(mLock) {
                // remove drops only the first matching occurrence.
                mUnfinishedUrlList.remove(mTargetAppItem.mImageUrl);

                // onPostExecute runs on the main thread, so completions are serialized and only
                // the last one sees an empty list and builds the grid.
                if (mUnfinishedUrlList.size() <= 0) {
                    onFinishDownloadingAppIcons();
                    mRecommendedAppsLoadingIndicator.stopIndicating();
                }
            }
        }
    }

    /**
     * Builds one grid cell per item that has a bitmap. It does nothing unless the fragment is
     * attached, since getResources needs a host. The caller stops the indicator either way.
     */
    private void onFinishDownloadingAppIcons() {
        if (isAdded()) {
            // NOTE: ugly hardcoded stuff here XD
            float paddingFromContainer = 72*2.0f*getResources().getDisplayMetrics().density;
            // Example: 1080 px screen width, 288 px padding and 3 columns give 792 / 3 = 264 px
            // per cell.
            int cellWidth = Math.round(
                    (getResources().getDisplayMetrics().widthPixels - paddingFromContainer) / mColumnsOfRecommendedAppGrid);

            for (int i = 0; i < mRecommendedAppList.size(); i++) {
                final RecommendedAppItem item = mRecommendedAppList.get(i);

                final ViewGroup appItemView = (ViewGroup) LayoutInflater.from(mMainActivity).inflate(
                        R.layout.recommended_app_item, mRecommendedAppListContainer, false);
                final ImageView appIconView = (ImageView) appItemView.findViewById(R.id.recommended_app_item_icon);

                if (item.mPendingBitmap != null) {
                    appIconView.setImageBitmap(item.mPendingBitmap);

                    // Keeps the bitmap's aspect ratio. The product and quotient are int
                    // arithmetic, so the fraction is truncated before Math.round: a 200x150 bitmap
                    // with cellWidth 264 gives 150 * 264 / 200 = 198.
                    int cellHeight = Math.round(item.mPendingBitmap.getHeight() * cellWidth / item.mPendingBitmap.getWidth());

                    // Drops the item's reference once the image view holds the bitmap.
                    item.mPendingBitmap = null;

                    // Inflating with the container as parent but without attaching gives the view
                    // the container's own LayoutParams type. The GridLayout.LayoutParams cast
                    // below relies on the container being a GridLayout.
                    mRecommendedAppListContainer.addView(appItemView);

                    appItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on items with a null or empty link do nothing.
                            if (!TextUtils.isEmpty(item.mLinkUrl)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.mLinkUrl));

                                if (getActivity() != null) {
                                    PackageManager packageManager = getActivity().getPackageManager();
                                    if (packageManager != null) {
                                        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
                                        // The intent starts only when at least one activity
                                        // resolves it, so startActivity never runs for a link
                                        // nothing can open.
                                        if (resInfo != null && !resInfo.isEmpty()) {
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    });

                    GridLayout.LayoutParams lp = (GridLayout.LayoutParams)appItemView.getLayoutParams();
                    lp.width = cellWidth;
                    lp.height = cellHeight;
                    // Applies the computed cell size and triggers a new layout pass.
                    appItemView.setLayoutParams(lp);
                }
            }
        }
    }
}
