/*
 * Gives profile fragments shared behavior: slide-in and slide-out animators, the avatar
 * pick-and-upload flow, and analytics start and end calls on resume and pause. The upload starts
 * with pickAvatarFromGallery, which stores the upload URL and opens the gallery. onActivityResult
 * turns the picked URI into a file path and runs AvatarUploadTask, which shows a progress dialog,
 * uploads on a background thread and hands the JSON reply to finishAvatarUploading. A successful
 * reply reaches the page through mWebViewController, which subclasses must set when they create
 * their view. The host activity must be a ProfileActivity, since it is cast to one.
 */
package com.caldator.ht.and.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.avos.avoscloud.AVAnalytics;
import com.caldator.ht.and.R;
import com.caldator.ht.and.activity.ProfileActivity;
import com.caldator.ht.and.utils.ImageUploader;
import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.view.WebViewController;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile fragment base. Provides slide animations and picking and uploading of the avatar.
 */
public class ProfileFragmentBase extends Fragment {
	private final static String TAG = ProfileFragmentBase.class.getSimpleName();

	/**
	 * Each fragment builds these once around its own view and the screen width.
	 */
	private ObjectAnimator mSlideOutAnimator;
	private ObjectAnimator mSlideInAnimator;

	/**
	 * Subclasses assign this in onCreateView; the avatar result is sent through it.
	 */
	public WebViewController mWebViewController;

	private ProfileActivity mMainActivity;

	/**
	 * Marks this fragment as the activity's current one when it becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// The cast requires the host activity to be a ProfileActivity.
		if (!hidden)
			((ProfileActivity) getActivity()).setCurrentFragment(this);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator ret = null;
		// The next-animation value picks the animator: 1 slides in, 2 slides out, and any other
		// value returns null.
		switch (nextAnim) {
			case 1:
				if (mSlideInAnimator != null) {
					ret = mSlideInAnimator;
				}
				else {
					// Without a view or an activity, null is returned and nothing is cached, so a
					// later call tries again.
					if (getView() == null || getActivity() == null) break;
					Display display = getActivity().getWindowManager().getDefaultDisplay();
					Point point = new Point();
					display.getSize(point);
					// Moves the view's x from the screen width to 0 over 300 ms; on a
					// 1080-pixel-wide screen it starts at 1080. The width read here is reused by
					// later transitions.
					mSlideInAnimator = ObjectAnimator.ofFloat(getView(), "x", point.x, 0);
					mSlideInAnimator.setDuration(300);
					ret = mSlideInAnimator;
				}
				break;
			case 2:
				if (mSlideOutAnimator != null) {
					ret = mSlideOutAnimator;
				}
				else {
					if (getView() == null || getActivity() == null) break;
					Display display = getActivity().getWindowManager().getDefaultDisplay();
					Point point = new Point();
					display.getSize(point);
					// The reverse move, from 0 to the screen width.
					mSlideOutAnimator = ObjectAnimator.ofFloat(getView(), "x", 0, point.x);
					mSlideOutAnimator.setDuration(300);
					ret = mSlideOutAnimator;
				}
				break;
		}
		return ret;
	}

	/**
	 * Progress dialog when uploading avatar.
	 */
	private ProgressDialog mUploadingAvatarProgressDialog;

	/**
	 * Target url for avatar uploading.
	 */
	private String mUploadAvatarURLString;

	/**
	 * Request code to fetch uploaded picture from gallery.
	 */
	private static final int PICK_AVATAR_FROM_GALLERY = 1000;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMainActivity = (ProfileActivity) activity;

		// The dialog is built on every attach and reused for each upload.
		mUploadingAvatarProgressDialog = new ProgressDialog(mMainActivity);
		mUploadingAvatarProgressDialog.setMessage(mMainActivity.getString(R.string.upoading_avatar));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks and other request codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PICK_AVATAR_FROM_GALLERY:
					Uri pickedImageUri = data.getData();
					String imagePath = "";
					if (pickedImageUri != null) {
						imagePath = getPath(pickedImageUri);
					}

