/*
 * Hosts the profile screens as fragments in one container. onCreate loads a main fragment for the
 * intent's "url" extra or "/profile/index2". Notification events then push more fragments onto the
 * back stack, pop them, or start other activities. Events arrive only between onResume and
 * onPause, where the listener is registered and removed. Cookies stored through setCurrentCookies
 * back the login check used for the setting page. URLRouter is told the profile is shown from
 * onCreate until onDestroy.
 */
package com.caldator.ht.and.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.caldator.ht.and.Application;
import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.fragment.ProfileClubCommitableWebViewFragment;
import com.caldator.ht.and.fragment.ProfileCommitableWebViewFragment;
import com.caldator.ht.and.fragment.ProfileDetailFragment;
import com.caldator.ht.and.fragment.ProfileFragmentBase;
import com.caldator.ht.and.fragment.ProfileMainFragment;
import com.caldator.ht.and.fragment.ProfileSettingFragment;
import com.caldator.ht.and.fragment.ProfileWebViewFragment;
import com.caldator.ht.and.fragment.RecommendedAppListFragment;
import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.utils.URLRouter;

import java.util.Map;

public class ProfileActivity extends BaseActivity {

    private static final String TAG = "ProfileActivity";
    
    /**
     * Path prefixes tested with startsWith in the profile_init branch, in the order detail,
     * password, info; feedback is used only by loadFeedbackPage.
     */
    private static final String PROFILE_INFO_URL = "/profile/info";
    private static final String PROFILE_PASSWORD_URL = "/profile/password";
    private static final String PROFILE_FEEDBACK_URL = "/profile/feedback2";
    private static final String PROFILE_COLLECT_URL = "/profile/collect";
    private static final String PROFILE_DETAIL_URL = "/profile/detail2";
    
    private ViewGroup mFragmentContainer;
    
    /**
     * Root fragment made by loadDefaultPage; kept so the avatar and close events can call
     * enablePageResumeEvent on it.
     */
    private ProfileMainFragment mMainFragment;
    /**
     * Last fragment loaded, set or found in the container; loadFragment and setCurrentFragment
     * update it, and avatar_photo reads it again from the container.
     */
    private Fragment mCurrentFragment;
    
    /**
     * Null until setCurrentCookies is first called; checkLoginState treats null as logged out.
     */
    private String mCurrentCookies;
    
