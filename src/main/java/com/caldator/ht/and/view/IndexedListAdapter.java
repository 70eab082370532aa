package com.caldator.ht.and.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.IndexedListItem;

import java.util.List;

public class IndexedListAdapter extends BaseAdapter {

    public IndexedListAdapter(List<IndexedListItem> dataList, Context context) {
    	mDataList = dataList;

    	// Colours are resolved once here, so later theme or resource changes are not picked up.
    	mClickableTextColor = context.getResources().getColor(R.color.title_black);
    	mUnclickableTextColor = context.getResources().getColor(R.color.gray);
    }


    public interface OnIndexedItemClickListener {
    	public void onItemClicked(IndexedListItem item);
    }


    public void setOnIndexedItemClickListener(OnIndexedItemClickListener listener) {
    	mItemClickListener = listener;
    }


	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}


	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast assumes indexed_list_item inflates to a bare TextView.
		final TextView view;
		if (convertView != null) {
			view = (TextView)convertView;
		}
		else {
			view = (TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.indexed_list_item, parent, false);
		}

		// Unlike getCount, this dereferences mDataList without a null check; getCount returns 0
		// for a null list, so this is not reached then.
		final IndexedListItem data = mDataList.get(position);
		String title = data.mTitle;
		view.setText(title);
		// An empty or null link makes the row look and act disabled. The background and listener
		// are also cleared so that recycled views do not keep a click handler.
		if (data.mLink == null || data.mLink.equals("")) {// no link data found for the item, then this item is un-clickable.
			view.setTextColor(mUnclickableTextColor);
			view.setBackgroundDrawable(null);
			view.setOnClickListener(null);
		}
		else {
			view.setTextColor(mClickableTextColor);
			view.setBackgroundResource(R.drawable.press_responsive_bg_transparent);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "goto: " + mDataList.get(position).mLink);
					if (mItemClickListener != null) {
						// The item is looked up again at click time by position, so it reflects
						// the list contents when clicked.
						mItemClickListener.onItemClicked(mDataList.get(position));
					}
				}
			});
		}

		return view;
	}


	private List<IndexedListItem> mDataList;
	private OnIndexedItemClickListener mItemClickListener;
	private int mClickableTextColor;
	private int mUnclickableTextColor;


	private static final String TAG = "IndexedListAdapter";
}
