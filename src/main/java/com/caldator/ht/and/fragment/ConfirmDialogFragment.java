/*
 * Builds a confirmation AlertDialog from public string fields that the caller fills in before
 * showing it. Positive labels and their events are comma-separated lists. With more than one
 * label, the dialog shows them as a tappable list with the negative label appended last; otherwise
 * it uses plain positive and negative buttons. Each click forwards the matching event name to the
 * web view controller of the application's current activity. With no labels at all, no dialog is
 * built and null is returned.
 */
package com.caldator.ht.and.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.caldator.ht.and.Application;
import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.WebViewActivity;
import com.caldator.ht.and.view.WebViewController;

import java.util.Arrays;

/**
 * Creates an alert dialog with a title, message, multi-buttons or cancelable confirm and cancel. The
 * fragment support callback function when confirmed.
 */
public class ConfirmDialogFragment extends DialogFragment {

	/**
	 * The positive labels, the negative label and the positive events must be non-null before
	 * onCreateDialog runs. An empty string there means none and is replaced by null.
	 */
	public String title, message, positiveButtonsStr, negativeButtonStr, positiveEventsStr, negativeEventStr;

	/**
	 * Must be set before the dialog is created; its current activity decides which web view
	 * receives click events.
	 */
	public Application mApplication;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);

		String[] posButtons = null, posEvents = null;
		if (positiveButtonsStr.length() == 0) {
			positiveButtonsStr = null;
			posButtons = null;
		}
		else
			posButtons = positiveButtonsStr.split(",");

		if (negativeButtonStr.length() == 0) {
			negativeButtonStr = null;
		}

		if (positiveEventsStr.length() == 0) {
			positiveEventsStr = null;
			posEvents = new String[0];
		}
		else
			posEvents = positiveEventsStr.split(",");

		// Stays null for any other activity type, and then clicks send no event.
		WebViewController controller = null;
		if (mApplication.mCurrentActivity instanceof WebViewActivity)
			controller = ((WebViewActivity) mApplication.mCurrentActivity).getWebViewController();
		else if (mApplication.mCurrentActivity instanceof RootActivity) {
			controller = ((RootActivity) mApplication.mCurrentActivity).getCurrentWebViewController();
		}

		final WebViewController webController = controller;
		// A single label falls through to the button branch, where the whole positive label string
		// and the whole positive events string are used as they are.
		if (posButtons != null && posButtons.length > 1) {
			String[] btns = null, evts = null;
			if (negativeButtonStr != null) {
				// Example: labels "A,B", events "e1", negative "Cancel" with event "n" give items
				// [A, B, Cancel] and events [e1, null, n].
				btns = Arrays.copyOf(posButtons, posButtons.length + 1);
				btns[posButtons.length] = negativeButtonStr;
				// Buttons without an event of their own get null events here.
				evts = Arrays.copyOf(posEvents, posButtons.length + 1);
				evts[posButtons.length] = negativeEventStr;
			}
			// Without a negative label the events array stays as split, so it may be shorter than
			// the item list.
			final String[] itemEvents = evts != null ? evts : posEvents;
			builder.setItems(btns != null ? btns : posButtons, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Items past the end of the events array send nothing.
					if (webController != null && which < itemEvents.length)
						webController.notifyWebViewEvent(itemEvents[which]);
				}
			});
		}
		else {
			if (positiveButtonsStr != null || negativeButtonStr != null) {
				// Add the buttons
				if (positiveButtonsStr != null) {
					builder.setPositiveButton(positiveButtonsStr, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (webController != null && positiveEventsStr != null)
								webController.notifyWebViewEvent(positiveEventsStr);
						}
					});
				}
				if (negativeButtonStr != null) {
					builder.setNegativeButton(negativeButtonStr, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (webController != null && negativeEventStr != null)
								webController.notifyWebViewEvent(negativeEventStr);
						}
					});
				}
			} else {
				// Neither a positive nor a negative label was given, so there is nothing to
				// confirm.
				return null;
			}
		}

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
