/*
 * Binds a list of NearbyForemenDoc entries to ListView rows inflated from nearby_factory_item.
 * getView reuses a recycled row when the ListView offers one, so child views are looked up only on
 * first inflation and cached in a HolderView stored as the row's tag. Each call then fills those
 * views from the entry at that position: the head image through the shared ImageLoader, then name,
 * rating, home town, years, distance and count.
 */
package com.sydenex.renovation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.NearbyForemenDoc;
import com.sydenex.renovation.tools.DisplayUtil;

import java.util.List;

/**
 * 附近工长列表: one row per foreman, bound like ReservationRecordActivity's child rows.
 */
public class NearbyFactoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, as passed in, so later changes to the caller's list show here once the
	 * list view refreshes.
	 */
	private List<NearbyForemenDoc> mList;

	public NearbyFactoryAdapter(Context context, List<NearbyForemenDoc> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView never asks getItem or getView for a
		// position in it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes whenever entries are inserted or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Only a freshly inflated row needs findViewById; a recycled row already carries its
		// HolderView as tag, so the tag set below must match the cast in the else branch.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_factory_item, null);
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
			holder.homeTown = (TextView) convertView.findViewById(R.id.bear_place);
			holder.year = (TextView) convertView.findViewById(R.id.work_time);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.frequency = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		NearbyForemenDoc entity = mList.get(position);
		// Display options come from BaseApplication.setAllDisplayImageOptions, with the image size
		// given as 51 dp converted to pixels for this screen.
		ImageLoader.getInstance().displayImage(entity.getHeadUrl(), holder.headImg,
				BaseApplication.setAllDisplayImageOptions(context, "user_head", "user_head", "user_head", DisplayUtil.dip2px(context, 51)));
		holder.name.setText(entity.getName());
		// star is a numeric string, as everywhere else it is read
		holder.rating.setRating(Float.valueOf(entity.getStar()));
		holder.homeTown.setText(entity.getHomeTown());
		// Every field is set on every bind, so a recycled row keeps none of its previous entry's
		// values.
		holder.year.setText(entity.getYear());
		holder.distance.setText(entity.getDistance());
		holder.frequency.setText(entity.getFrequency());
		return convertView;
	}

	/**
	 * Caches one row's child views; one instance lives in each inflated row's tag.
	 */
	class HolderView {
		ImageView headImg;
		TextView name;
		RatingBar rating;
		TextView homeTown;
		TextView year;
		TextView distance;
		TextView frequency;
	}
}
