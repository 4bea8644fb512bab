/*
 * Lists Baidu map PoiInfo search results, one search_location_item row per place, showing each
 * entry's public name and address fields. Rows are recycled with a HolderView kept in the view's
 * tag, so child lookups happen only when a row is first inflated, and a null list is shown as an
 * empty one.
 */
package com.sydenex.renovation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sydenex.renovation.R;

import java.util.List;

/**
 * 搜索结果: each place's name and address.
 */
public class SearchLocationAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> mList;

	public SearchLocationAdapter(Context context, List<PoiInfo> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the result list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A recycled row arrives with its HolderView already tagged; only a new row is inflated
		// and looked up.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_location_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		PoiInfo info = mList.get(position);
		holder.name.setText(info.name);
		holder.address.setText(info.address);
		return convertView;
	}

	class HolderView {
		TextView name;
		TextView address;
	}
}