    private Drawable mBackgroundDrawable;
    private ViewGroup mRootContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_profile);
        
        // Paired with setProfileShown(false) in onDestroy.
        URLRouter.getInstance().setProfileShown(true);
        
        mRootContainer = (ViewGroup)findViewById(R.id.profile_activity_root_container);
        mFragmentContainer = (ViewGroup)findViewById(R.id.profile_activity_fragment_container);
        
        String defaultUrl = "/profile/index2";
        // getExtras() is null for an intent without extras, so that case keeps the default page.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("url"))
            defaultUrl = getIntent().getExtras().getString("url");
        
        loadDefaultPage(defaultUrl);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        ((Application)getApplication()).activityResumed();
        
        // Registered only while resumed, so events sent while another activity is in front are not
        // handled here.
        Notification.registerNotificationListener(mNotificationListener);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        ((Application)getApplication()).activityPaused();
        
        Notification.unregisterNotificationListener(mNotificationListener);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // The router flag is cleared before the base class tears down.
        URLRouter.getInstance().setProfileShown(false);
        
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // support api level 16
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        }
    }

    @Override
    public void onNotificationEvent(Map<String, String> event) {
        super.onNotificationEvent(event);

        final String action = event.get("event");

        if (action.equals("avatar_photo")) {

            // The main fragment's resume event is re-enabled whether or not it is the fragment on
            // screen.
            if (mMainFragment != null) {
                mMainFragment.enablePageResumeEvent();
            }

            // The avatar pick goes to the fragment on screen, if it is a ProfileFragmentBase.
            mCurrentFragment = getFragmentManager().findFragmentById(R.id.profile_activity_fragment_container);
            if (mCurrentFragment instanceof ProfileFragmentBase) {
                ((ProfileFragmentBase)mCurrentFragment).pickAvatarFromGallery(event.get("url"));
            }
        } else if (action.equals("setting")) {

            // Logged in when the cookie check passes or "uid" parses to a value of zero or more;
            // for example "42" gives 42 and true, while "abc" fails to parse, leaves -1 and falls
            // back on the cookies.
            boolean loginState = false;
            int uid = -1;

            if (event.containsKey("uid")) {

                String uidStr = event.get("uid");
                try {
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {

                }
            }

            if (checkLoginState() ||
                uid >= 0) {
                loginState = true;
            }
            loadSettingPage(loginState);
        } else if (action.equals("profile_init")) {

            String url = event.get("url");
            String title = event.get("title");
            // needBackground returns true for every url, so the generic web view fragment always
            // gets true.
            boolean needBgColor = needBackground(url);

            // The first matching prefix wins; for example "/profile/detail2?id=3" opens the detail
            // fragment, and a url matching no prefix opens a generic web view fragment.
            if (url.startsWith(PROFILE_DETAIL_URL)) {
                loadProfileDetailPage(url);
            } else if(url.startsWith(PROFILE_PASSWORD_URL)) {
                loadModifyPasswordPage(url);
            } else if (url.startsWith(PROFILE_INFO_URL)) {
                loadClubModifyPage(url, title);
            }
            else {
                loadCommonWebViewPage(url, title, needBgColor);
            }
            
        } else if (action.equals("close")) {

            // With pushed pages on the back stack, one is popped at once and the main fragment's
            // resume event is re-enabled; with none, the activity finishes.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                mMainFragment.enablePageResumeEvent();
                getFragmentManager().popBackStackImmediate();
            } else {
                finish();
            }

            // support close url
            String url = event.get("close_url");
            // The close url is routed after either branch, including after finish().
            if (url != null)
                URLRouter.getInstance().routeUrl(url);
            
        } else if (action.equals("close-all")) {

            Intent intent = new Intent(this, RootActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing RootActivity in
            // the task, this one among them, and brings it to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // support close url
            final String url = event.get("close_url");
            if (url != null) {
                // route the close url after a short delay
                Handler handler = new Handler();
                // The routing is posted with a 10 ms delay to the current thread's looper, so it
                // runs after this handler returns and after startActivity has been issued.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        URLRouter.getInstance().routeUrl(url);
                    }
                }, 10);
            }

        } else if (action.equals("intro")) {

            showIntro();

        } else if (action.equals("recommended_app")) {

            loadFragment(RecommendedAppListFragment.newInstance(), "recommended_app_list");

        }
    }
    
    /**
     * The null checks make this a no-op for any container not yet looked up in onCreate.
     */
    public void setupBackgroundImage() {
        if (mRootContainer != null) {
            mRootContainer.setBackgroundColor(Color.WHITE);
        }
        if (mFragmentContainer != null) {
            mFragmentContainer.setBackgroundColor(Color.WHITE);
        }
    }

    public void removeBackgroundImage() {
        // Reverses setupBackgroundImage: the root drawable is cleared and the fragment container
        // made transparent.
        mRootContainer.setBackgroundDrawable(null);
        mFragmentContainer.setBackgroundColor(Color.TRANSPARENT);
    }
    
    public void userLoggedOut() {
        // The update_logout notification goes out before finish() closes this activity.
        Notification.sendNotification("update_logout");
        
        finish();
    }
    
    public void setCurrentCookies(String cookieString) {
        // A null argument also clears the stored cookies, because equals(null) is false for a
        // stored string.
        if (mCurrentCookies == null ||
                !mCurrentCookies.equals(cookieString)) {
            mCurrentCookies = cookieString;
        }
    }
    
    public void setCurrentFragment(ProfileFragmentBase currentFragment) {
        // Compares references, not fragment contents.
        if (mCurrentFragment != currentFragment) {
            mCurrentFragment = currentFragment;
        }
    }
    
    public void clearWebCache() {
    	// The cleared-cache message is shown only when a main fragment exists.
    	if (mMainFragment != null) {
    		mMainFragment.clearWebCache();
    		MessageCenter.showMessage(MessageCenter.TYPE_INFO, R.string.clear_cache_succ_msg);
    	}
    }
    
    public void loadFeedbackPage() {
        ProfileCommitableWebViewFragment feedbackFragment = ProfileCommitableWebViewFragment.newInstance(PROFILE_FEEDBACK_URL);
        loadFragment(feedbackFragment, "feedback_fragment");
    }
    
    /**
     * True when any ';'-separated cookie, trimmed, starts with "token" and has more than one
     * character after it; for "a=1; token=x" the rest "=x" has length 2, so the result is true,
     * and for an empty "token=" it is false.
     */
    private boolean checkLoginState() {
        
        boolean ret = false;
        
        if (mCurrentCookies != null) {
            String[] cookies = mCurrentCookies.split(";");
            for (String cookie : cookies) {
                if (cookie.trim().startsWith("token")) {
                    // Any cookie whose name starts with "token" counts; "tokenid=5" leaves "id=5",
                    // length 4, so it passes.
                    String leftCookie = cookie.trim().substring("token".length());
                    if (leftCookie.length() > 1) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Held in a field so that the same instance registered in onResume is removed in onPause.
     */
    private Notification.OnNotificationListener mNotificationListener = new Notification.OnNotificationListener() {
        @Override
        public void onEvent(Map<String, String> event) {
            ProfileActivity.this.onNotificationEvent(event);
        }
    };
    
    private void loadDefaultPage(String defaultUrl) {
        // The main fragment replaces the container without a back stack entry, so a close event
        // with no pushed pages finishes the activity.
        mMainFragment = ProfileMainFragment.newInstance(defaultUrl);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.profile_activity_fragment_container, mMainFragment, "default_profile_page");
        ft.commit();
        
        setCurrentFragment(mMainFragment);
    }
    
    private void showIntro() {
        
        Intent intent = new Intent(this, SplashActivity.class);
        // A "load_root" of false makes SplashActivity show its page without starting RootActivity
        // afterwards.
        intent.putExtra("load_root", false);
        startActivity(intent);
    }
    
    private void loadSettingPage(boolean loginState) {
        ProfileSettingFragment settingFragment = ProfileSettingFragment.newInstance(loginState);
        loadFragment(settingFragment, "profile_setting_page");
    }
    
    private void loadProfileDetailPage(final String url) {
        ProfileDetailFragment detailFragment = ProfileDetailFragment.newInstance(url);
        loadFragment(detailFragment, "detail_page");
    }
    
    private void loadModifyPasswordPage(final String url) {
        ProfileCommitableWebViewFragment modifyPasswordFragment = ProfileCommitableWebViewFragment.newInstance(url);
        loadFragment(modifyPasswordFragment, "modify_password_page");
    }
    
    private void loadClubModifyPage(final String url, final String title) {
        ProfileClubCommitableWebViewFragment clubModifyFragment = ProfileClubCommitableWebViewFragment.newInstance(url, title);
        loadFragment(clubModifyFragment, "club_modify_page");
    }
    
    private void loadCommonWebViewPage(final String url, final String title, boolean needBgColor) {
        ProfileWebViewFragment webViewFragment = ProfileWebViewFragment.newInstance(url, title, needBgColor);
        // The back stack name includes the url, so each generic page gets its own entry name.
        loadFragment(webViewFragment, "web_view_for_" + url);
    }
    
    /**
     * Each call adds one back stack entry named nameInStack. commit() is asynchronous, so
     * mCurrentFragment is updated before the fragment is attached.
     */
    private void loadFragment(Fragment newFragment, String nameInStack) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.setCustomAnimations(
                1,
                R.animator.fade_out, R.animator.fade_in, 2);
        transaction.replace(R.id.profile_activity_fragment_container, newFragment).addToBackStack(nameInStack).commit();

        mCurrentFragment = newFragment;
    }
    
    private boolean needBackground(String url) {
    	return true;
    }

    @Override
    public void onUserLeaveHint() {

        ((Application)this.getApplication()).onUserLeaveHint();
    }
}
