/*
 * Builds a share chooser for the host activity: it finds installed apps that accept a send intent,
 * lists them in a grid dialog, and on a tap sends the stored title, description, URL and optional
 * image to the chosen app. queryTargetIntents must run before showListDialog, because it fills the
 * shared target list and the mail package list that the adapter, showListDialog and
 * startShareIntent all read. The WeChat chat and timeline targets go through the WeChat SDK as
 * webpage messages. Other targets get an ACTION_SEND intent whose text layout and MIME type depend
 * on whether the package handles mail. Grid icons load on background tasks, one per bound cell.
 */
package com.caldator.ht.and.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldator.ht.and.R;
import com.caldator.ht.and.utils.GATracker;
import com.caldator.ht.and.utils.URLRouter;
import com.caldator.ht.and.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the grid's item-click listener, so a tapped position indexes straight into
 * mResolveList.
 */
public class ShareListPageDialog implements AdapterView.OnItemClickListener {
    private static final String TAG = "SharePageDialog";

    /**
     * Used as both the width and the height when WeChat thumbnails are compressed.
     */
    private static final int THUMB_SIZE = 144;

    private Activity mActivity;
    private IWXAPI mWXApi;

    private List<ResolveInfo> mResolveList;  // 系统分享按钮集合
    /**
     * Lower-cased package names of apps that resolve a message/rfc822 send intent;
     * startShareIntent lower-cases the tapped package before looking it up here.
     */
    private List<String> mMailPackages;

    /**
     * Set by queryTargetIntents; when non-null it switches outgoing intents to image/jpeg, is
     * attached as EXTRA_STREAM, and its path is decoded for WeChat thumbnails.
     */
    private Uri mImageUri;
    /**
     * Set by showListDialog and read later, when the user picks a target.
     */
    private String mExtraTitle;
    private String mExtraText;
    private String mExtraUrl;

    private PackageManager mPm;
    /**
     * Launcher large-icon density and size: the size fixes the icon view dimensions in new grid
     * cells, and the density picks the drawable variant in getIcon.
     */
    private int mIconDpi;
    private int mIconSize;
    private AlertDialog mAlertDialog;
    private GridView mGrid;

    private ShareGridAdapter mAdapter;

