/*
 * Routes app URL paths to actions through the shared routable Router and holds the route settings
 * loaded from an encrypted router map. setContext binds the router to a Context, then registers
 * the fixed "event/..." handlers and then the rules from the map. Those rules come from the copy
 * of the /api/app-config response saved in preferences, or from the bundled asset when that copy
 * is missing, cannot be decrypted or parsed, or has no rules. Each rule callback decodes its
 * parameters, logs them to GATracker and then does one of four things: opens an external URL,
 * posts a profile notification, starts a support conversation or starts an Activity. Most event
 * handlers only forward their parameters through Notification.sendNotification. setContext must
 * run before open, routeUrl or any preference access, because they all use mContext.
 */
package com.caldator.ht.and.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.caldator.ht.and.Application;
import com.caldator.ht.and.R;
import com.caldator.ht.and.activity.ProductActivity;
import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.SearchActivity;
import com.caldator.ht.and.activity.VideoPlayerActivity;
import com.caldator.ht.and.activity.WebViewActivity;
import com.caldator.ht.and.coinAnimations.CoinAnimationCheckIn;
import com.caldator.ht.and.coinAnimations.CoinAnimationCoin;
import com.caldator.ht.and.coinAnimations.CoinAnimationUpgrade;
import com.caldator.ht.and.datasource.MMLUnreadWatcher;
import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.datasource.RouterData;
import com.caldator.ht.and.datasource.RouterRule;
import com.caldator.ht.and.fragment.ConfirmDialogFragment;
import com.usepropeller.routable.Router;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URLRouter {
    /**
     * Preference key, in the "ht-ios-app-settings" file, under which refreshRemoteRouters saves
     * the raw server response and initRemoteRules reads it back for decryption.
     */
    public static final String PROPERTY_ROUTER_MAP = "router_map";

    private static final String TAG = "URLRouter";
    private static final String URL_PROFILE = "profile";
    /**
     * JSON keys read from the decrypted map as fallbacks in initRemoteRules, used only when the
     * parsed RouterData leaves share-from or the default URL empty.
     */
    private static final String URL_KEY_SHARE_FROM = "share-from";
    private static final String URL_KEY_DEFAULT = "default-url";
    private static final String ACTION_PRODUCT_ITEM = "item";
    /**
     * Boolean kept in the default shared preferences rather than the settings file, so it survives
     * restarts; openRootUrl sets it after opening the home route.
     */
    private static final String ACTION_KEY_ROOT_LOADED = "root_loaded";
    /**
     * Action keys are compared with the first segment of a rule path. generateTargetIntent and the
     * support branch test them with endsWith, so a segment such as "hottop" routes like "top";
     * only "outer" and "ui" need an exact match.
     */
    private static final String ACTION_KEY_TOP = "top";
    private static final String ACTION_KEY_BUY = "buy";
    private static final String ACTION_KEY_SEARCH = "search";
    private static final String ACTION_KEY_SUPPORT = "support";
    private static final String ACTION_KEY_OUTER = "outer";
    private static final String ACTION_KEY_UI = "ui";

    /**
     * Both decryption paths, the stored server map and the bundled asset, take the same
     * 16-character slice of this constant (indices 8 up to 24) as the key.
     */
    private static final String AES_PASSWORD = "YOUR_AES_PASSWORD_PLACEHOLDER_32";

    /**
     * Both fields stay null until setContext runs; preferences, asset reads, animations and
     * activity starts all go through them.
     */
    private Context mContext;
    private Application mApplication;
    /**
     * Cache of the parsed rules; null means "not loaded yet", which makes initRemoteRules reload,
     * and resetRemoteRules sets it back to null.
     */
    private List<RouterRule> mRules;
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the instance is
     * unusable until setContext is called.
     */
    private static URLRouter ourInstance = new URLRouter();
    /**
     * These fields are copied from the parsed router map in initRemoteRules and cleared together
     * in resetRemoteRules.
     */
    private String mDefaultUrl;
    private String mShareFrom;
    private String mLoginUrl;
    private String mSearchQuery;
    private String mSearchUrl;
    private String mRongCloudSupportId;
    private JSONArray mCategories;
    /**
     * Set from outside and read by profile "ui" routes to choose between the profile_init and
     * profile_login notifications.
     */
    private boolean mProfileShown = false;

    public static URLRouter getInstance() {
        return ourInstance;
    }

    private URLRouter() {
    }

    /**
     * Order matters: the router must have its Context before any mapping can open activities.
     * Event routes are mapped first, then applyRemoteRules loads the rules and maps their paths on
     * the same shared Router.
     */
    public void setContext(Context context, Application application) {
        mContext = context;
        mApplication = application;
        // 路由地址初始化
        sharedRouter().setContext(mContext);
        applyEventRules();
        applyRemoteRules();
    }

    /**
     * Every mapping and open call in this class goes through this one process-wide Router, so
     * routes registered here are visible to every caller of Router.sharedRouter.
     */
    private Router sharedRouter() {
        return Router.sharedRouter();
    }

    /**
     * Private preferences file that holds the encrypted router map under PROPERTY_ROUTER_MAP.
     */
    public SharedPreferences getPreferences() {
        return this.mContext.getSharedPreferences("ht-ios-app-settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getSpecialPreferences(String key) {
        return this.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    private SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public String getShareFrom() {
        // Pads a non-empty value with one space on each side so it can be placed inside other
        // text; for example "App" becomes " App ", and null or "" becomes "".
        return TextUtils.isEmpty(mShareFrom) ? "" : String.format(" %s ", mShareFrom) ;
    }

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    public String getRongCloudSupportId() {
        return mRongCloudSupportId;
    }

    public JSONArray getCategories() {
        return mCategories;
    }

    public void setProfileShown(boolean shown) {
        mProfileShown = shown;
    }

    public boolean isRootLoaded() {
        return getDefaultPreferences().getBoolean(ACTION_KEY_ROOT_LOADED, false);
    }

    public void setRootLoaded(boolean flag) {
        // commit writes synchronously, so a later isRootLoaded call sees the new value at once.
        getDefaultPreferences().edit().putBoolean(ACTION_KEY_ROOT_LOADED, flag).commit();
    }

    /**
     * Reads the whole bundled asset as Base64 text and decrypts it into the JSON router map. The
     * buffer is sized from available() and filled with one read. On any I/O or decryption error
     * the stack trace is printed and "[]" is returned instead.
     */
    public String defaultRouterMapJSON() {
        String routerMapJSON = "[]";
        try {
            InputStream defaultRouterStream = this.mContext.getAssets().open("MMLDefaultSettings.data");
            int size = defaultRouterStream.available();
            byte[] buffer = new byte[size];
            defaultRouterStream.read(buffer);
            defaultRouterStream.close();
            String cryptBase64 = new String(buffer);
            routerMapJSON = AESUtil.decryptString(cryptBase64, AES_PASSWORD.substring(8, 24));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routerMapJSON;
    }

    /**
     * Clears every value that initRemoteRules derives, so its next call rebuilds them all from
     * preferences or the asset.
     */
    private void resetRemoteRules() {
        mRules = null;
        mDefaultUrl = null;
        mShareFrom = null;
        mLoginUrl = null;
        mSearchQuery = null;
        mSearchUrl = null;
        mRongCloudSupportId = null;
        mCategories = null;
    }

    /**
     * Loads the rules lazily and only while mRules is null; later calls return the cached list.
     * The stored server map is tried first, then the asset. The settings fields are filled from
     * the parsed RouterData, and categories plus the two fallback keys are read straight from the
     * decrypted JSON. If both parses give null, the result is null.
     */
    public List<RouterRule> initRemoteRules() {
        // 初始化默认路由
        if (mRules == null) {
            String cryptBase64 = getPreferences().getString(PROPERTY_ROUTER_MAP, null);
            String routerMapJSON = null;
            RouterData data = null;
            // A missing or empty stored value skips decryption, which leaves routerMapJSON null
            // and forces the asset fallback below.
            if (cryptBase64 != null && cryptBase64.length() > 0) {
                try {
                    routerMapJSON = AESUtil.decryptString(cryptBase64, AES_PASSWORD.substring(8, 24));
                    data = RouterJSONParser.parseJSON(routerMapJSON);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 如果客户端从服务端下载的解析失败时使用APP自带的路由地址
            if (routerMapJSON == null || data == null || data.rules.size() <= 0) {
                routerMapJSON = defaultRouterMapJSON();
                data = RouterJSONParser.parseJSON(routerMapJSON);
            }
            // 执行路由解析
            if (data != null) {
                mRules = data.rules;
                mDefaultUrl = data.defaultUrl;
                mShareFrom = data.shareFrom;
                mLoginUrl = data.loginUrl;
                mSearchQuery = data.searchQuery;
                mSearchUrl = data.searchUrl;
                mRongCloudSupportId = data.rongCloudSupportId;
                // 加载分类及默认首页地址
                try {
                    JSONObject jsonData = new JSONObject(routerMapJSON);
                    mCategories = jsonData.getJSONArray("categories");
                    if (TextUtils.isEmpty(mDefaultUrl)) {
                        mDefaultUrl = jsonData.getString(URL_KEY_DEFAULT);
                        data.defaultUrl = mDefaultUrl;
                    }
                    if (TextUtils.isEmpty(mShareFrom)) {
                        mShareFrom = jsonData.getString(URL_KEY_SHARE_FROM);
                        data.shareFrom = mShareFrom;
                    }
                } catch (JSONException e) {}
            }
        }
        return mRules;
    }

    public void refreshRemoteRouters() {
        // Fetches the config without cache. On success the raw body is stored as the new encrypted
        // map and the routes are rebuilt. Failures keep the previously stored map.
        APIClient.getNoCache("/api/app-config", null, new APIClientResponseHandler() {
            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                SharedPreferences preferences = getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                // An empty body removes the stored map, so the next load falls back to the bundled
                // asset.
                if (response.length() == 0) {
                    editor.remove(PROPERTY_ROUTER_MAP);
                } else {
                    editor.putString(PROPERTY_ROUTER_MAP, response);
                }
                // commit is synchronous, so applyRemoteRules, which reads the preferences next,
                // sees the new value.
                editor.commit();
                //重新初始化路由信息
                applyRemoteRules();
            }
        });
    }

    /**
     * Opens the home route first and only then records that the root was loaded.
     */
    public void openRootUrl() {
        open(getRootUrl());
        setRootLoaded(true);
    }

    /**
     * Reloads the rules when no default URL is cached. If the map still has none, it returns "/"
     * and logs that fact.
     */
    private String getRootUrl() {
        if (TextUtils.isEmpty(mDefaultUrl)) {
            initRemoteRules();
        }
        String url = "";
        if (TextUtils.isEmpty(mDefaultUrl)) {
            url = "/";
            Log.i(TAG, "default-url is empty!!!");
        } else {
            url = mDefaultUrl;
        }
        return url;
    }

    public boolean routeUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && !TextUtils.isEmpty(url)) {
            try {
                String path = url.replace("com.caldator.ht://", "");
                sharedRouter().open(path);
            } catch (Router.RouteNotFoundException e) {
                Log.d(TAG, e.getMessage());
            }
        }
        return true;
    }

    /**
     * URL-encodes each element and joins them with "/", so a value that contains "/" stays one
     * path segment. For example ["event", "update-search-text", "a/b"] gives
     * "event/update-search-text/a%2Fb". An element whose encoding throws is dropped together with
     * its separator.
     */
    public void openWithArray(ArrayList<String> array){
        String url = "";
        int i = 0;
        for (i = 0; i < array.size(); i++) {
            try {
                url += URLEncoder.encode(array.get(i), "UTF-8");
                if (i != array.size() - 1) {
                    url += "/";
                }
            } catch (Exception e) {}
        }
        open(url);
    }

    /**
     * Unlike routeUrl, this does not catch Router.RouteNotFoundException, so an unmatched path is
     * thrown to the caller.
     */
    public void open(String url) {
        sharedRouter().open(url);
    }

    /**
     * The three animations are independent, and one object can trigger several of them. optString
     * returns "" for a missing key, which the length checks treat as "no text". optBoolean returns
     * false for a missing key, so check-in and upgrade play only when their flag is present and
     * true.
     */
    public void showCoinAnimations(JSONObject obj) {
        String coinText = obj.optString("coin");
        Boolean isUpgrade = obj.optBoolean("upgrade");
        Boolean isCheckIn = obj.optBoolean("checkin");
        // 获得金币
        if (coinText != null && coinText.length() > 0) {
            CoinAnimationCoin coinAnimationCoin = new CoinAnimationCoin();
            coinAnimationCoin.show(mContext, coinText);
        }
        // 签到
        String checkInText = obj.optString("checkinText");
        if (isCheckIn && checkInText != null && checkInText.length() > 0) {
            CoinAnimationCheckIn coinAnimationCheckIn = new CoinAnimationCheckIn();
            coinAnimationCheckIn.show(mContext, checkInText);
        }
        // 升级
        if (isUpgrade) {
            CoinAnimationUpgrade coinAnimationUpgrade = new CoinAnimationUpgrade();
            coinAnimationUpgrade.show(mContext, obj.optString("upgradeText"), obj.optString("level"));
        }
    }

    /**
     * Removes one leading and one trailing slash before splitting; for example "/item/:id/"
     * becomes ["item", ":id"]. The length check keeps a lone remaining "/" from being cut to "".
     */
    private String[] componentsForKeyPath(String keyPath) {
        String components = keyPath;
        if (components.startsWith("/")) {
            components = components.substring(1);
        }
        if (components.endsWith("/") && components.length() > 1) {
            components = components.substring(0, components.length() - 1);
        }
        return components.split("/");
    }

    /**
     * The action type is the first path segment; for example "product/item/:id" gives "product".
     * It is null only when the split yields no components.
     */
    private String actionTypeForKeyPath(String keyPath) {
        String[] components = componentsForKeyPath(keyPath);
        return components.length > 0 ? components[0] : null;
    }

    /**
     * Defaults to WebViewActivity and swaps the component by suffix: "top" or "buy" go to
     * RootActivity, "item" to ProductActivity and "search" to SearchActivity. For example "item"
     * opens ProductActivity, while "about" stays on WebViewActivity. It never returns null.
     */
    private Intent generateTargetIntent(String actionType) {
        Intent ret = new Intent(mContext, WebViewActivity.class);
        if (actionType.endsWith(ACTION_KEY_TOP) || actionType.endsWith(ACTION_KEY_BUY)) {
            ret.setComponent(new ComponentName(mContext, RootActivity.class));
        }
        else if (actionType.endsWith(ACTION_PRODUCT_ITEM)) {
            ret.setComponent(new ComponentName(mContext, ProductActivity.class));
        } else if (actionType.endsWith(ACTION_KEY_SEARCH)) {
            ret.setComponent(new ComponentName(mContext, SearchActivity.class));
        }
        return ret;
    }

    /**
     * True only for the action "ui" with a url whose first segment is "profile", after one leading
     * slash is removed. For example ("ui", "/profile/edit") gives true, and ("ui", "/home") or a
     * null url gives false.
     */
    private boolean isProfileUIEvent(String actionType, String url) {
        boolean bRet = false;

        if (url != null && !url.equals("")) {
            if (actionType.equals(ACTION_KEY_UI)   ) {

                if(url.startsWith("/")){
                    url = url.substring(1);
                }
                String[] urlParts = url.split("/");
                if ( urlParts != null && urlParts[0].equals("profile") ) {
                    if ( url.length() > 0) {
                        bRet = true;
                    }
                }
            }
        }

        return bRet;
    }

    /**
     * A relative path gets Config.BASE_URL put in front, so "/help" becomes Config.BASE_URL +
     * "/help"; absolute URLs are passed through unchanged.
     */
    private void openExternalUrl(String url) {
        String externalUrl = url;
        if (url.startsWith("/")) {
            externalUrl = Config.BASE_URL + externalUrl;
        }
        sharedRouter().openExternal(externalUrl);
    }

    /**
     * Returns null when the rule has no parameters or the request has none. Otherwise it walks the
     * parameters in order and, for each one, its match keys.
     */
    private RouterRule.Parameter matchedParameter(RouterRule rule, Map<String, String> inParameters) {
        RouterRule.Parameter ret;
        if (rule.parameters != null && rule.parameters.size() != 0) {
            if (inParameters.size() == 0) {
                ret = null;
            } else {
                Iterator<RouterRule.Parameter> parameterIterator = rule.parameters.iterator();

                // 参数中任一键的值符合模式即返回该参数;缺少键时返回null
                nextParameter:
                while (parameterIterator.hasNext()) {
                    ret = parameterIterator.next();
                    Iterator<String> keyIterator = ret.match.keySet().iterator();

                    String pattern;
                    String value;

                    // The loop tests hasNext before reading a key. So a parameter with an empty
                    // match map, or one whose keys are all present but none matches, passes
                    // control to the next parameter. For example, with match {type: "a.*"}, type
                    // "abc" returns this parameter, type "xyz" moves on and a missing type returns
                    // null for the whole call.
                    do {
                        if (!keyIterator.hasNext()) {
                            continue nextParameter;
                        }

                        String key = keyIterator.next();
                        pattern = ret.match.get(key);
                        value = inParameters.get(key);

                        if (value == null) {
                            return null;
                        }
                    } while (!value.matches(pattern));

                    return ret;
                }

                ret = null;
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Gives back the rule itself when no parameter matches. Otherwise a copy takes modal, refresh,
     * root and navbarHidden from the matched parameter, and takes javascript only when the
     * parameter sets one.
     */
    private RouterRule mergedRule(RouterRule rule, Map<String, String> inParameters) {
        RouterRule.Parameter matchedParam = this.matchedParameter(rule, inParameters);
        if (matchedParam != null) {
            // The copy is needed because the original rule is captured by a router callback and
            // reused for every later open of that path. Changing it in place would carry one
            // request's overrides into the next.
            RouterRule newRule = rule.copy();
            newRule.modal = matchedParam.modal;
            newRule.refresh = matchedParam.refresh;
            newRule.root = matchedParam.root;
            newRule.navbarHidden = matchedParam.navbarHidden;
            if (matchedParam.javascript != null) {
                newRule.javascript = matchedParam.javascript;
            }

            rule = newRule;
        }

        return rule;
    }

    /**
     * 路由地址的映射链接
     */
    private void applyRemoteRules() {
        // Clearing first forces initRemoteRules to read the latest stored map instead of returning
        // the cached rule list.
        this.resetRemoteRules();
        Router router = this.sharedRouter();
        //获取路由信息
        List<RouterRule> remoteRules = this.initRemoteRules();
        //遍历路由请求
        Iterator<RouterRule> iterator = remoteRules.iterator();
        while (iterator.hasNext()) {
            //路由规则
            final RouterRule rule = iterator.next();
            //获取动作类型
            final String actionType = this.actionTypeForKeyPath(rule.path);
            // Each rule path is mapped with a callback that captures both the rule and its action
            // type, so these values are fixed when the routes are mapped, not when they are
            // opened.
            if (actionType != null) {
                //路由回调
                router.map(rule.path, new Router.RouterCallback() {
                    public void run(Map<String, String> extras) {
                        Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                        //如果规则有标题且参数中没有标题,使用规则的标题
                        if (!TextUtils.isEmpty(rule.title)) {
                            if (!decodedParams.containsKey("title")) {
                                decodedParams.put("title", rule.title);
                                Log.d(TAG, "rule.title=" + rule.title);
                            }
                        }
                        String url = decodedParams.get("url");
                        Log.d(TAG, "url=" + url);
                        if (url != null) {
                            int pos = url.indexOf("://");
                            if (pos > 0) {
                                String scheme = url.substring(0, pos);
                                if (scheme.toLowerCase().equals("http") || scheme.toLowerCase().equals("https")) {
                                    url = scheme.toLowerCase() + url.substring(pos);
                                }
                            }
                        }
                        // The transfer is logged before dispatch, so every branch below is
                        // recorded, including routes that fail later.
                        JSONObject obj = new JSONObject(decodedParams);
                        GATracker.getInstance().logUITransfer(actionType, obj.toString());
                        // The branches are tested in order: exact "outer", then a profile "ui"
                        // URL, then a "support" suffix, and last the Activity launch for
                        // everything else.
                        if (actionType.equals(ACTION_KEY_OUTER)) {
                            URLRouter.this.openExternalUrl(url);
                        } else if (isProfileUIEvent(actionType, url)) {
                            RouterRule mergedRule = URLRouter.this.mergedRule(rule, decodedParams);
                            // A rule parameter that hides the navbar also blanks the title that
                            // reaches the profile listeners.
                            if (mergedRule.navbarHidden) {
                                decodedParams.put("title", "");
                            }
                            if (mProfileShown) {
                                Notification.sendNotification("profile_init", decodedParams);
                                Log.d(TAG, "send profile event.profile_init");
                            } else {
                                Notification.sendNotification("profile_login", decodedParams);
                                Log.d(TAG, "send profile event.profile_login");
                            }
                            MapUtils.showMapContent("URLRouter", decodedParams);
                        } else if (actionType.endsWith(ACTION_KEY_SUPPORT)) {
                            // Shows an error message instead of opening the chat when the
                            // RongCloud connection is down. Otherwise the conversation opens on
                            // the current Activity with the configured support id and the rule's
                            // title.
                            if (!RongCloudHelper.isConnected()) {
                                MessageCenter.showMessage("error", "暂时无法连接到服务器，请稍后再试");
                            } else {
                                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.APP_PUBLIC_SERVICE, getRongCloudSupportId(), rule.title);
                            }
                        } else {
                            //生成跳转intent
                            Intent intent = generateTargetIntent(actionType);
                            if (intent != null) {
                                // mContext may not be an Activity, and starting an Activity from a
                                // non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Every decoded parameter becomes a String extra first, so the
                                // javascript, title and refresh extras put afterwards overwrite
                                // any request values with the same names.
                                Iterator<String> iterator = decodedParams.keySet().iterator();
                                //设置intent数据
                                while (iterator.hasNext()) {
                                    String extraK = iterator.next();
                                    intent.putExtra(extraK, decodedParams.get(extraK));
                                }
                                // The merge is done for each request, so which parameter matches
                                // depends on this call's values.
                                RouterRule mergedRule = URLRouter.this.mergedRule(rule, decodedParams);
                                if (!mergedRule.javascript.isEmpty()) {
                                    intent.putExtra("javascript", mergedRule.javascript);
                                }
                                if (mergedRule.navbarHidden) {
                                    intent.putExtra("title", "");
                                }
                                intent.putExtra("refresh", mergedRule.refresh);
                                //启动相关
                                URLRouter.this.mContext.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 路由回调处理
     */
    private void applyEventRules() {
        // Maps fixed event paths on the shared router; each ":name" segment reaches its callback
        // as a key in extras. Most handlers decode the values, log a UI event and post a
        // notification whose listeners do the actual work.
        final Router router = this.sharedRouter();
        String showMessageEventKey = "event/message/:message_type/:message_content";
        // Forwards message_type and message_content to listeners of show_message.
        router.map(showMessageEventKey, new Router.RouterCallback() {
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("message", obj.toString());
                Notification.sendNotification("show_message", decodedParams);
            }
        });
        String gotoEventKey = "event/go/:direction";
        router.map(gotoEventKey, new Router.RouterCallback() {
            public void run(Map<String, String> extras) {
                // final so the delayed Runnable below can still read the decoded map.
                final Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("go", obj.toString());
                // close-all is sent right away, and goto follows 100 ms later on a Handler bound
                // to the calling thread's Looper, so goto always comes after close-all.
                Notification.sendNotification("close-all");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Notification.sendNotification("goto", decodedParams);
                    }
                }, 100);
            }
        });
        // The avatar upload is mapped twice, with and without a trailing segment; both forms post
        // the same avatar_photo notification.
        String avatarEventKey = "event/photo-upload/:url/:ignore";
        router.map(avatarEventKey, new Router.RouterCallback() {
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                Notification.sendNotification("avatar_photo", decodedParams);
            }
        });
        router.map("event/photo-upload/:url", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                Notification.sendNotification("avatar_photo", decodedParams);
            }
        });
        String weiboLoginEventKey = "event/weibo/login";
        // The bare login path sends weibo_login with no data; the longer form below also passes
        // the two named segments, keeping the key names as spelled in the pattern.
        router.map(weiboLoginEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("weibo", obj.toString());
                Notification.sendNotification("weibo_login");
            }
        });
        router.map(weiboLoginEventKey+ "/:usernmae/:nickname", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("weibo", obj.toString());
                Notification.sendNotification("weibo_login", decodedParams);
            }
        });
        String wechatLoginEventKey = "event/wechat/login";
        router.map(wechatLoginEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("wechat", obj.toString());
                Notification.sendNotification("wechat_login");
            }
        });
        // As with login, the bare form posts setting with no data, and the "/:uid" form passes the
        // uid.
        String settingEventKey = "event/setting";
        router.map(settingEventKey, new Router.RouterCallback() {
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("setting", obj.toString());
                Notification.sendNotification("setting");
            }
        });
        router.map(settingEventKey + "/:uid", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("setting", obj.toString());
                Notification.sendNotification("setting", decodedParams);
            }
        });
        String introAppEventKey = "event/intro";
        router.map(introAppEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("intro", obj.toString());
                Notification.sendNotification("intro");
            }
        });
        // These two handlers log the raw extras without decoding, since their paths have no value
        // segments.
        String closeEventKey = "event/close";
        router.map(closeEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                JSONObject obj = new JSONObject(extras);
                GATracker.getInstance().logUIEvent("close", obj.toString());
                Notification.sendNotification("close");
            }
        });
        String closeAllEventKey = "event/close-all";
        router.map(closeAllEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                JSONObject obj = new JSONObject(extras);
                GATracker.getInstance().logUIEvent("close-all", obj.toString());
                Notification.sendNotification("close-all");
            }
        });
        // Same notification names as the plain close events, now carrying the decoded close_url
        // for listeners.
        String closeAllWithURLEventKey = "event/close-all/:close_url";
        router.map(closeAllWithURLEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("close-all", obj.toString());
                Notification.sendNotification("close-all", decodedParams);
            }
        });
        String closeWithParamsEventKey = "event/close/:close_url";
        router.map(closeWithParamsEventKey, new Router.RouterCallback() {
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("close", obj.toString());
                Notification.sendNotification("close", decodedParams);
            }
        });
        // The plain and styled action paths both post "action"; the styled one also carries the
        // style value.
        String actionEventKey = "event/action/:action-name/:title";
        router.map(actionEventKey, new Router.RouterCallback() {
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("action", obj.toString());
                Notification.sendNotification("action", decodedParams);
            }
        });
        String actionStyleEventKey = "event/styled-action/:action-name/:title/:style";
        router.map(actionStyleEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("action", obj.toString());
                Notification.sendNotification("action", decodedParams);
            }
        });
        // The events from here down to the logout routes carry no data and only translate a path
        // into a notification name. Logout and did-logout post the same update_logout.
        String geoLocationKey = "event/geo-location";
        router.map(geoLocationKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Notification.sendNotification("geo_location");
            }
        });
        // 更新头像
        String updateAvatarKey = "event/avatar-update";
        router.map(updateAvatarKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Notification.sendNotification("update_avatar");
            }
        });
        // 登录
        String updateLoginKey = "event/authenticated";
        router.map(updateLoginKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Notification.sendNotification("update_login");
            }
        });
        // 退出
        router.map("event/logout", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Notification.sendNotification("update_logout");
            }
        });
        // 退出
        router.map("event/did-logout", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Notification.sendNotification("update_logout");
            }
        });
        // Cache, widget-button and ad-count events pass their decoded segments through unchanged
        // for listeners to interpret.
        String cacheEventKey = "event/cache/:cache_urls/:page";
        router.map(cacheEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                Notification.sendNotification("cache", decodedParams);
            }
        });
        String widgetsButtonEventKey = "event/action/buttons/:widget_buttons/:widget_button_share_state";
        router.map(widgetsButtonEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                Notification.sendNotification("widget_buttons", decodedParams);
            }
        });
        String adCountEventKey = "event/adcnt/:ad_count_url";
        router.map(adCountEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("adcnt", obj.toString());
                Notification.sendNotification("ad_count", decodedParams);
            }
        });
        // Opens the video player in a new task with only the url extra; position is decoded and
        // logged with the other parameters but not passed to the player.
        String videoEventKey = "event/video/:url/:position";
        router.map(videoEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("video", obj.toString());
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", decodedParams.get("url"));
                mContext.startActivity(intent);
            }
        });
        // Coin and search-text updates forward the decoded value so listeners can redraw the
        // navbar title or the search field.
        String coinUpdateEventKey = "event/update/coin/:title";
        router.map(coinUpdateEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                Notification.sendNotification("update_navbar_title", decodedParams);
            }
        });
        String updateSearchTextKey = "event/update-search-text/:text";
        router.map(updateSearchTextKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                Notification.sendNotification("update_search_text", decodedParams);
            }
        });
        // The json segment is parsed and passed to showCoinAnimations. A parse failure, or any
        // error thrown while the animations start, is caught and logged with the text.
        String  coinNotificationEventKey = "event/coin-notification/:json";
        router.map(coinNotificationEventKey, new Router.RouterCallback() {
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                String json = decodedParams.get("json");
                if (json != null) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        showCoinAnimations(obj);
                    } catch (Throwable t) {
                        Log.e(TAG, "Could not parse malformed JSON: \"" + json + "\"");
                    }
                }
            }
        });
        // Only triggers push registration through the Application class; the extras are not used.
        String registerPushNotificationEventKey = "event/register-remote-notification";
        router.map(registerPushNotificationEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Application.registerPushNotification();
            }
        });
        String newShareEventKey = "event/share/:json";
        router.map(newShareEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("share", obj.toString());
                Notification.sendNotification("share", decodedParams);
            }
        });
        // These two patterns have no "event/" prefix, so they match the bare paths "recommend" and
        // "scanner".
        router.map("recommend", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("recommend", obj.toString());
                Notification.sendNotification("recommended_app");
            }
        });
        router.map("scanner", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                JSONObject obj = new JSONObject(decodedParams);
                GATracker.getInstance().logUIEvent("scanner", obj.toString());
                Notification.sendNotification("scanner", decodedParams);
            }
        });
        // The short confirm form re-opens the long form with localized OK and Cancel labels, so
        // only the long-form handler builds the dialog.
        final String confirmEventKey = "event/confirm/:title/:message/:positive-event/:negative-event";
        final String confirmExtEventKey = "event/confirm/:title/:message/:positive-events/:negative-event/:positive-buttons/:negative-button";
        router.map(confirmExtEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                // DialogFragment.show() will take care of adding the fragment
                // in a transaction.  We also want to remove any currently showing
                // dialog, so make our own transaction and take care of that here.
                FragmentManager fm= getFragmentManager();
                if ( fm != null ) {
                    FragmentTransaction ft = fm.beginTransaction();
                    // Any fragment tagged "dialog" is removed in the same transaction that shows
                    // the new dialog, and addToBackStack lets Back undo that transaction.
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Create and show the dialog.
                    Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                    ConfirmDialogFragment newFragment = new ConfirmDialogFragment();
                    // Each decoded value is trimmed before the dialog gets it. The dialog keeps
                    // the Application reference so its buttons can trigger the given events.
                    newFragment.positiveButtonsStr = decodedParams.get("positive-buttons").trim();
                    newFragment.negativeButtonStr = decodedParams.get("negative-button").trim();
                    newFragment.positiveEventsStr = decodedParams.get("positive-events").trim();
                    newFragment.negativeEventStr = decodedParams.get("negative-event").trim();

                    newFragment.message = decodedParams.get("message").trim();
                    newFragment.title = decodedParams.get("title").trim();
                    newFragment.mApplication = mApplication;

                    newFragment.show(ft, "event/confirm");
                }
            }
        });
        router.map(confirmEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                // Raw extras are used instead of decoded ones, so encoded values stay encoded in
                // the new path, and a decoded "/" cannot split a value into extra segments. For
                // example a title "A%2FB" stays one segment and is decoded once by the long-form
                // handler.
                URLRouter.this.open("event/confirm/" + extras.get("title") + "/"
                        + extras.get("message") + "/" + extras.get("positive-event") + "/"
                        + extras.get("negative-event") + "/"
                        + mContext.getString(R.string.confirm_button_ok) + "/"
                        + mContext.getString(R.string.confirm_button_cancel));
            }
        });
        // Payment is mapped with and without the two callback segments; both post pingpp_pay with
        // all decoded values.
        String payEventKey = "event/pay/:payload/:paymentId";
        router.map(payEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                final Map<String, String> payInfo = MapUtils.decodeMap(extras);
                Notification.sendNotification("pingpp_pay", payInfo);
            }
        });
        final String payErrorCallbackEventKey = "/:success-callback/:failed-callback";
        router.map(payEventKey + payErrorCallbackEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                final Map<String, String> payInfo = MapUtils.decodeMap(extras);
                Notification.sendNotification("pingpp_pay", payInfo);
            }
        });
        // Passes the action name, title and style to listeners that rebuild the title bar items.
        String setNavBarItemsEventKey = "event/navbar-action/:action-name/:title/:style";
        router.map(setNavBarItemsEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                Notification.sendNotification("update_title_bar_items", decodedParams);
            }
        });
        String setNavBarItemCountEventKey = "event/update-count/:key/:count";
        router.map(setNavBarItemCountEventKey, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> extras) {
                Map<String, String> decodedParams = MapUtils.decodeMap(extras);
                // count must be a decimal integer: Integer.parseInt throws NumberFormatException
                // otherwise, and nothing here catches it.
                MMLUnreadWatcher.getInstance().updateAPIKey(decodedParams.get("key"), Integer.parseInt(decodedParams.get("count")));
            }
        });
    }

    /**
     * Uses the FragmentManager of the Activity that the Application records as current, or returns
     * null when there is none.
     */
    private android.app.FragmentManager getFragmentManager() {
        android.app.FragmentManager fm = null;
        try {
            Activity activity = mApplication.mCurrentActivity;
            if ( activity != null ) {
                fm = activity.getFragmentManager();
            }
        } catch (ClassCastException ignored) {
            Log.d(TAG, "Can't get the fragment manager with this");
        }
        return fm;
    }

    /**
     * Returns the Application's current Activity, which may be null; the support conversation
     * opens on it.
     */
    private Activity getActivity() {
        Activity activity = null;
        try {
            activity = mApplication.mCurrentActivity;
        } catch (ClassCastException ignored) {
            Log.d(TAG, "Can't get the current activity");
        }
        return activity;
    }
}
