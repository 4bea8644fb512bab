/*
 * Displays the contract layout under a title bar whose back button closes the screen; clicks reach
 * BaseActivity's onClick before the back check here.
 */
package com.sydenex.renovation.ui.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.ui.BaseActivity;

/**
 * 合同条款: shows the terms image under the title bar.
 */
public class ContractActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract);
		findViewById(R.id.person_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.person_title_name)).setText("合同条款");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back button finishes; other clicks are left to BaseActivity.
		if (v.getId() == R.id.person_title_back) {
			finish();
		}
	}
}
