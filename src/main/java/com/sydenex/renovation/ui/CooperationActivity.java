/*
 * Shows the business-cooperation screen: it inflates the layout, sets the title, and looks up the
 * email, contact-person, phone and address views. Clicks on the back and call buttons come to this
 * activity.
 */
package com.sydenex.renovation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydenex.renovation.R;

public class CooperationActivity extends BaseActivity{
	private TextView email;
	private TextView contactMan;
	private TextView contactPhone;
	private TextView contactAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_cooperation);
		initView();
	}
	private void initView() {
		findViewById(R.id.person_title_back).setOnClickListener(this);
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		((TextView) findViewById(R.id.person_title_name)).setText("商务合作");
		email = (TextView) findViewById(R.id.email_text);
		contactMan = (TextView) findViewById(R.id.contact_man);
		contactPhone = (TextView) findViewById(R.id.contact_phone);
		contactAddress = (TextView) findViewById(R.id.contact_address);
		
	}
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, so the call button, which has no case
		// below, is handled only there.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
