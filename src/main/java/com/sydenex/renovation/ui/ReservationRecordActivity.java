/*
 * Shows the user's reservation records. onCreate asks the "reservations" service for
 * Global.getUserId(), and netBack fills the two counters and the expandable list from the
 * response. Each ReservationDoc is a group row with its number, address and person count, and each
 * of its person entries is a child row with a head image, rating and details. The adapter reads
 * mReservateList directly, so netBack appends to that list and then notifies the adapter. Tapping
 * a child's middle or right area opens ForemenDetailActivity with the contractorId stored as that
 * view's tag.
 */
package com.sydenex.renovation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.ReservationDoc;
import com.sydenex.renovation.bean.personcenter.ReservationPersonList;
import com.sydenex.renovation.bean.personcenter.ReservationResponse;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.DisplayUtil;
import com.sydenex.renovation.tools.GeneralUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约记录
 * 
 */
public class ReservationRecordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shows the total number of person entries across all docs.
	 */
	private TextView appointNum;
	/**
	 * Shows how many docs the response held.
	 */
	private TextView decorateNum;
	private LinearLayout loadLayout;
	/**
	 * Shared with the adapter. It starts empty, so the list shows no groups until a successful
	 * response arrives.
	 */
	private List<ReservationDoc> mReservateList;
	private ReservationRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_record);

		initView();
		// initView must run first, since netBack writes to loadLayout, the counters and the list
		// that initView sets up.
		reqReserve();
	}

	private void initView() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		TextView title = (TextView) findViewById(R.id.person_title_name);
		title.setText("我的记录");
		findViewById(R.id.person_title_back).setOnClickListener(this);
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);

		decorateNum = (TextView) findViewById(R.id.decorate_num);
		appointNum = (TextView) findViewById(R.id.appoint_num);
		ExpandableListView mListView = (ExpandableListView) findViewById(R.id.expandable_list_view);

		mReservateList = new ArrayList<ReservationDoc>();
		adapter = new ReservationRecordAdapter();
		mListView.setAdapter(adapter);
	}

	/**
	 * 预约请求
	 */
	private void reqReserve() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, ReservationResponse.class, "reservations");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_title_back:
			this.finish();
			break;
		case R.id.head_img:
		case R.id.mid_layout:
		case R.id.right_layout:
			// getChildView sets this tag to contractorId on mid_layout and right_layout, and the
			// cast expects it to be a String.
			String contractorId = (String) v.getTag();
			Intent i = new Intent(this, ForemenDetailActivity.class);
			i.putExtra("contractorId", contractorId);
			startActivity(i);
			break;
		default:
			break;
		}
		// Every click, whether a case handled it or not, also goes to BaseActivity's onClick.
		// frame_bottom_call, registered in initView, matches no case here and reaches only that
		// call.
		super.onClick(v);
	}

	@Override
	public void netBack(Object ob) {
		// Hidden for any response, even a failed one, which leaves the counters and the list
		// unchanged.
		loadLayout.setVisibility(View.GONE);
		if (ob instanceof ReservationResponse) {
			ReservationResponse reser = (ReservationResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(reser.getRetcode())) {
				if ("000000".equals(reser.getRetcode())) {
					List<ReservationDoc> doc = reser.getDocs();
					int appointCount = 0;
					// Adds up the person lists of all docs, counting a null list as 0. For
					// example, docs with 2, null and 3 persons give appointCount 5 and a decorate
					// count of 3.
					for (int i = 0; doc != null && i < doc.size(); i++) {
						List<ReservationPersonList> persons = doc.get(i).getPersonLists();
						appointCount += persons == null ? 0 : persons.size();
					}
					decorateNum.setText((doc == null ? 0 : doc.size()) + ""); // 待装修数目
					appointNum.setText(appointCount + ""); // 预约记录数目

					if (doc != null && doc.size() > 0) {
						// Appended to whatever the list already holds; reqReserve runs once per
						// onCreate.
						mReservateList.addAll(doc);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 自定义ExpandListView Adapter适配器层
	 * 
	 */
	class ReservationRecordAdapter extends BaseExpandableListAdapter {

		public int getGroupCount() {
			return mReservateList == null ? 0 : mReservateList.size();
		}

		/**
		 * Expects groupPosition to be in range. A null person list gives 0 children, so
		 * getChildView is never asked for that group.
		 */
		public int getChildrenCount(int groupPosition) {
			return mReservateList.get(groupPosition).getPersonLists() == null ? 0
					: mReservateList.get(groupPosition).getPersonLists().size();
		}

		public Object getGroup(int groupPosition) {
			return mReservateList == null ? null : mReservateList
					.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return mReservateList == null
					|| mReservateList.get(groupPosition).getPersonLists() == null ? null
					: mReservateList.get(groupPosition).getPersonLists()
							.get(childPosition);
		}

		/**
		 * Ids are just positions, which is why hasStableIds reports false: an id can point to a
		 * different item once the list changes.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ReservationDoc groupEntity = mReservateList.get(groupPosition);

			GroupHoderView groupHolder;
			// A new row is inflated once and its views are cached in a holder set as its tag.
			// Recycled rows read the holder back instead of searching again.
			if (convertView == null) {
				groupHolder = new GroupHoderView();
				convertView = LayoutInflater.from(ReservationRecordActivity.this)
						.inflate(R.layout.reservation_record_group, null);
				groupHolder.num = (TextView) convertView
						.findViewById(R.id.number);
				groupHolder.adress = (TextView) convertView
						.findViewById(R.id.address);
				groupHolder.personNum = (TextView) convertView
						.findViewById(R.id.person_total);
				groupHolder.icon = (ImageView) convertView
						.findViewById(R.id.reserve_img);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHoderView) convertView.getTag();
			}

			// The number is built from the 1-based position, so the first group passes 1 to
			// switchTwo.
			groupHolder.num.setText(GeneralUtils.switchTwo(groupPosition + 1));
			groupHolder.adress.setText(groupEntity.getAddress());
			int personCount = groupEntity.getPersonLists() == null ? 0
					: groupEntity.getPersonLists().size();
			groupHolder.personNum.setText(personCount + "");
			// The icon is set on every bind, because a recycled row still shows the image from its
			// last group.
			if (isExpanded) {
				groupHolder.icon.setImageResource(R.drawable.reservation_over);
			}else{
				groupHolder.icon.setImageResource(R.drawable.reservation_show);
			}
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Reached only for groups whose person list is non-null, since getChildrenCount
			// returns 0 otherwise, so the chained get does not meet a null list.
			ReservationPersonList childEntity = mReservateList.get(groupPosition)
					.getPersonLists().get(childPosition);

			ChildHolderView childHolder;
			if (convertView == null) {
				childHolder = new ChildHolderView();
				convertView = LayoutInflater.from(ReservationRecordActivity.this)
						.inflate(R.layout.reservation_record_child, null);
				childHolder.midLayout = (LinearLayout) convertView
						.findViewById(R.id.mid_layout);
				childHolder.rightLayout = (LinearLayout) convertView
						.findViewById(R.id.right_layout);
				childHolder.headImg = (ImageView) convertView
						.findViewById(R.id.head_img);
				childHolder.name = (TextView) convertView.findViewById(R.id.name);
				childHolder.rating = (RatingBar) convertView
						.findViewById(R.id.rating);
				childHolder.homeTown = (TextView) convertView
						.findViewById(R.id.bear_place);
				childHolder.year = (TextView) convertView
						.findViewById(R.id.work_time);
				childHolder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				childHolder.frequency = (TextView) convertView
						.findViewById(R.id.count);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolderView) convertView.getTag();
			}

			// The head image is sized at 51 dp converted to pixels, and "user_head" is passed for
			// all three image options.
			ImageLoader.getInstance().displayImage(
					childEntity.getHeadUrl(),
					childHolder.headImg,
					BaseApplication.setAllDisplayImageOptions(
							ReservationRecordActivity.this, "user_head",
							"user_head", "user_head", DisplayUtil.dip2px(
									ReservationRecordActivity.this, 51)));
			childHolder.name.setText(childEntity.getName());
			childHolder.rating.setRating(Float.valueOf(childEntity.getStar()));
			childHolder.homeTown.setText(childEntity.getHomeTown());
			childHolder.year.setText(childEntity.getYear());
			childHolder.distance.setText(childEntity.getDistance());
			childHolder.frequency.setText(childEntity.getFrequency());
			
			// onClick reads the contractorId from these tags. Tags and listeners are set on every
			// bind, so a recycled row reports the id of the row it now shows.
			childHolder.midLayout.setTag(childEntity.getContractorId());
			childHolder.rightLayout.setTag(childEntity.getContractorId());
			childHolder.midLayout.setOnClickListener(ReservationRecordActivity.this);
			childHolder.rightLayout.setOnClickListener(ReservationRecordActivity.this);
			return convertView;
		}

		/**
		 * Children are not selectable; taps arrive through the layouts' own click listeners
		 * instead.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	/**
	 * Holds the views of one group row and is kept as that row's tag.
	 */
	class GroupHoderView {
		TextView num;
		TextView adress;
		TextView personNum;
		ImageView icon;
	}

	/**
	 * Holds the views of one child row and is kept as that row's tag.
	 */
	class ChildHolderView {
		LinearLayout midLayout;
		LinearLayout rightLayout;
		ImageView headImg;
		TextView name;
		RatingBar rating;
		TextView homeTown;
		TextView year;
		TextView distance;
		TextView frequency;
	}
}
