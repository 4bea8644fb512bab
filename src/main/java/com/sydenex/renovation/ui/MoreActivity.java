/*
 * Shows the more screen, whose rows open the invite, contract, cooperation and complaint screens,
 * dial the hotline, or check for a newer version. The update check is a round trip. updateVersion
 * shows a loading dialog and sends the installed version and device id. On a matching retcode,
 * netBack closes the dialog, builds a DownApkUtil bound to handler and the returned URL, and
 * offers the update in a dialog. Confirming starts the download, whose events come back as
 * messages to handler, so downApkUtil must be set before they arrive.
 */
package com.sydenex.renovation.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.UpdateVersionDoc;
import com.sydenex.renovation.bean.UpdateVersionResponse;
import com.sydenex.renovation.callback.DialogCallBack;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.DialogUtil;
import com.sydenex.renovation.tools.DownApkUtil;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.NetLoadingDialog;
import com.sydenex.renovation.tools.ToastUtil;
import com.sydenex.renovation.ui.personcenter.ContractActivity;
import com.sydenex.renovation.ui.personcenter.GoToCompalintActivity;

import java.util.HashMap;

public class MoreActivity extends BaseActivity{
	private TextView version;
	/**
	 * Loading dialog created in onCreate; updateVersion and netBack both use it, so they must not
	 * run before onCreate.
	 */
	private NetLoadingDialog dailog;
	private DownApkUtil downApkUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initView();
		dailog = new NetLoadingDialog(this);
	}
	private void initView() {
		//返回
				findViewById(R.id.person_title_back).setOnClickListener(this);
				//打电话
				findViewById(R.id.frame_bottom_call).setOnClickListener(this);
				//标题
				((TextView) findViewById(R.id.person_title_name)).setText(R.string.get_more);
				
				LinearLayout inviteFriend_Layout = (LinearLayout) findViewById(R.id.invite_friend_layout);
				LinearLayout serverLayout = (LinearLayout) findViewById(R.id.server_layout);
				LinearLayout cooperationLayout = (LinearLayout) findViewById(R.id.cooperation_layout);
				LinearLayout complaintLayout = (LinearLayout) findViewById(R.id.complaint_layout);
				LinearLayout updateLayout = (LinearLayout) findViewById(R.id.update_layout);
				LinearLayout callLayout = (LinearLayout) findViewById(R.id.call_layout);
				
				version = (TextView) findViewById(R.id.version_text);
				version.setText("V"+GeneralUtils.getVersionName(this));
				
				inviteFriend_Layout.setOnClickListener(this);
				serverLayout.setOnClickListener(this);
				cooperationLayout.setOnClickListener(this);
				complaintLayout.setOnClickListener(this);
				updateLayout.setOnClickListener(this);
				callLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_title_back:
			this.finish();
			break;
		case R.id.invite_friend_layout:
			Intent invite = new Intent(MoreActivity.this, InviteFriendActivity.class);
			startActivity(invite);
			break;
		case R.id.server_layout:
			Intent contract = new Intent(MoreActivity.this, ContractActivity.class);
			startActivity(contract);
			break;
		case R.id.update_layout:
			updateVersion();
			break;
		case R.id.call_layout:
			Intent call = new Intent(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:" + getResources().getString(R.string.hotline_counseling)));
			// Dialing starts only when some activity handles ACTION_DIAL, so on a device without a
			// dialer the tap does nothing.
			if (call.resolveActivity(getPackageManager()) != null) {
				startActivity(call);
			}
			break;
		case R.id.cooperation_layout:
			Intent coo = new Intent(MoreActivity.this, CooperationActivity.class);
			startActivity(coo);
			break;
		case R.id.complaint_layout:
			Intent mComplaint = new Intent(MoreActivity.this, GoToCompalintActivity.class);
			startActivity(mComplaint);
			break;
		}
	}

	/**
	 * 更新版本
	 */
	private void updateVersion(){
		dailog.loading();
		HashMap<String, String> param = new HashMap<String, String>();
		// The server receives the installed version name, a fixed type of 0 and the device id.
		param.put("version", GeneralUtils.getVersionName(this));
		param.put("type", "0");
		param.put("imei", GeneralUtils.getDeviceId(this));
		ConnectService.instance().connectServiceReturnResponse(this,
				param, this, UpdateVersionResponse.class,
				"update");
	}
	@Override
	public void netBack(Object ob) {
		dailog.dismissDialog();
		if(ob instanceof UpdateVersionResponse){
			UpdateVersionResponse update = (UpdateVersionResponse)ob;
			// The code continues only on a non-empty retcode equal to this literal; any other
			// response just leaves the loading dialog closed.
			if(GeneralUtils.isNotNullOrZeroLenght(update.getRetcode()) && "000000".equals(update.getRetcode())){
				final UpdateVersionDoc doc = update.getDoc();
				downApkUtil = new DownApkUtil(this,handler,doc.getUrlAddress());
				String[]contentString = null;
				// Content is split on semicolons into dialog lines, so a;b becomes two lines; null
				// content passes a null array to the dialog.
				if(doc.getContent()!=null){
					contentString = doc.getContent().split(";");
				}
				String cancel = getResources().getString(R.string.set_update_cancel);
				// When isUpdate is 1 the negative button shows the quit text instead of the cancel
				// text; the same isUpdate value also goes to the dialog and to downApk.
				if("1".equals(doc.getIsUpdate())){
					cancel = getResources().getString(R.string.set_update_quit);
				}
				DialogUtil.showUpdateDialog(this, getResources().getString(R.string.updateVersionTitel), 
						contentString, getResources().getString(R.string.updateVersion),cancel, 
						doc.getIsUpdate(), new DialogCallBack() {
					
					@Override
					public void dialogBack() {
						downApkUtil.downApk(doc.getIsUpdate());
					}
				});
			}
		}
	}
	
	/**
	 * The switch runs after the default dispatch: 5 calls DownApkUtil.updateProgress, 6 installs
	 * through the DownApkUtil built in netBack, and 9 shows a toast asking for an SD card.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 5:
				DownApkUtil.updateProgress();
			break;
			case 6: //INSTALL_APK
				downApkUtil.installApk();
			break;
			case 9://nosdcard
				ToastUtil.makeText(MoreActivity.this, "请插入SD卡");
			break;
			}
		};
				
	};
}
