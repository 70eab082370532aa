/*
 * Checks for a newer app version. checkUpdate fetches /api/version without cache and accepts the
 * answer only when its code is 100000. It then compares data.version with the installed
 * versionName and, if newer, shows a dialog whose confirm button opens data.url. Bad JSON or a
 * missing package is logged, and the check ends without a dialog.
 */
package com.caldator.ht.and.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.caldator.ht.and.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest version and offers it when it is newer than the installed one.
 */
public class AppUpdater {
    private static final String TAG = "AppUpdater";

    public void checkUpdate(final Activity activity) {
        APIClient.getNoCache("/api/version", null, new APIClientResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any other code, or none (optInt gives 0), means there is no usable update
                    // data.
                    if (json.optInt("code") != 100000) {
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    String installed = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName;
                    if (isNewer(data.getString("version"), installed)) {
                        showUpdateDialog(activity, data.getString("version"), data.getString("url"));
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "bad version answer: " + response);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "can not find version name.");
                }
            }
        });
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static boolean isNewer(String remote, String installed) {
        String[] r = remote.split("\\.");
        // A null installed version reads as "", one part that counts as 0.
        String[] l = (installed == null ? "" : installed).split("\\.");
        // Example: remote "1.10" against installed "1.9" gives 10 > 9, so true. "2.0" against "2"
        // ties at 2 and then at 0, so false.
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int rv = i < r.length ? parsePart(r[i]) : 0;
            int lv = i < l.length ? parsePart(l[i]) : 0;
            if (rv != lv) {
                return rv > lv;
            }
        }
        return false;
    }

    private static int parsePart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part such as "1-beta" is not a number and counts as 0.
            return 0;
        }
    }

    private void showUpdateDialog(final Activity activity, String version, final String url) {
        // The answer comes back after the request, so the activity may be closing by then, and no
        // dialog is shown on a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ht_update_tittle)
                .setMessage(activity.getString(R.string.ht_update_message, version))
                .setPositiveButton(R.string.ht_update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the url with whichever app handles ACTION_VIEW for it; cancel has
                        // no listener and only dismisses.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.ht_update_cancel, null)
                .show();
    }
}
