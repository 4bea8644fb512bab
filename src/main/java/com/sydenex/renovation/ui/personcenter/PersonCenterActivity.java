/*
 * Shows the signed-in user's personal center: a header with name, address and avatar taken from
 * Global, plus paid, in-progress and completed figures and an unread-message badge fetched from
 * the server. onCreate binds the views, then sends the decorationRecords request, whose reply
 * arrives in netBack. Every tappable view reports to onClick, which opens the matching screen. The
 * profile screen is started for a result, so onActivityResult can redraw the header after edits.
 */
package com.sydenex.renovation.ui.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.DecorationInfoDoc;
import com.sydenex.renovation.bean.personcenter.DecorationInfoResponse;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.ui.BaseActivity;
import com.sydenex.renovation.ui.HomeFragmentActivty;
import com.sydenex.renovation.ui.MoreActivity;
import com.sydenex.renovation.ui.ReservationRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class PersonCenterActivity extends BaseActivity {
	
	/**
	 * View references are bound once in initView, and netBack and onActivityResult later write
	 * into them.
	 */
	private TextView name;
	private TextView address;
	private TextView havePay;
	private TextView constructing;
	private TextView complete;
	private TextView messageNum;
	private ImageView headImg;
	private LinearLayout payLayout;
	private LinearLayout workLayout;
	private LinearLayout finishLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center);
		// netBack writes into the views that initView binds, so binding has to happen before the
		// request is sent.
		initView();
		reqDecorationInfo();
	}

	private void initView() {
		// Passing this routes every tap to onClick below. The first two ids have no case there, so
		// only super.onClick can act on them.
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		findViewById(R.id.message_layout).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);

		name = (TextView) findViewById(R.id.person_name);
		address = (TextView) findViewById(R.id.address);
		headImg = (ImageView) findViewById(R.id.head_img);
		payLayout = (LinearLayout) findViewById(R.id.pay_layout);
		workLayout = (LinearLayout) findViewById(R.id.work_layout);
		finishLayout = (LinearLayout) findViewById(R.id.finish_layout);
		havePay = (TextView) findViewById(R.id.have_pay);
		constructing = (TextView) findViewById(R.id.constructing);
		complete = (TextView) findViewById(R.id.had_over);
		messageNum = (TextView) findViewById(R.id.message_num);
		
		TextView myDecoration = (TextView) findViewById(R.id.my_decoration);
		TextView reservationRecord = (TextView) findViewById(R.id.reservation_record);
		TextView myData = (TextView) findViewById(R.id.my_data);
		TextView contractTerms = (TextView) findViewById(R.id.contract_terms);
		TextView nearbyFactory = (TextView) findViewById(R.id.nearby_factory);
		TextView more = (TextView) findViewById(R.id.more);
		
		name.setText(Global.getUserName());
		address.setText(Global.getAddress());
		
		// The avatar load uses the same options as the refresh in onActivityResult, so keep both
		// calls in step when changing either.
		ImageLoader.getInstance().displayImage(Global.getHeadImgUrl(), headImg,
				BaseApplication.setAllDisplayImageOptions(this, "user_head", "user_head", "user_head", 102));
		
		payLayout.setOnClickListener(this);
		workLayout.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
		myDecoration.setOnClickListener(this);
		reservationRecord.setOnClickListener(this);
		myData.setOnClickListener(this);
		contractTerms.setOnClickListener(this);
		nearbyFactory.setOnClickListener(this);
		more.setOnClickListener(this);
	}
	
	private void reqDecorationInfo(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		// The map carries only the user id, and the reply is delivered to netBack as a
		// DecorationInfoResponse.
		ConnectService.instance().connectServiceReturnResponse(this, param, this, DecorationInfoResponse.class, "decorationRecords");
	}
	
	@Override
	public void netBack(Object ob) {
		if (ob instanceof DecorationInfoResponse) {
			DecorationInfoResponse deco = (DecorationInfoResponse)ob;
			// An empty return code, or any code other than "000000", leaves the three figures and
			// the badge as they were.
			if (GeneralUtils.isNotNullOrZeroLenght(deco.getRetcode()) && "000000".equals(deco.getRetcode())) {
				DecorationInfoDoc decoDoc = deco.getDoc();
				havePay.setText(decoDoc.getPaid());		// 已付金额
				constructing.setText(decoDoc.getConstructing());	// 施工中
				complete.setText(decoDoc.getCompleted());			// 已完成
				// The badge shows only for a positive count: "3" makes it visible with the text 3,
				// while null or "0" hides it.
				if (decoDoc.getMessageNum() != null && Integer.parseInt(decoDoc.getMessageNum()) > 0) {
					messageNum.setVisibility(View.VISIBLE);
					messageNum.setText(decoDoc.getMessageNum());
				} else {
					messageNum.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first, for every tap, before the switch below.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.more:
			intent = new Intent(PersonCenterActivity.this, MoreActivity.class);
			startActivity(intent);
			break;

		// The top-right button and the my-data entry share one route. Request code 116 is the same
		// number that onActivityResult checks as a result code.
		case R.id.right_btn:
		case R.id.my_data:			// 我的资料
			intent = new Intent(PersonCenterActivity.this, MyDataActivity.class);
			startActivityForResult(intent, 116);
			break;
			
		case R.id.pay_layout:  		// 付款记录
			intent = new Intent(PersonCenterActivity.this, PayRecordActivity.class);
			startActivity(intent);
			break;
			
		case R.id.work_layout:		// 施工中
			intent = new Intent(PersonCenterActivity.this, MyDecorateActivity.class);
			// The state extra tells the two status rows apart: "2" here, "3" for completed, and no
			// extra at all from the my-decoration entry.
			intent.putExtra("state", "2");
			startActivity(intent);
			break;
			
		case R.id.finish_layout:	// 已完成
			Intent finish_work = new Intent(PersonCenterActivity.this, MyDecorateActivity.class);
			finish_work.putExtra("state", "3");
			startActivity(finish_work);
			break;
		
		case R.id.my_decoration:	// 我的装修
			intent = new Intent(PersonCenterActivity.this, MyDecorateActivity.class);
			startActivity(intent);
			break;
			
		case R.id.reservation_record:	// 预约记录
			intent = new Intent(PersonCenterActivity.this, ReservationRecordActivity.class);
			startActivity(intent);
			break;
			
		case R.id.contract_terms:	// 合同条款
			intent = new Intent(PersonCenterActivity.this, ContractActivity.class);
			startActivity(intent);
			break;
			
		case R.id.nearby_factory:	// 附近的工长
			// The flag is stored in Global before HomeFragmentActivty is launched, rather than
			// passed as an intent extra.
			Global.saveNearbyForemen(true);
			intent = new Intent(PersonCenterActivity.this, HomeFragmentActivty.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 116 means the profile was changed; refresh the header
		if (resultCode == 116) {
			// Only resultCode is tested, so any screen started for a result that returns 116
			// triggers this refresh from Global.
			name.setText(Global.getUserName());
			address.setText(Global.getAddress());
			ImageLoader.getInstance().displayImage(Global.getHeadImgUrl(), headImg,
					BaseApplication.setAllDisplayImageOptions(this, "user_head", "user_head", "user_head", 102));
		}
	}
	
}
