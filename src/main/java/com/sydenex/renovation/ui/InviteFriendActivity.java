/*
 * Builds an invite screen whose SMS and circle rows post a share through the social service.
 * initUMConfig runs in onCreate so both share handlers are registered before a row can be tapped.
 */
package com.sydenex.renovation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class InviteFriendActivity extends BaseActivity {

	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_share);
		initView();
		initUMConfig();
	}

	private void initView() {
		//返回
		findViewById(R.id.person_title_back).setOnClickListener(this);
		//打电话
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		//标题
		((TextView) findViewById(R.id.person_title_name)).setText("邀请好友");
		//右侧图标
		((ImageView) findViewById(R.id.person_title_right)).setImageResource(R.drawable.invite);

		LinearLayout smsLayout = (LinearLayout) findViewById(R.id.sms_layout);
		LinearLayout friendCircleLayout = (LinearLayout) findViewById(R.id.friend_circle_layout);

		smsLayout.setOnClickListener(this);
		friendCircleLayout.setOnClickListener(this);
	}
	private void initUMConfig() {
		// The service obtained here is kept in mController, and onClick uses it to post to the
		// chosen target.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.setShareContent("ninini");
		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		// setToCircle(true) ties this handler to the WEIXIN_CIRCLE target that onClick posts to.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}
	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch then handles back and the two share
		// rows.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_title_back:
			this.finish();
			break;
		case R.id.sms_layout:
			mController.postShare(this, SHARE_MEDIA.SMS, null);
			
			break;
		case R.id.friend_circle_layout:
			mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
			break;
		}
	}



}
