/*
 * PayOnlineActivity shows the payment summary for one home. onCreate reads the home_id extra,
 * binds the views, then sends the home id and user id under the name "paymentAmount". netBack
 * takes the reply, fills the address, contract and amount texts, and colours the three phase
 * buttons from the reply's phase. The only click the activity handles itself is back.
 */
package com.sydenex.renovation.ui.personcenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.PayOnlineDoc;
import com.sydenex.renovation.bean.personcenter.PayOnlineResponse;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PayOnlineActivity extends BaseActivity {

	private TextView payAddress;
	private TextView contractId;
	private TextView totalMoney;
	private TextView haveMoney;
	private TextView toPay;
	private Button leftBtn;
	private Button midButton;
	private Button rightBtn;
	
	private String homeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_online);

		// If the extra is missing this is null, and it goes into the request as it is.
		homeId = getIntent().getStringExtra("home_id");
		initView();
		reqOnlinePay();
	}

	private void initView() {
		findViewById(R.id.person_title_back).setOnClickListener(this);
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		((TextView) findViewById(R.id.person_title_name)).setText("在线支付");

		payAddress = (TextView) findViewById(R.id.pay_address);
		contractId = (TextView) findViewById(R.id.contract_id);
		totalMoney = (TextView) findViewById(R.id.total_money);
		haveMoney = (TextView) findViewById(R.id.have_money);
		toPay = (TextView) findViewById(R.id.to_pay);
		leftBtn = (Button) findViewById(R.id.left_btn);
		midButton = (Button) findViewById(R.id.mid_btn);
		rightBtn = (Button) findViewById(R.id.right_btn);
	}

	private void reqOnlinePay() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("homeId", homeId);
		param.put("userId", Global.getUserId());
		// The activity is passed as both context and callback; netBack below looks for the
		// PayOnlineResponse class named here.
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, PayOnlineResponse.class, "paymentAmount");
	}

	@Override
	public void netBack(Object ob) {
		super.netBack(ob);
		if (ob instanceof PayOnlineResponse) {
			PayOnlineResponse resp = (PayOnlineResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(resp.getRetcode())) {
				if ("000000".equals(resp.getRetcode())) {
					PayOnlineDoc doc = resp.getDoc();
					payAddress.setText(doc.getAddress());
					contractId.setText(doc.getTransactionNum());
					totalMoney.setText(doc.getTotalMoney());
					haveMoney.setText(doc.getLast());
					toPay.setText(doc.getNeed());
					
					// Phase "N" paints the first N buttons paid (pay background, white text) and
					// makes them not clickable. For example, "2" marks left and mid, and right
					// stays unpaid and clickable. Any other phase paints all three unpaid.
					if(doc.getPhase().equals("1")){
						leftBtn.setClickable(false);
						setBtnBg(R.drawable.pay_bg, R.drawable.no_pay_bg, R.drawable.no_pay_bg);
						setBtnText(R.color.white_color,
								R.color.black_color, R.color.black_color);
					}else if(doc.getPhase().equals("2")){
						leftBtn.setClickable(false);
						midButton.setClickable(false);
						setBtnBg(R.drawable.pay_bg, R.drawable.pay_bg, R.drawable.no_pay_bg);
						setBtnText(R.color.white_color,
								R.color.white_color, R.color.black_color);
					}else if(doc.getPhase().equals("3")){
						leftBtn.setClickable(false);
						midButton.setClickable(false);
						rightBtn.setClickable(false);
						setBtnBg(R.drawable.pay_bg, R.drawable.pay_bg, R.drawable.pay_bg);
						setBtnText(R.color.white_color,
								R.color.white_color, R.color.white_color);
					}else{
						//1 2 3 默认
						setBtnBg(R.drawable.no_pay_bg, R.drawable.no_pay_bg, R.drawable.no_pay_bg);
						setBtnText(R.color.black_color,
								R.color.black_color, R.color.black_color);
					}
				}
			}
		}
	}
	
	/**
	 * Background resource ids, given in the order left, mid, right.
	 */
	private void setBtnBg(int left,int mid,int right){
		leftBtn.setBackgroundResource(left);
		midButton.setBackgroundResource(mid);
		rightBtn.setBackgroundResource(right);
	}
	
	/**
	 * Takes colour resource ids and turns them into colours here.
	 */
	private void setBtnText(int left,int mid,int right){
		Resources res = getResources();
		leftBtn.setTextColor(res.getColor(left));
		midButton.setTextColor(res.getColor(mid));
		rightBtn.setTextColor(res.getColor(right));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_title_back:
			finish();
			break;
		}
	}
}
