/*
 * Builds a tab bar from the categories URLRouter provides, with one WebViewController per tab, and
 * swaps the selected tab's controller into the tab content container. Every tab change goes
 * through setCurrentTab, whether it comes from a tab click, a "goto" notification or loadHomePage;
 * it checks the login requirement, swaps icons, slides the indicator and loads the tab's default
 * URL. A background caching chain also runs: "cache" notifications queue URLs, mCacheUrlTask loads
 * the head of the queue in a hidden WebView, the loading listener dequeues it and schedules the
 * next one, and mFinishCachingUrlTask detaches the view; the queue, cached list and started flag
 * are shared under mLock. In onCreate, tabs must load before controllers and both before the home
 * page, since all three are indexed by tab position.
 */
package com.caldator.ht.and.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.caldator.ht.and.Application;
import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.datasource.TabBarItemData;
import com.caldator.ht.and.utils.APIClient;
import com.caldator.ht.and.utils.Blur;
import com.caldator.ht.and.utils.Config;
import com.caldator.ht.and.utils.ConnectionUtils;
import com.caldator.ht.and.utils.CookieManagerDelegate;
import com.caldator.ht.and.utils.GATracker;
import com.caldator.ht.and.utils.LocationService;
import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.utils.SplashAdLoader;
import com.caldator.ht.and.utils.URLRouter;
import com.caldator.ht.and.view.WebView;
import com.caldator.ht.and.view.WebViewController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootActivity extends BaseActivity {
	private static final String TAG = "RootActivity";

	/**
	 * Means no tab is selected yet; while it holds this value, setCurrentTab skips deselecting a
	 * previous tab.
	 */
	private static final int TAB_ITEM_INIT_IDX = -1;

	/**
	 * One background thread shared by every instance of the activity; onCreate schedules the
	 * avatar update on it two seconds after start.
	 */
	private static final ScheduledExecutorService worker = 
			  Executors.newSingleThreadScheduledExecutor();

	private static final CookieManagerDelegate COOKIE_MANAGER_DELEGATE = new CookieManagerDelegate();

	/**
	 * Set by the first back press and cleared after 4 seconds or on resume; a second press while
	 * it is set exits.
	 */
	private boolean mQuitOnBackPressed = false;

	/**
	 * False between onPause and onResume, so "app-resume" reaches the page only when coming back
	 * from a pause; onCreate sets it true so the first resume skips it.
	 */
	private boolean mActive;
	/**
	 * Tab data in tab bar order; position i matches child i of mMainTabBar and controller i of
	 * mWebViewControllerList.
	 */
	private ArrayList<TabBarItemData> mTabItemIndex;
	private TabWidget mMainTabBar;
	private RelativeLayout mNavBar;
	private ImageView mNaviIndicator;
	private ViewGroup mMainContainer;
	/**
	 * Index of the selected tab, or TAB_ITEM_INIT_IDX before the first selection.
	 */
	private int mCurrentTabIndex;
	private ObjectAnimator mMoveNaviIndicatorAnim;
	private SplashAdLoader mAdLoader;
	private List<WebViewController> mWebViewControllerList;
	private LocationService mLocationService;
	
	/**
	 * True from the moment cacheUrls starts a run until mFinishCachingUrlTask ends it, so a second
	 * cache event only adds to the queue.
	 */
	private boolean mIsCachingStarted;
	/**
	 * Full URLs waiting to be cached; the head is the one currently loading in the hidden WebView.
	 */
	private List<String> mUrlCachingQueue;
	/**
	 * URLs already cached in this activity's life; cacheUrls never queues them again.
	 */
	private List<String> mCachedUrls;
	/**
	 * Created on the UI thread in onCreate; VersionChangeConfirmListener also posts the restart
	 * through it.
	 */
	Handler mHandler;
	/**
	 * Package-visible so ProcessRestartRunnable can clear its cache; it is attached to the layout
	 * only while a caching run is in progress.
	 */
	WebView mInvisibleWebView;
	private final Object mLock = new Object();
	private View mRedPoint;

	public void trackCheckIn(){
	}

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root);

		GATracker.getInstance().logAppStart();
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			String versionName = packageInfo.versionName;
			Log.i("HT.AND", "umeng version name : " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("HT.AND", "umeng can not find version name.");
		}

		// Reset before loadTabBarItems so the first setCurrentTab call treats nothing as
		// previously selected.
		mCurrentTabIndex = TAB_ITEM_INIT_IDX;
		mTabItemIndex = new ArrayList<TabBarItemData>();
		mWebViewControllerList = new ArrayList<WebViewController>(5);
		mIsCachingStarted = false;
		mUrlCachingQueue = new LinkedList<String>();
		mCachedUrls = new ArrayList<String>(64);
		mHandler = new Handler();

		mRedPoint = findViewById(R.id.root_activity_user_center_red_point);

		mNavBar = (RelativeLayout)findViewById(R.id.root_activity_label_bar);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		mMainTabBar = tabHost.getTabWidget();
		// Clears any children left over from the layout so that child indices line up with
		// mTabItemIndex, which setCurrentTab relies on.
		mMainTabBar.removeAllViews();
		mMainTabBar.setDividerDrawable(null);
		mMainContainer = tabHost.getTabContentView();
		// Tabs must exist first, because initContentWebViews creates one controller per entry in
		// mTabItemIndex.
		loadTabBarItems();
		initContentWebViews();
		// Marked active here so the first onResume does not send "app-resume" to a page that has
		// only just been created.
		mActive = true;
		
		mNaviIndicator = (ImageView) findViewById(R.id.root_activity_tab_bar_navigator_indicator);
		// Must follow loadTabBarItems, because the width is divided by the tab count.
		adjustNavigationIndicatorSize();
	
		ImageView userCenterIcon = (ImageView) findViewById(R.id.root_activity_user_center);
		userCenterIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ConnectionUtils.isNetworkAvailable(RootActivity.this)){
					MessageCenter.showMessage(MessageCenter.TYPE_ERROR, R.string.function_not_available_offline);
				} else {
					showProfileInfo("/profile/index2");
				}
			}
		});
		
		ImageView searchButton = (ImageView) findViewById(R.id.root_search_button);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list holds the route name followed by its URL, the form openWithArray takes.
				ArrayList<String> params = new ArrayList<String>() {{
					add("search");
					add(URLRouter.getInstance().getSearchUrl());
				}};
				URLRouter.getInstance().openWithArray(params);
			}
		});
		
		// Selects tab 0; if no categories loaded, setCurrentTab rejects index 0 and no page loads.
		loadHomePage();
		
		Application app = (Application)getApplication();
		app.getAppUpdater().checkUpdate(this);

		// Cleared again in onDestroy, on a back-press exit and before a version switch restart.
		URLRouter.getInstance().setRootLoaded(true);
		
		ViewGroup splashAdContainer = (ViewGroup) findViewById(R.id.activity_root_splash_ad_container);
		mAdLoader = new SplashAdLoader(this, splashAdContainer);
		// True marks a cold start; onResume passes false when the application reports a warm
		// start.
		mAdLoader.loadSplashAd(true);
		
		// The launching intent's push extras are handled the same way as an intent that arrives
		// later.
		onNewIntent(getIntent());

		// Created here but attached to the layout only when a caching run starts.
		mInvisibleWebView = new WebView(this, null);
		
		Runnable task = new Runnable() {
		      @Override
		      public void run() {
		         /* this is the actual task that the worker thread will execute */
		    	  updateAvatar();
		      }
		};
		
		
		// Runs once, two seconds after creation, on the shared worker thread.
		worker.schedule(task, 2, TimeUnit.SECONDS);
	}

	private void useDefaultAvatar(){
		ImageView imageView = (ImageView) findViewById(R.id.root_activity_user_center);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.ht_user_center));
	}

	private void updateAvatar() {
	}

	protected void onNewIntent(Intent intent) {
		// An intent without extras carries no push data, so there is nothing to route.
		if (intent == null || intent.getExtras() == null) {
			Log.w("HT.AND", "intent is null");
			return;
		}
		final String title = intent.getExtras().getString("title");
		final String pushOpenUrl = intent.getExtras().getString("url");
		Log.i("HT.AND", "title of intent : " + title);
		// Only a non-empty "url" extra triggers routing; the title is only logged.
		if (pushOpenUrl != null && !pushOpenUrl.isEmpty()) {
			// Route the pushed url only once the splash ad is shown.
			mHandler.postDelayed(new Runnable() {
				// Created when the runnable is built inside onNewIntent on the UI thread, so
				// retries run there. The first check comes after 500 ms and then every 100 ms; for
				// example, if the ad shows at 730 ms, the checks at 500, 600 and 700 retry and the
				// one at 800 routes.
				Handler handler = new Handler();
				@Override
				public void run() {
					if (mAdLoader.isAdShown()) {
						URLRouter.getInstance().routeUrl(pushOpenUrl);
					} else {
						// Delay 100 ms.
						handler.postDelayed(this, 100);
					}
				}
			}, 500);
		}
	}
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Application app = (Application)getApplication();
		// activityResumed reports whether this resume is a warm start; only then is the splash ad
		// shown again, with false.
		boolean isWarmStart = app.activityResumed();
		if (isWarmStart)
			mAdLoader.loadSplashAd(false);
		// Coming back cancels any pending second back press.
		mQuitOnBackPressed = false;
		if (!mActive) {
			mActive = true;
			WebViewController webViewController = getCurrentWebViewController();
			if (webViewController != null) {
				webViewController.notifyWebViewEvent("app-resume");
			}
		}
		// Active only between resume and pause, so cache, ad_count, geo_location and profile_login
		// events are handled only while the activity is in front.
		Notification.registerNotificationListener(mNotificationListener);
		// The non-paused listener is unregistered only in onDestroy, so tab and avatar events still
		// arrive while paused; registering it again on each resume relies on Notification handling
		// duplicates.
		Notification.registerNotificationListener(mNonPausedNotificationListener);
		AVAnalytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Application app = (Application)getApplication();
		app.activityPaused();
		// After this, events for mNotificationListener stop reaching the activity until the next
		// resume.
		Notification.unregisterNotificationListener(mNotificationListener);
		mActive = false;
		AVAnalytics.onPause(this);
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy() {
		URLRouter.getInstance().setRootLoaded(false);		
		GATracker.getInstance().logAppClose();
		// Unregistered here, the only place it is removed, to pair with the registration in
		// onResume.
		Notification.unregisterNotificationListener(mNonPausedNotificationListener);
		super.onDestroy();
		// Every tab's controller is marked as in the background, not only the visible one.
		for (WebViewController w : mWebViewControllerList) {
			w.setIsInBackground(true);
		}
	}

	@Override
	public void onBackPressed(){
		// A two-press exit. For example, a press at 0 s shows a toast and a second press at 3 s
		// exits; a second press at 5 s comes after the flag was cleared, so it shows the toast
		// again.
		if (mQuitOnBackPressed) {
			URLRouter.getInstance().setRootLoaded(false);
			// The splash ad views are hidden before finishing, if they are showing.
			if (mAdLoader != null && mAdLoader.isAdShown()) {
				mAdLoader.hideAdViews();
			}
			super.onBackPressed();
		} else {
			mQuitOnBackPressed = true;
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mQuitOnBackPressed = false;
				}
			}, 4000);
		}
	}

	@Override
	public void onUserLeaveHint() {
		((Application) getApplication()).onUserLeaveHint();
	}

	/**
	 * Shown when the location provider is off. Enable opens the system location settings; cancel
	 * drops the pending request on the LocationService that the geo_location event created.
	 */
	private void showEnableLocationServiceDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.enable_location_dialog_title)
			.setMessage(R.string.enable_location_dialog_message)
			.setPositiveButton(R.string.enable_location_dialog_button_enable, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent enableLocationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(enableLocationIntent);
				}
			})
			.setNegativeButton(R.string.enable_location_dialog_button_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mLocationService.cancelLocationRequest();
				}
			});
		AlertDialog enableLocationDialog = dialogBuilder.create();
		enableLocationDialog.show();
	}

	/**
	 * Handles events that must arrive even while paused. For "goto", direction is a tab index: a
	 * non-numeric value is ignored here, and an out-of-range one is rejected by setCurrentTab. For
	 * the login, logout and avatar events, the avatar is refreshed.
	 */
	private void onNonPausedNotificationEvent(Map<String, String> event) {
		String action = event.get("event");
		if (action.equals("goto")) {
            String strTargetTabIdx = event.get("direction");
            try {
            	int targetTabIdx = Integer.parseInt(strTargetTabIdx);
            	setCurrentTab(targetTabIdx);
            } catch (NumberFormatException e) { ; } 
		}
		else if (action.equals("update_avatar") ||
				action.equals("update_login") ||
				action.equals("update_logout")) {
			updateAvatar();
		}
	}
	
	public void onNotificationEvent(Map<String, String> event) {
		// The superclass handles the event first, and then this class adds the root-specific
		// actions.
		super.onNotificationEvent(event);
		String action = event.get("event");
		if (action.equals("cache")) {
			String urls = event.get("cache_urls");
			// Caching runs only on Wi-Fi; on other networks the event is dropped, not queued for
			// later.
			if (ConnectionUtils.isConnectedToWifi(this)) {
				Log.d(TAG, "got cache event, and we're connecting to the wifi, urls=" 
					+ urls);
				// Comma-separated relative paths; "a,,b" gives "a", "" and "b", and cacheUrls
				// skips the empty one.
				String[] splitUrls = urls.split(",");
				cacheUrls(splitUrls);
			}
		} else if (action.equals("ad_count")) {
			final String url = event.get("ad_count_url");
			// The request runs on its own thread, off the UI thread, and its result is discarded.
			new Thread(
				new Runnable() {
					@Override
					public void run() {
						ConnectionUtils.fetchJsonObjectByRequestingUrl(url);
					}
				}
			).start();
		} else if (action.equals("geo_location")) {
			// Each geo_location event makes a new LocationService and replaces the reference the
			// cancel button in the location dialog uses.
			mLocationService = new LocationService(this);
			mLocationService.registerLocationRequestListener(new LocationRequestListener());
			mLocationService.requestCurrentLocation();
		} else if (action.equals("profile_login")) {
			showProfileInfo(event.get("url"));
		}
	}

	private void showProfileInfo(String profileUrl) {
		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("url", profileUrl);
		startActivity(intent);
		// The slide-in transition is applied only on API 16 (Jelly Bean) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Sends location results to whichever tab's page is current when the callback fires.
	 */
	private class LocationRequestListener implements LocationService.OnLocationRequestListener {
		@Override
		public void onLocationProviderDisabled(String locationProvider) {
			showEnableLocationServiceDialog();
		}
		
		@Override
		public void onLocationRequestSucceeded(double[] coord, String reverseGeographicInfo) {
			// The longitude is sent before the latitude to the page.
			getCurrentWebViewController().notifyWebViewEvent("current-location",
				String.valueOf(coord[LocationService.GEO_LONGITUDE]), String.valueOf(coord[LocationService.GEO_LATITUDE]));
		}
		
		@Override
		public void onLocationRequestFailed() {
			// On failure, the page gets the same fixed pair for both coordinates, in the same
			// longitude-then-latitude order.
			getCurrentWebViewController().notifyWebViewEvent(
				"current-location", "-180.000", "-180.000");
		}
	}

	/**
	 * Creates one controller per tab, in tab order. They are inflated without attaching, because
	 * loadPath puts only the current one into the container.
	 */
	private void initContentWebViews() {
		LayoutInflater inflater = 
		          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  
		for (int i = 0; i < mTabItemIndex.size(); ++i) {
			WebViewController webviewBaseLayout = 
					(WebViewController)inflater.inflate(R.layout.web_view_layout_base, mMainContainer, false);
			// The launching intent's "refresh" extra sets pull-to-refresh for all controllers;
			// setCurrentTab then overrides it per tab with mHasRefresh.
			if ((getIntent() != null) && (getIntent().getExtras() != null)) {
				webviewBaseLayout.setEnablePullToRefresh(getIntent().getExtras().getBoolean("refresh"));
			}
			webviewBaseLayout.setBackgroundColor(Color.WHITE);
			mWebViewControllerList.add(webviewBaseLayout);
		}
	}
	
	/**
	 * Sizes the indicator to one tab's share of the display width.
	 */
	private void adjustNavigationIndicatorSize() {
		Point tmpPoint = new Point();
		getWindowManager().getDefaultDisplay().getSize(tmpPoint);
		int totalWidth = tmpPoint.x;
		// Example: a 1080 px wide screen with 4 tabs gives a 270 px indicator.
		// An empty category list leaves the indicator as wide as the screen.
		mNaviIndicator.getLayoutParams().width = totalWidth / Math.max(mTabItemIndex.size(), 1);
	}
	
	/**
	 * For each category, the view is added to the bar and the data to mTabItemIndex together,
	 * which keeps their indices aligned.
	 */
	private void loadTabBarItems() {
		JSONArray jsonCategories;
		try {
			jsonCategories = URLRouter.getInstance().getCategories();
			int count = jsonCategories.length();
			for (int i = 0; i < count; ++i) {
				JSONObject jsonCategory = jsonCategories.getJSONObject(i);
				TabBarItemData tabBarItemData = parseTabBarItem(jsonCategory);
				addTabBarItem(tabBarItemData);
				mTabItemIndex.add(tabBarItemData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * "title", "default-url" and a non-empty "image-url" or else "image" are required, and
	 * getString throws if they are missing; the other keys fall back to defaults.
	 */
	private TabBarItemData parseTabBarItem(JSONObject jsonTabBarItem) throws JSONException {

		TabBarItemData itemData = new TabBarItemData();

		String imageUrl = null;
		if (jsonTabBarItem.has("image-url")) {
			imageUrl = jsonTabBarItem.getString("image-url");
		}
		// An absent or empty "image-url" falls back to "image".
		if ((imageUrl == null) || (imageUrl.equals(""))) {
			imageUrl = jsonTabBarItem.getString("image");
		}
		// optString returns an empty string when the key is missing, so the fallback to
		// "image-selected" also covers a missing key; the result may still be empty.
		String imageSelectedUrl = jsonTabBarItem.optString("image-url-selected");
		if ((imageSelectedUrl == null) || (imageSelectedUrl.equals(""))) {
			imageSelectedUrl = jsonTabBarItem.optString("image-selected");
		}
		itemData.mImageSelectedUrl = imageSelectedUrl;
		itemData.mImageUrl = imageUrl;
		itemData.mNavbarHidden = jsonTabBarItem.optBoolean("navbar-hidden", false);
		itemData.mTitle = jsonTabBarItem.getString("title");
		itemData.mDefaultUrl = jsonTabBarItem.getString("default-url");
		itemData.mLoginRequired = jsonTabBarItem.optBoolean("login-required", false);
		itemData.mHasRefresh = jsonTabBarItem.optBoolean("refresh", false);
		itemData.mHasSearch = jsonTabBarItem.optBoolean("has-search", false);
		// Stays null when the key is missing, unlike the other optString calls, which give an
		// empty string.
		itemData.mTitleImage = jsonTabBarItem.optString("nav-title-image", null);

		return itemData;
	}
	
	/**
	 * The tab icon is the drawable whose resource name is the image URL without its extension; for
	 * example, "tab_home.png" looks up "tab_home".
	 */
	private void addTabBarItem(TabBarItemData data) {
		View tabItemView = LayoutInflater.from(this).inflate(R.layout.tabitem, mMainTabBar, false);
		TextView tabTitle = (TextView) tabItemView.findViewById(R.id.tab_label);
		ImageView tabImage = (ImageView) tabItemView.findViewById(R.id.tab_image);
		String name = data.mImageUrl;
		int fileExtensionDotPos = data.mImageUrl.lastIndexOf(".");
		if (fileExtensionDotPos != -1) {
			name = data.mImageUrl.substring(0, fileExtensionDotPos);
		}
		int imageResId = this.getResources().getIdentifier(name, "drawable", 
				this.getPackageName());
		// getIdentifier returns 0 when no drawable matches, and then the tab shows its title text
		// instead.
		if (imageResId == 0) {
			// Use text
			tabTitle.setText(data.mTitle);
			tabTitle.setVisibility(View.VISIBLE);
		} else {
			// Use image
			tabImage.setImageResource(imageResId);
		}
		// The tag ties the view to its data; the click listener uses it to find the index, and
		// setCurrentTab uses it to read the icons and URL.
		tabItemView.setTag(data);
		mMainTabBar.addView(tabItemView);
		tabItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null) {
					int idx = mTabItemIndex.indexOf(tag);
					setCurrentTab(idx);
				}
			}
		});
	}
	
	/**
	 * Rejects a missing bar, an out-of-range index or the current tab. For example, with 4 tabs,
	 * -1 and 4 are ignored.
	 */
	private void setCurrentTab(int index) {
		if (mMainTabBar == null) {
			return;
		}
		int tabCount = mMainTabBar.getChildCount();
		if (index < 0 || index >= tabCount || mCurrentTabIndex == index) {
			return;
		}
		// A login-only tab opened while logged out opens the login route instead, and the current
		// tab stays selected.
		if (!didLogin() && mTabItemIndex.get(index).mLoginRequired) {
			ArrayList<String> params = new ArrayList<String>() {{
				add("login");
				add(URLRouter.getInstance().getLoginUrl());
			}};
			URLRouter.getInstance().openWithArray(params);
		} else {
			// Skipped on the first selection, when there is no previous tab to deselect.
			if (mCurrentTabIndex != TAB_ITEM_INIT_IDX) {
				View prevTabItemView = mMainTabBar.getChildAt(mCurrentTabIndex);
				prevTabItemView.setSelected(false);
				// Put back the normal icon, as addTabBarItem chose it.
				String prevName = ((TabBarItemData) prevTabItemView.getTag()).mImageUrl;
				int prevDotPos = prevName.lastIndexOf(".");
				if (prevDotPos != -1) {
					prevName = prevName.substring(0, prevDotPos);
				}
				int prevImageResId = getResources().getIdentifier(prevName, "drawable", getPackageName());
				if (prevImageResId != 0) {
					((ImageView) prevTabItemView.findViewById(R.id.tab_image)).setImageResource(prevImageResId);
				}
				// This runs before mCurrentTabIndex changes, so the event goes to the page being
				// left.
				getCurrentWebViewController().notifyWebViewEvent("page-did-disappear");
			}
			// From here, getCurrentWebViewController returns the new tab's controller, which
			// loadPath and the calls below depend on.
			mCurrentTabIndex = index;
			View tabItemView = mMainTabBar.getChildAt(index);
			TabBarItemData data = (TabBarItemData)tabItemView.getTag();
			if (data != null) {
				ImageView tabImage = (ImageView) tabItemView.findViewById(R.id.tab_image);
				if (data.mNavbarHidden) {
					mNavBar.setVisibility(View.GONE);
				} else {
					mNavBar.setVisibility(View.VISIBLE);
				}

				// Set selected icon
				String name = data.mImageSelectedUrl;
				// The selected icon is resolved the same way as in addTabBarItem; if no drawable
				// matches, the normal icon stays.
				int fileExtensionDotPos = name.lastIndexOf(".");
				if (fileExtensionDotPos != -1) {
					// Strip the file extension (e.g. .png).
					name = name.substring(0, fileExtensionDotPos);
				}
				int imageResId = this.getResources().getIdentifier(name, "drawable", 
						this.getPackageName());
				if (imageResId != 0) {
					// Selected icon found, use it.
					tabImage.setImageResource(imageResId);
				}
			
				tabItemView.setSelected(true);
				// The indicator slides to the tab's left edge, in pixels relative to the bar.
				moveNaviIndicator(tabItemView.getLeft());
				// loadPath attaches this tab's controller before the refresh setting and the
				// appear and resume events are applied to it.
				loadPath(data.mDefaultUrl);
				getCurrentWebViewController().setEnablePullToRefresh(data.mHasRefresh);
				getCurrentWebViewController().notifyWebViewEvent("page-did-appear");
				getCurrentWebViewController().notifyWebViewEvent("app-resume");
			}
		}
	}

	private void loadHomePage() {
		setCurrentTab(0);
	}

	/**
	 * A load is scheduled only when the controller has no tag, or when its tag is not "loaded" and
	 * the network is up; otherwise the controller is only re-attached. The first load of tab 0
	 * waits 250 ms, and any other waits 100 ms; for example, tab 2 with no tag loads after 100 ms.
	 */
	protected void loadPath(final String path) {
		final WebViewController targetWebViewController = getCurrentWebViewController();
		Object tag = targetWebViewController.getTag();
		if (tag == null || (!"loaded".equals(tag) && ConnectionUtils.isNetworkAvailable(getBaseContext()))){
			long delayedTime = 100;
			if (tag == null && mCurrentTabIndex == 0) {
				delayedTime = 250;
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					targetWebViewController.loadPath(path);
					targetWebViewController.setIsInBackground(false);
				}
			}, delayedTime);
		}
		// The container holds only the current tab's controller.
		mMainContainer.removeAllViews();
		mMainContainer.addView(targetWebViewController);
	}
	
	/**
	 * mCurrentTabIndex must be a valid index; while it is TAB_ITEM_INIT_IDX, get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public WebViewController getCurrentWebViewController() {
		return mWebViewControllerList.get(mCurrentTabIndex);
	}
	
	private Bitmap blurCurrentWindow() {
		View screenView = getWindow().getDecorView().getRootView();
		return Blur.blurView(this, screenView, 25);
	}

	/**
	 * Reuses one 200 ms animator. A running animation is ended first, which jumps it to its end
	 * value, so the new slide starts from where the last one was going; for example, 0 to 540 for
	 * a tab whose left edge is at 540.
	 */
	private void moveNaviIndicator(int targetX) {
		if (mMoveNaviIndicatorAnim == null) {
			mMoveNaviIndicatorAnim = ObjectAnimator.ofFloat(mNaviIndicator, 
					"translationX", 0, 0);
			mMoveNaviIndicatorAnim.setDuration(200);
		}
		if (mMoveNaviIndicatorAnim.isStarted()) {
			mMoveNaviIndicatorAnim.end();
		}
		float startX = mNaviIndicator.getTranslationX();
		mMoveNaviIndicatorAnim.setFloatValues(startX, targetX);
		mMoveNaviIndicatorAnim.start();
	}

	/**
	 * Prefixes each path with Config.BASE_URL and skips empty, already-queued and already-cached
	 * ones. For example, "a","a" on an empty queue queues one URL. A new run starts only if none
	 * is running; otherwise the running chain picks up the added URLs.
	 */
	private void cacheUrls(String[] urls) {
		synchronized(mLock) {
			for (String url : urls) {
				String fullUrl = Config.BASE_URL + url;
				if (url.equals("") || mUrlCachingQueue.contains(fullUrl) ||
						mCachedUrls.contains(fullUrl)) {
					continue;
				}
				mUrlCachingQueue.add(fullUrl);
			}
			if (mUrlCachingQueue.size() > 0 && !mIsCachingStarted) {
				mIsCachingStarted = true;
				mHandler.post(mCacheUrlTask);
			}
		}
	}
	
	@Override
	public WebViewController getmWebViewController() {
		return getCurrentWebViewController();
	}

	/**
	 * Returns true if the cookie header for the base URL carries a
	 * non-empty cookie starting with "htx".
	 * */
	protected boolean didLogin(){
		// With no tab controllers, the user is treated as logged out without looking at cookies.
		if (mWebViewControllerList.size() == 0){
			return false;
		}
		
		String cookiesString = APIClient.getCookieHeader(Config.BASE_URL);
		if (cookiesString != null){
			String[] cookies = cookiesString.split(";");
			int count = cookies.length;
			for(int i = 0; i < count; ++i) {
				String keyValuePair = cookies[i].trim();
				if (keyValuePair.startsWith("htx")) {
					keyValuePair = cookies[i].substring("htx".length());
					if (keyValuePair.length() >= 1) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Runs on the UI thread through mHandler. Each run loads one URL and registers the listener
	 * once; onFinishLoading unregisters it before scheduling the next run.
	 */
	private Runnable mCacheUrlTask = new Runnable() {
		public void run() {
			// Attach the hidden WebView if it isn't attached yet.
			if (mInvisibleWebView.getParent() == null) {
				((ViewGroup)findViewById(R.id.content_frame)).addView(mInvisibleWebView);
				mInvisibleWebView.setVisibility(View.INVISIBLE);
				// A 0 by 0 size keeps the hidden view from taking layout space.
				mInvisibleWebView.getLayoutParams().width = 0;
				mInvisibleWebView.getLayoutParams().height = 0;
				Log.d(TAG, "CacheUrlTask: hidden webview created.");
			} 
			synchronized(mLock) {
				if (mUrlCachingQueue.size() > 0) {
					// Loads the queue head; the listener removes the head at finish.
					String targetUrl = mUrlCachingQueue.get(0);
					Log.d(TAG, "CacheUrlTask: targetUrl=" + targetUrl);
					mInvisibleWebView.loadPath(targetUrl);
					mInvisibleWebView.registerLoadingStateListener(
							mWebViewForCachingLoadingListener);					
				}
			}
		}
	};
	
	/**
	 * Called when the hidden WebView finishes a page. It moves the head of the queue to
	 * mCachedUrls, then waits 500 ms before the next URL, or ends the run when the queue is empty.
	 */
	private WebView.OnLoadingStateListener mWebViewForCachingLoadingListener = new WebView.OnLoadingStateListener() {
		@Override
		public void onFinishLoading(String url) {
			synchronized(mLock) {
				// Only the head was loaded, so it is the one done, even when the page redirected
				// and finished under another url.
				String loadedUrl = mUrlCachingQueue.remove(0);
				if (!mCachedUrls.contains(loadedUrl)) {
					mCachedUrls.add(loadedUrl);
				}
				mInvisibleWebView.unregisterLoadingStateListener(this);
				if (mUrlCachingQueue.size() > 0) {
					mHandler.postDelayed(mCacheUrlTask, 500);
				} else {
					// No more remaining urls to cache.
					mHandler.post(mFinishCachingUrlTask);
				}
			}
		}
	};
	
	/**
	 * Clearing the flag lets the next cache event start a new run, and detaching the view makes
	 * that run attach it again.
	 */
	private Runnable mFinishCachingUrlTask = new Runnable() {
		@Override
		public void run() {
			synchronized(mLock) {				
				mIsCachingStarted = false;
				((ViewGroup)mInvisibleWebView.getParent()).removeView(mInvisibleWebView);
			}
		}
	};
	
	/**
	 * Registered only between onResume and onPause.
	 */
	private Notification.OnNotificationListener mNotificationListener = 
			new Notification.OnNotificationListener() {
		
		@Override
		public void onEvent(Map<String, String> event) {
			onNotificationEvent(event);
		}
	};
	/**
	 * Registered on resume and removed only in onDestroy, so "goto" and avatar events also arrive
	 * while paused.
	 */
	private Notification.OnNotificationListener mNonPausedNotificationListener = 
			new Notification.OnNotificationListener() {
		
		@Override
		public void onEvent(Map<String, String> event) {
			onNonPausedNotificationEvent(event);
		}
	};
}