    /**
     * Sets up the WeChat API, the dialog and the grid but leaves the target list empty, so the
     * dialog has nothing to show until queryTargetIntents runs.
     */
    public ShareListPageDialog(Activity activity) {
        ActivityManager am = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        this.mActivity = activity;

        mWXApi = WXAPIFactory.createWXAPI(this.mActivity, "YOUR_WECHAT_APP_ID");
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");

        // 获取系统分享列表项
        mResolveList = new ArrayList<ResolveInfo>();
        mMailPackages = new ArrayList<String>();

        mPm = mActivity.getPackageManager();
        mIconDpi = am.getLauncherLargeIconDensity();
        mIconSize = am.getLauncherLargeIconSize();

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_share_grid, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        dialogBuilder.setTitle(mActivity.getString(R.string.share_chooser_title));
        dialogBuilder.setView(view);
        mAlertDialog = dialogBuilder.create();

        mGrid = (GridView) view.findViewById(R.id.resolver_grid);
        mAdapter = new ShareGridAdapter(mActivity);
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(this);
        // Returning true consumes long presses, so a long press starts no share.
        mGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                return true;
            }
        });
    }

    /**
     * Replaces the target list with the activities that accept ACTION_SEND for text/plain, or for
     * image/jpeg when an image URI is given, because the second setType overwrites the first. It
     * may then append a WeChat timeline entry, sorts the list by label, and collects the
     * mail-capable packages. A null URI means text-only sharing.
     */
    public void queryTargetIntents(Uri imageUri) {
        this.mImageUri = imageUri;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain"); // 重置intent
        if (mImageUri != null) {
            shareIntent.setType("image/jpeg");
        }
        mResolveList = mPm.queryIntentActivities(shareIntent, 0);

        // 针对微信因为没有分享到朋友圈的问题
        addTimeLineForWeChat();

        // Sorting runs after addTimeLineForWeChat, so an appended timeline entry also lands in
        // label order.
        if (null != mResolveList && mResolveList.size() > 1) {
            ResolveInfo.DisplayNameComparator rComparator = new ResolveInfo.DisplayNameComparator(
                    mPm);
            Collections.sort(mResolveList, rComparator);
        }

        // 获取分享邮件列表
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        List<ResolveInfo> resInfo = mPm.queryIntentActivities(mailIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // Lower-casing here and in startShareIntent makes the lookup ignore case.
                mMailPackages.add(info.activityInfo.packageName.toLowerCase());
            }
        }
    }

    /**
     * Runs only when the installed WeChat reports an SDK support level at or above the threshold.
     * If the list holds WeChat's chat share activity but not its timeline activity, it queries
     * again with image/jpeg and appends the timeline activity, so both WeChat targets appear.
     */
    private void addTimeLineForWeChat() {
        if (mWXApi.getWXAppSupportAPI() >= 553779201) {
            boolean hasTencent = false;
            boolean hasTimeLine = false;

            for (ResolveInfo info : mResolveList) {
                if ("com.tencent.mm".equals(info.activityInfo.packageName)) {
                    if ("com.tencent.mm.ui.tools.ShareImgUI".equals(info.activityInfo.name)) {
                        hasTencent = true;
                    } else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(info.activityInfo.name)) {
                        hasTimeLine = true;
                    }
                }
            }

            // Example: a query that returned ShareImgUI but no ShareToTimeLineUI leaves hasTencent
            // true and hasTimeLine false, so the image query runs; if both are already present,
            // nothing is added.
            if (hasTencent && !hasTimeLine) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                List<ResolveInfo> resInfo = mPm.queryIntentActivities(shareIntent, 0);
                if (resInfo != null) {
                    for (ResolveInfo info : resInfo) {
                        if ("com.tencent.mm".equals(info.activityInfo.packageName)) {
                            if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(info.activityInfo.name)) {
                                mResolveList.add(info);
                                // Stopping at the first match keeps one query from adding the
                                // timeline entry twice.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the share payload, then branches on the target count. Zero shows a failure toast and
     * returns, one skips the dialog and shares straight to index 0, and more than one refreshes
     * the grid and shows the dialog. The payload is stored before the empty check, so it is kept
     * even when nothing is shown.
     */
    public void showListDialog(String title, String desc, String url) {
        this.mExtraTitle = title;
        this.mExtraText = desc;
        this.mExtraUrl = url;
        if (mResolveList == null || mResolveList.size() == 0) {
            Toast.makeText(mActivity, mActivity.getString(R.string.share_chooser_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (mResolveList.size() > 1) {
            // Makes the reused adapter re-read mResolveList, which queryTargetIntents may have
            // replaced with a new list object.
            mAdapter.notifyDataSetChanged();
            mGrid.invalidateViews();
            mAlertDialog.show();
        } else if (mResolveList.size() == 1) {
            // 如果只有一个分享渠道就直接跳转
            this.startShareIntent(0);
        }
    }

    /**
     * Dismisses only a showing dialog, so the single-target path, where the dialog never opened,
     * can call it too.
     */
    private void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startShareIntent(position);
    }

    /**
     * Logs the choice to analytics, then dispatches by target. com.sina.weibo gets title, text,
     * share-from tag and URL; the WeChat chat and timeline activities go through the SDK; mail
     * packages get a subject and a body; any other target gets a single text line. Entries without
     * activityInfo launch nothing and only close the dialog.
     */
    private void startShareIntent(int position) {
        ResolveInfo info = mResolveList.get(position);

        String packageName = info.activityInfo == null ? null : info.activityInfo.packageName;
        String activityName = info.activityInfo == null ? null : info.activityInfo.name;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain"); // 重置intent
        if (packageName != null) {

            // JSON failures are swallowed, so the tracking call still sends whatever fields were
            // added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("type", info.loadLabel(mPm));
                jsonObject.putOpt("package", packageName);
            } catch (JSONException e) {
            }
            GATracker.getInstance().logUIAction("share", jsonObject.toString());

            // Naming the exact activity means no system chooser appears; in the two WeChat
            // branches this intent is built but never started.
            shareIntent.setClassName(packageName, info.activityInfo.name);
            if (isWeiboPackage(packageName)) {
                shareToWeibo(shareIntent);
            } else if (isTencentFriends(packageName, activityName)) {
                shareToFriends();
            } else if (isTencentTimeLine(packageName, activityName)) {
                shareToTimeLine();
            } else if (isMailPackage(packageName.toLowerCase())) {
                // Mail body is "desc shareFrom url": text "A", share-from "B" and url "u" give "A
                // B u", while the title goes to EXTRA_SUBJECT.
                String str = String.format("%s %s %s",
                        mExtraText, URLRouter.getInstance().getShareFrom(), mExtraUrl);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mExtraTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT, str);
                shareIntent.setType("message/rfc822"); // 重置intent
                // 如果有图片,加上图片的访问权限标记
                if (mImageUri != null) {
                    // With an image, the receiving activity gets read access to the URI, and the
                    // type changes from message/rfc822 to image/jpeg.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mImageUri); // 添加图片
                }
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                mActivity.startActivity(shareIntent);
            } else {
                // Generic targets get "title desc url" as one EXTRA_TEXT string and no subject.
                String str = String.format("%s %s %s",
                        mExtraTitle, mExtraText, mExtraUrl);
                shareIntent.putExtra(Intent.EXTRA_TEXT, str);
                // 如果有图片
                if (mImageUri != null) {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, mImageUri); // 添加图片
                }
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                mActivity.startActivity(shareIntent);
            }
        }
        this.dismissDialog();
    }

    /**
     * Puts the share-from tag between description and URL; the image handling matches the other
     * intent branches.
     */
    private void shareToWeibo(Intent shareIntent) {
        String str = String.format("%s %s %s %s",
                mExtraTitle, mExtraText, URLRouter.getInstance().getShareFrom(), mExtraUrl);
        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
        if (mImageUri != null) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, mImageUri); // 添加图片
        }
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        mActivity.startActivity(shareIntent);
    }

    /**
     * Sends a webpage message to a WeChat chat; it differs from shareToTimeLine only in the scene.
     */
    private void shareToFriends() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = mExtraUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = mExtraTitle;
        mediaMessage.description = mExtraText;

        byte[] thumb = getShareImage();
        if (thumb != null && thumb.length > 0) {
            // 只附加小于32KB的缩略图
            if (thumb.length / 1024 < 32) {
                mediaMessage.thumbData = thumb;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    /**
     * Builds the same webpage message as shareToFriends but posts it to the WeChat timeline scene.
     */
    private void shareToTimeLine() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = mExtraUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = mExtraTitle;
        mediaMessage.description = mExtraText;

        byte[] thumb = getShareImage();
        if (thumb != null && thumb.length > 0) {
            // 只附加小于32KB的缩略图
            if (thumb.length / 1024 < 32) {
                mediaMessage.thumbData = thumb;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    /**
     * Decodes the file at the URI's path, so only URIs whose path names a readable image file
     * yield a bitmap. A failed decode or a missing URI returns null, which means no thumbnail.
     */
    private byte[] getShareImage() {
        Bitmap bmp = null;
        if (mImageUri != null) {
            try {
                bmp = BitmapFactory.decodeFile(mImageUri.getPath());
            } catch (Exception e) {
            }
        }

        return bmp == null ? null : Util.bitmapCompToBytes(bmp, THUMB_SIZE, THUMB_SIZE, 32);
    }

    /**
     * Transaction tag is the type followed by the current millis: "webpage" at 1000 ms gives
     * "webpage1000", and a null type gives just the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Expects an already lower-cased name, since mMailPackages holds only lower-cased entries.
     */
    private boolean isMailPackage(String packageName) {
        return mMailPackages.contains(packageName);
    }

    private boolean isWeiboPackage(String packageName) {
        return "com.sina.weibo".equals(packageName);
    }

    /**
     * Chat and timeline share one package, so the activity name is what tells them apart.
     */
    private boolean isTencentFriends(String packageName, String activityName) {
        return "com.tencent.mm".equals(packageName)
                && "com.tencent.mm.ui.tools.ShareImgUI".equals(activityName);
    }

    private boolean isTencentTimeLine(String packageName, String activityName) {
        return "com.tencent.mm".equals(packageName)
                && "com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(activityName);
    }

    /**
     * Reads the outer mResolveList on every call instead of keeping a copy, so count and items
     * follow whichever list is current.
     */
    private class ShareGridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ShareGridAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mResolveList.size();
        }

        @Override
        public Object getItem(int position) {
            return mResolveList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // New cells get their icon view sized to the launcher icon size once; recycled cells
            // keep that size and are only rebound.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.share_list_item, parent, false);
                if (view != null) {
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);

                    ViewGroup.LayoutParams lp = icon.getLayoutParams();
                    if (lp != null) {
                        lp.width = lp.height = mIconSize;
                        icon.setLayoutParams(lp);
                    }
                }
            } else {
                view = convertView;
            }
            bindView(view, mResolveList.get(position));
            return view;
        }

        /**
         * Sets the label at once and loads the icon on a new AsyncTask per bind; the subtitle is
         * always cleared and hidden.
         */
        private void bindView(View view, ResolveInfo info) {
            TextView text = (TextView) view.findViewById(R.id.item_title);
            TextView text2 = (TextView) view.findViewById(R.id.item_subtitle);
            final ImageView icon = (ImageView) view.findViewById(R.id.icon);
            text.setText(info.loadLabel(mPm));
            text2.setText("");
            text2.setVisibility(View.GONE);
            new AsyncTask<ResolveInfo, Void, Drawable>() {

                @Override
                protected Drawable doInBackground(ResolveInfo... params) {
                    ResolveInfo resolveInfo = params[0];
                    return loadIconForResolveInfo(resolveInfo);
                }

                @Override
                protected void onPostExecute(Drawable result) {
                    icon.setImageDrawable(result);
                }
            }.execute(info);
        }

        /**
         * Tries ri.icon from the resolvePackageName resources, then getIconResource() from the
         * activity package's resources, each at mIconDpi. If both yield nothing, or a package's
         * resources are not found, it falls back to ri.loadIcon.
         */
        private Drawable loadIconForResolveInfo(ResolveInfo ri) {
            Drawable dr;
            try {
                if (ri.resolvePackageName != null && ri.icon != 0) {
                    dr = getIcon(mPm.getResourcesForApplication(ri.resolvePackageName), ri.icon);
                    if (dr != null) {
                        return dr;
                    }
                }
                final int iconRes = ri.getIconResource();
                if (iconRes != 0 && ri.activityInfo != null) {
                    dr = getIcon(mPm.getResourcesForApplication(ri.activityInfo.packageName),
                            iconRes);
                    if (dr != null) {
                        return dr;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Couldn't find resources for package", e);
            }
            dr = ri.loadIcon(mPm);
            return dr;
        }

        /**
         * Returns null when the resource is not found, so the caller moves on to its next icon
         * source.
         */
        private Drawable getIcon(Resources res, int resId) {
            Drawable result = null;
            try {
                result = res.getDrawableForDensity(resId, mIconDpi);
            } catch (Resources.NotFoundException e) {
            }
            return result;
        }
    }
}