					// An empty or null path, from a missing URI or an unresolved cursor, shows an
					// error and uploads nothing.
					if (TextUtils.isEmpty(imagePath)) {
						MessageCenter.showMessage(MessageCenter.TYPE_ERROR, R.string.photo_pick_failed);
						break;
					}

					File avatarFile = new File(imagePath);
					AvatarUploadTask avatarTask = new AvatarUploadTask(avatarFile);
					// Runs on the shared thread pool, so the upload does not wait behind tasks on
					// the default serial executor.
					avatarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				default:
			}
		}
	}

	/**
	 * Pick photo in photo gallery.
	 */
	public void pickAvatarFromGallery(String uploadURLString) {
		// Stored in a field because the upload task reads it later, after the picker returns.
		mUploadAvatarURLString = uploadURLString;

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		//指定开启系统相册
		photoPickerIntent.setType("image/*");

		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// with the same request code.
		startActivityForResult(photoPickerIntent, PICK_AVATAR_FROM_GALLERY);
	}

	/**
	 * Get the absolute image path from uri.
	 */
	private String getPath(Uri uri) {

		// The URI's own path is kept if the resolver returns no cursor. With a cursor, the first
		// row's DATA column is used, and no path when it has no such column or row.
		String path = uri.getPath();
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = mMainActivity.getContentResolver().query(uri, projection, null, null, null);


		if (cursor != null) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			// Closed once the path is read.
			cursor.close();
		}

		return path;
	}

	/**
	 * Process uploaded avatar json result.
	 * Prepare and call javascript function in web page.
	 */
	private void finishAvatarUploading(JSONObject jsonResult) {
		try {
			// getString throws JSONException for a missing key, which lands in the catch block; a
			// success reply lacking url or avatar does the same.
			String status = jsonResult.getString("status");
			boolean succeeded = false;
			if (status != null && status.equals("success")) {
				String avatarUrl = jsonResult.getString("url");
				String profileAvatarUrl = jsonResult.getString("avatar");
				notifyWebViewUploadingFinished(avatarUrl, profileAvatarUrl);
				succeeded = true;
			}

			// Any status other than success shows the failure message.
			if (!succeeded)
				MessageCenter.showMessage(MessageCenter.TYPE_INFO, R.string.upload_avatar_failed_msg);
		}
		catch (JSONException e) {
			// A parse failure is logged and a fixed error text is shown instead.
			Log.e(TAG, "error occurred after uploading avatar. " + e.getMessage());
			MessageCenter.showMessage("error", "上传失败，请稍后再试");
		}
	}

	private void notifyWebViewUploadingFinished(String avatarUrl, String profileAvatarUrl) {
		// Builds a two-element array literal for the page: URLs a and b become ['a', 'b'].
		String message = "['" + avatarUrl + "', '" + profileAvatarUrl + "']";
		mWebViewController.notifyWebViewEvent("update-avatar", message);
	}

	/**
	 * Holds the file to upload; the URL comes from the enclosing fragment's field.
	 */
	private class AvatarUploadTask extends AsyncTask<Void, Void, JSONObject> {
		private File mAvatarFile;

		private AvatarUploadTask(File avatarFile) {
			mAvatarFile = avatarFile;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the upload starts.
			mUploadingAvatarProgressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// The only step off the UI thread; the reply object goes to onPostExecute.
			return ImageUploader.uploadAvatar(mUploadAvatarURLString, mAvatarFile);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Back on the UI thread, the dialog is closed before the reply is handled.
			mUploadingAvatarProgressDialog.dismiss();
			finishAvatarUploading(result);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the start call in onResume under the same page name.
		AVAnalytics.onFragmentEnd("profile-fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		AVAnalytics.onFragmentStart("profile-fragment");
	}
}
