/*
 * PayRecordActivity lists the payment history of the user's homes. onCreate stores the screen
 * width, attaches PayAdapter over the empty mList, and requests "payHistory". netBack hides the
 * loading layout, shows the reservation and home counts, appends the homes to mList and refreshes
 * the list. Each row has three columns of equal width for phases 1 to 3. Every column is reset to
 * unpaid, then setList marks the phases that the home's schedule names.
 */
package com.sydenex.renovation.ui.personcenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.HomeInfo;
import com.sydenex.renovation.bean.personcenter.PayDoc;
import com.sydenex.renovation.bean.personcenter.PayResponse;
import com.sydenex.renovation.bean.personcenter.Schedule;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.DisplayUtil;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordActivity extends BaseActivity {

	private LinearLayout loadLayout;
	private TextView decorationNum;
	private TextView appointNum;
	private ListView mListView;
	private PayAdapter adapter;
	/**
	 * Written only by netBack and read by PayAdapter; it is only ever added to, so a second reply
	 * would add its rows after the first.
	 */
	private List<HomeInfo> mList;

	/**
	 * Screen width in pixels, read once and used to size the three columns of each row.
	 */
	private int w;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_record);
		w = this.getResources().getDisplayMetrics().widthPixels;
		initView();
		reqPay();
	}

	private void initView() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);

		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		findViewById(R.id.person_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.person_title_name)).setText("付款记录");
		decorationNum = (TextView) findViewById(R.id.decorate_num);
		appointNum = (TextView) findViewById(R.id.appoint_num);
		mListView = (ListView) findViewById(R.id.list_view);

		// The list exists before the adapter is attached, so getCount sees an empty list rather
		// than null.
		mList = new ArrayList<HomeInfo>();
		adapter = new PayAdapter();
		mListView.setAdapter(adapter);
	}

	private void reqPay() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, PayResponse.class, "payHistory");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.person_title_back:
			finish();
			break;
		}
	}

	@Override
	public void netBack(Object ob) {
		// The loading layout is hidden for any reply, failed or not, before the type check.
		loadLayout.setVisibility(View.GONE);
		if (ob instanceof PayResponse) {
			PayResponse resp = (PayResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(resp.getRetcode())) {
				if ("000000".equals(resp.getRetcode())) {
					PayDoc doc = resp.getDoc();
					appointNum.setText(doc.getReservationNum());
					List<HomeInfo> list = doc.getHomeInfo();
					// A null list leaves the home count unchanged; an empty list sets it to "0"
					// but adds nothing to the list and does not refresh it.
					if (list != null) {
						// The size is turned into text because TextView.setText(int) would treat
						// an int as a resource id.
						decorationNum.setText(list.size() + "");
						if (list.size() > 0) {
							mList.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * An inner class, so it reads the activity's mList, width and helper methods.
	 */
	class PayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView mHolder;
			HomeInfo entity = mList.get(position);
			if (convertView == null) {
				mHolder = new HolderView();
				convertView = LayoutInflater.from(PayRecordActivity.this)
						.inflate(R.layout.payment_record_item, null);
				mHolder.num = (TextView) convertView.findViewById(R.id.num);
				mHolder.address = (TextView) convertView
						.findViewById(R.id.address);
				mHolder.leftLayout = (LinearLayout) convertView
						.findViewById(R.id.left_layout);
				mHolder.leftPercent = (TextView) convertView
						.findViewById(R.id.left_percent);
				mHolder.leftTime = (TextView) convertView
						.findViewById(R.id.left_time);
				mHolder.midLayout = (LinearLayout) convertView
						.findViewById(R.id.mid_layout);
				mHolder.midPercent = (TextView) convertView
						.findViewById(R.id.mid_percent);
				mHolder.midTime = (TextView) convertView
						.findViewById(R.id.mid_time);
				mHolder.rightLayout = (LinearLayout) convertView
						.findViewById(R.id.right_layout);
				mHolder.rightPercent = (TextView) convertView
						.findViewById(R.id.right_percent);
				mHolder.rightTime = (TextView) convertView
						.findViewById(R.id.right_time);

				// Each column gets a third of the width after 40dp; the middle column's two 10dp
				// margins use 20dp of that. If dip2px turns 40dp into 120px on a 1080px screen,
				// each column is 320px. Integer division drops any remainder.
				int currW = (w - DisplayUtil.dip2px(PayRecordActivity.this, 40)) / 3;
				LayoutParams leftParams = new LayoutParams(currW,
						LayoutParams.WRAP_CONTENT);
				mHolder.leftLayout.setLayoutParams(leftParams);

				LayoutParams midParams = new LayoutParams(currW,
						LayoutParams.WRAP_CONTENT);
				midParams.setMargins(
						DisplayUtil.dip2px(PayRecordActivity.this, 10), 0,
						DisplayUtil.dip2px(PayRecordActivity.this, 10), 0);
				mHolder.midLayout.setLayoutParams(midParams);
				LayoutParams rightParams = new LayoutParams(currW,
						LayoutParams.WRAP_CONTENT);
				mHolder.rightLayout.setLayoutParams(rightParams);

				// Column sizes are set only when a row is inflated; recycled rows keep them.
				convertView.setTag(mHolder);
			} else {
				mHolder = (HolderView) convertView.getTag();
			}
			mHolder.num.setText(GeneralUtils.switchTwo(position + 1));
			mHolder.address.setText(entity.getAddress());

			List<Schedule> scheduleList = entity.getSchedule();
			// All three columns are first reset to unpaid, which also clears state left on a
			// recycled view; the schedule then marks the phases it lists.
			setBtnBg(mHolder, R.drawable.no_pay_bg,
					R.drawable.no_pay_bg, R.drawable.no_pay_bg);
			setBtnText(mHolder, R.color.black_color,
					R.color.black_color, R.color.black_color);
			mHolder.leftTime
					.setText("未支付");
			mHolder.midTime
					.setText("未支付");
			mHolder.rightTime
					.setText("未支付");
			// A null or empty schedule leaves all three columns showing unpaid.
			if (scheduleList != null && scheduleList.size() > 0) {
				setList(mHolder, scheduleList);
			}
			return convertView;
		}

	}

	/**
	 * Phases "1", "2" and "3" go to the left, mid and right columns, and other phases are skipped.
	 * If two entries share a phase, the later one overwrites the earlier.
	 */
	private void setList(HolderView view, List<Schedule> scheduleList) {
		for (int i = 0; i < scheduleList.size(); i++) {
			Schedule sch = scheduleList.get(i);
			if (sch.getPhase().equals("1")) {
				setbg(sch, view.leftLayout, view.leftPercent, view.leftTime);
			} else if (sch.getPhase().equals("2")) {
				setbg(sch, view.midLayout, view.midPercent, view.midTime);
			} else if (sch.getPhase().equals("3")) {
				setbg(sch, view.rightLayout, view.rightPercent, view.rightTime);
			}
		}
	}

	/**
	 * An isPay of "0" means unpaid; any other value paints the column paid and shows the date
	 * formatted by splitTodate. The percent text itself never changes here, only its colour.
	 */
	private void setbg(Schedule sch, LinearLayout layout, TextView percent,
			TextView time) {
		if (sch.getIsPay().equals("0")) {
			layout.setBackgroundResource(R.drawable.no_pay_bg);
			percent.setTextColor(getResources().getColor(R.color.black_color));
			time.setTextColor(getResources().getColor(R.color.black_color));
			time.setText("未支付");
		} else {
			layout.setBackgroundResource(R.drawable.pay_bg);
			percent.setTextColor(getResources().getColor(R.color.white_color));
			time.setTextColor(getResources().getColor(R.color.white_color));
			time.setText(GeneralUtils.splitTodate(sch.getTime()));
		}
	}

	/**
	 * Sets background resources on the three column layouts in the order left, mid, right.
	 */
	private void setBtnBg(HolderView view, int left, int mid, int right) {
		view.leftLayout.setBackgroundResource(left);
		view.midLayout.setBackgroundResource(mid);
		view.rightLayout.setBackgroundResource(right);
	}

	/**
	 * Within a column, the percent and time texts share one colour, given as a colour resource id.
	 */
	private void setBtnText(HolderView view, int left, int mid, int right) {
		Resources res = getResources();
		view.leftPercent.setTextColor(res.getColor(left));
		view.leftTime.setTextColor(res.getColor(left));
		view.midPercent.setTextColor(res.getColor(mid));
		view.midTime.setTextColor(res.getColor(mid));
		view.rightPercent.setTextColor(res.getColor(right));
		view.rightTime.setTextColor(res.getColor(right));
	}

	/**
	 * Kept as each row view's tag, so the column views are looked up only when the row is
	 * inflated.
	 */
	class HolderView {
		TextView num;
		TextView address;
		LinearLayout leftLayout;
		TextView leftPercent;
		TextView leftTime;
		LinearLayout midLayout;
		TextView midPercent;
		TextView midTime;
		LinearLayout rightLayout;
		TextView rightPercent;
		TextView rightTime;
	}
}
