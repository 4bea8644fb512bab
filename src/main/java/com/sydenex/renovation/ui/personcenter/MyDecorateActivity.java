/*
 * Lists the user's renovation projects and shows the reservation and project counts. onCreate
 * reads a "state" extra and sends it with the user id to the "decorations" service. netBack fills
 * mList, the list the adapter draws. Row buttons call back into onClick with their position as a
 * tag. onClick either records one open row and section through showView and passes them to the
 * adapter, or opens payment for that row.
 */
package com.sydenex.renovation.ui.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.MyDecorationDoc;
import com.sydenex.renovation.bean.personcenter.MyDecorationResponse;
import com.sydenex.renovation.bean.personcenter.PersonList;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.DisplayUtil;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.ui.AppointmentActivity;
import com.sydenex.renovation.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDecorateActivity extends BaseActivity {
	private MyDecorateAdapter adapter;
	private TextView decorateNum;
	private TextView appointNum;
	private List<PersonList> mList;
	private LinearLayout loadLayout;
	/**
	 * Taken from the launching intent's "state" extra and sent as it is, even when null.
	 */
	private String state = null;
	/**
	 * The row and section last passed to the adapter; -1 means none.
	 */
	private int position = -1;
	private int index_p = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_decoration);
		state = getIntent().getStringExtra("state");
		initView();
		reqDecoration();
	}

	private void initView() {
		loadLayout =(LinearLayout)findViewById(R.id.load_layout);
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		findViewById(R.id.person_title_back).setOnClickListener(this);
		((TextView)findViewById(R.id.person_title_name)).setText("我的装修");
		ImageView titleRight = (ImageView)findViewById(R.id.person_title_right);
		titleRight.setImageResource(R.drawable.add_deraction);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		decorateNum = (TextView)findViewById(R.id.decorate_num);
		appointNum = (TextView)findViewById(R.id.appoint_num);
		ListView mListView = (ListView)findViewById(R.id.list_view);
		View headV = new View(MyDecorateActivity.this);
		// A 4 dp blank header spaces the first row from the top; it is not part of mList.
		AbsListView.LayoutParams  params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(MyDecorateActivity.this, 4));
		headV.setLayoutParams(params);
		mListView.addHeaderView(headV);
		mList = new ArrayList<PersonList>();
		// The adapter shares mList and uses this activity as its click listener, so refilling
		// mList and calling notifyDataSetChanged updates the list.
		adapter = new MyDecorateAdapter(this, mList, this);
		mListView.setAdapter(adapter);
	}
	
	private void reqDecoration() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		param.put("state", state);
		ConnectService.instance().connectServiceReturnResponse(this, param, this, MyDecorationResponse.class, "decorations");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_title_back:
			finish();
			break;
		case R.id.person_title_right:
			Intent right = new Intent(MyDecorateActivity.this, AppointmentActivity.class);
			startActivity(right);
			break;
		case R.id.address:
			// Row buttons carry an Integer position tag; sections 0 to 3 map to address, worker,
			// status and message.
			int address_p = (Integer) v.getTag();
			showView(address_p, 0);
			break;
		case R.id.worker:
			int worker_p = (Integer) v.getTag();
			showView(worker_p, 1);
			break;
		case R.id.status:
			int status_p = (Integer) v.getTag();
			showView(status_p, 2);
			break;
		case R.id.message:
			int message_p = (Integer) v.getTag();
			showView(message_p, 3);
			break;
		case R.id.pay:
			int pay_p = (Integer) v.getTag();
			PersonList entity = (PersonList)adapter.getItem(pay_p);
			// Pay first clears the open section with -1, -1, then opens PayOnlineActivity with the
			// row's home id.
			showView(-1, -1);
			Intent pay = new Intent(MyDecorateActivity.this, PayOnlineActivity.class);
			pay.putExtra("home_id", entity.getHomeId());
			startActivity(pay);
			break;
		default:
			break;
		}
		// The base class gets the click after the switch, including for ids handled above.
		super.onClick(v);
	}
	
	private void showView(int position, int index_p) {
		// Redraws only when the row or section changes; tapping the same button twice leaves it
		// open rather than closing it.
		if(this.position != position || this.index_p != index_p) {
			this.position = position;
			this.index_p = index_p;
			adapter.setShowIndex(position);
			adapter.setShowIndex_p(index_p);
			adapter.notifyDataSetChanged();
		}
	}	
	
	@Override
	public void netBack(Object ob) {
		// Hidden on every reply that reaches netBack, whether it succeeded or not.
		loadLayout.setVisibility(View.GONE);
		if(ob instanceof MyDecorationResponse) {
			MyDecorationResponse resp = (MyDecorationResponse)ob;
			if(GeneralUtils.isNotNullOrZeroLenght(resp.getRetcode()) && "000000".equals(resp.getRetcode())) {
				MyDecorationDoc doc = resp.getDoc();
				// A blank reservation count shows "0".
				if(GeneralUtils.isNotNullOrZeroLenght(doc.getReservationNum())) {
					appointNum.setText(doc.getReservationNum());
				}else {
					appointNum.setText("0");
				}
				List<PersonList> personList = doc.getHomeInfo();
				// An empty or missing project list shows "0" and leaves mList as it was.
				if(personList!=null && personList.size()>0) {
					decorateNum.setText(doc.getHomeInfo().size()+"");
					mList.clear();
					mList.addAll(personList);
					adapter.notifyDataSetChanged();
				}else {
					decorateNum.setText("0");
				}
			
			}
		}
	}
}
