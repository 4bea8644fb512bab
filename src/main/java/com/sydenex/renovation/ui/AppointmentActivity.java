/*
 * Lets the user book a foreman by collecting a foreman, a location, a community and an apartment
 * layout, then posting them all. The foreman comes back from ChoiseForemenActivity. The province,
 * city and district come from three chained cursor dialogs over the local database. The community
 * and layout lists come from the server, and the address and area are typed in. Every network
 * reply arrives in netBack, which sorts it by response class. The layout list is fetched once at
 * creation, while the community list is fetched each time a district is picked, keyed by the
 * comma-joined place names.
 */
package com.sydenex.renovation.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.ApartmentDoc;
import com.sydenex.renovation.bean.ApartmentResponse;
import com.sydenex.renovation.bean.AreaDoc;
import com.sydenex.renovation.bean.AreaResponse;
import com.sydenex.renovation.bean.NearbyForemenDoc;
import com.sydenex.renovation.bean.personcenter.AddDecorationResponse;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.database.DbController;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.NetLoadingDialog;
import com.sydenex.renovation.view.CircleImgView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目名称：DingdingRenovation
 * 类描述： 预约工长
 */
public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
	private CircleImgView head;//头像 
	private RatingBar rating;//星级
	private TextView appointNum;//被预约数
	private TextView foremenName;//工长姓名
	private TextView tv_area;//所在区域
	private TextView tv_community;//所小区
	private TextView tv_apartment;//户型
	private String province;//省
	private String city;//市
	private String area;//区
	/**
	 * Checked positions handed to setSingleChoiceItems, so each dialog reopens with its last pick
	 * highlighted; each is updated only when a row in its own dialog is clicked.
	 */
	int pid = 0;int cid = 0;int aid = 0; int commid = 0;int apartmentid = 0;//各选择框的选中位置
	/**
	 * Database keys read from the clicked cursor row; provinceid selects the cities and cityid
	 * selects the districts.
	 */
	String provinceid;String cityid;String areaid;
	/**
	 * Each cursor stays open while its dialog reads from it and is closed only when the same level
	 * is queried again.
	 */
	Cursor csProvince;Cursor csCity;Cursor csArea;//游标
	Dialog dg_province;Dialog dg_city;Dialog dg_area;Dialog dg_community;Dialog dg_apartment;
	private EditText detailedAddress;//详细地址
	private EditText bigOrSmall;//大概面积 
	private NetLoadingDialog loadingDialog;
	
	/**
	 * Filled by netBack: communityList is replaced on each successful queryArea reply,
	 * apartmentList is only appended to. The pick dialogs wrap these lists directly, so an empty
	 * list gives an empty dialog.
	 */
	private List<String> communityList = new ArrayList<String>();
	private List<String> apartmentList = new ArrayList<String>();
	private String house_type = "";//房屋类型：0新房，1二手房，2别墅，3平房
	/**
	 * Stays empty until a foreman comes back from ChoiseForemenActivity, and the submit checks
	 * refuse to send while it is empty.
	 */
	private String foremanId = "";// 工长id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment);
		initView();
		initData();
		// Layouts are fetched once here; createApartment shows whatever netBack has added by the
		// time the row is tapped.
		reqApartment();
	}
	/**
	 * 初始化界面
	 */
	private void initView(){
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.frame_bottom_call).setVisibility(View.GONE);
		ImageView titleRight = (ImageView) findViewById(R.id.frame_bottom_commit);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		rating = (RatingBar) findViewById(R.id.rating);
		appointNum = (TextView) findViewById(R.id.appoint_num);
		foremenName = (TextView) findViewById(R.id.appoint_name);
		head = (CircleImgView) findViewById(R.id.head_img);
		LinearLayout locationLayout = (LinearLayout) findViewById(R.id.location);
		tv_area = (TextView) findViewById(R.id.tv_area);
		LinearLayout communityLayout = (LinearLayout) findViewById(R.id.community_layout);
		tv_community = (TextView) findViewById(R.id.tv_community);
		LinearLayout apartmentLayout = (LinearLayout) findViewById(R.id.apartment_layout);
		tv_apartment = (TextView) findViewById(R.id.tv_apartment);
		detailedAddress = (EditText) findViewById(R.id.detailed_address);
		bigOrSmall = (EditText) findViewById(R.id.big_small);
		RadioGroup houseType = (RadioGroup) findViewById(R.id.house_type);
		final RadioButton newHouse = (RadioButton) findViewById(R.id.new_house);
		final RadioButton oldHouse = (RadioButton) findViewById(R.id.old_house);
		final RadioButton villa = (RadioButton) findViewById(R.id.villa);
		final RadioButton simpleHouse = (RadioButton) findViewById(R.id.simple_house);
		newHouse.setChecked(true);
		// 默认选中新房，监听器尚未设置，需同步房屋类型
		house_type = "0";
		houseType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == newHouse.getId()) {
					house_type = "0";
				} else if (checkedId == oldHouse.getId()) {
					house_type = "1";
				} else if (checkedId == villa.getId()) {
					house_type = "2";
				} else if (checkedId == simpleHouse.getId()) {
					house_type = "3";
				}
				
			}
		});
				
		head.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		communityLayout.setOnClickListener(this);
		apartmentLayout.setOnClickListener(this);
	}
	private void initData(){
		// Only opens the database; the province, city and area queries later run against it
		// through DbController.
		DbController.getInstance().getDb();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.head_img://工长头像
			Intent i = new Intent(this, ChoiseForemenActivity.class);
			// Request code 115 matches the result code ChoiseForemenActivity sets when a row is
			// picked.
			startActivityForResult(i, 115);
			break;
		case R.id.location://定位
			displayDialog();
			break;
		case R.id.community_layout://小区名称
			createCommunity(communityList);
			break;
		case R.id.apartment_layout://户型
			createApartment(apartmentList);
			break;
		case R.id.frame_bottom_commit://确认预约
			// Checks run in this order and stop at the first failure with a toast. A picker field
			// counts as unselected while its text still equals its prompt string resource.
			if (foremanId.equals("")) {
				Toast.makeText(AppointmentActivity.this, "请选择工长", Toast.LENGTH_SHORT).show();
			} else if (tv_area.getText().toString().trim().equals(getResources().getString(R.string.add_province))){
				Toast.makeText(AppointmentActivity.this, R.string.add_province,
						Toast.LENGTH_SHORT).show();
			} else if (tv_community.getText().toString().trim().equals(getResources().getString(R.string.add_community_name))) {
				Toast.makeText(AppointmentActivity.this, R.string.add_community_name, Toast.LENGTH_SHORT).show();
			} else if (GeneralUtils.isNullOrZeroLenght(detailedAddress.getText().toString().trim())) {
				Toast.makeText(AppointmentActivity.this, "请填写您房屋所在房屋的详细地址", Toast.LENGTH_SHORT).show();
			} else if (tv_apartment.getText().toString().trim().equals(getResources().getString(R.string.add_appartment))) {
				Toast.makeText(AppointmentActivity.this, R.string.add_appartment, Toast.LENGTH_SHORT).show();
			} else if (GeneralUtils.isNullOrZeroLenght(bigOrSmall.getText().toString().trim())) {
				Toast.makeText(AppointmentActivity.this, "请填写您家的大概面积", Toast.LENGTH_SHORT).show();
			} else if (house_type.equals("")) {
				Toast.makeText(AppointmentActivity.this, "请选择房屋的状况", Toast.LENGTH_SHORT).show();
			} else {
				if (loadingDialog == null) {
					loadingDialog = new NetLoadingDialog(this);
				}
				// The loading dialog stays up until netBack dismisses it when the reply arrives.
				loadingDialog.loading();
				reqAddDecoration();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick sets result code 115; leaving ChoiseForemenActivity by its back button
		// finishes without a result, so nothing changes here and foremanId keeps its earlier
		// value.
		if (resultCode == 115 && data != null) {
			NearbyForemenDoc entity = (NearbyForemenDoc) data.getSerializableExtra("choise_foremen");
			if (entity != null) {
				Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
				ImageLoader.getInstance().displayImage(entity.getHeadUrl(), head, BaseApplication.setAllDisplayImageOptions(this, "user_head", "user_head", "user_head", 0));
				foremenName.setText(entity.getName());
				appointNum.setText("被预约" + entity.getFrequency() + "次");
				rating.setRating(Float.valueOf(entity.getStar()));
				// This id, not the displayed name, is what reqAddDecoration sends as foremanId.
				foremanId = entity.getContractorId();
			}
		}
	}
	/**
	 * 选择省市区
	 */
	private void displayDialog(){
		// The old cursor is closed before it is replaced; the dialog reads its rows straight from
		// the new cursor, labelled by the province column.
		if (csProvince != null) csProvince.close();
		csProvince = DbController.getInstance().selectProvince();
		dg_province = new AlertDialog.Builder(AppointmentActivity.this)
				.setTitle("请选择省")
				.setSingleChoiceItems(csProvince, pid, "province",clickListenerProvince).create();
		dg_province.show();
	}
	
	DialogInterface.OnClickListener clickListenerProvince = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// This guard stops a second city dialog from stacking if the province list is tapped
			// again while one is showing. The province dialog stays open under the city dialog
			// until a district is picked.
			if (dg_city == null || !dg_city.isShowing()) {
				csProvince.moveToPosition(which);
				// which is the row index in the same cursor the dialog displays, so moving there
				// first makes the column reads return the tapped row.
				provinceid = csProvince.getString(csProvince.getColumnIndex("provinceid"));
				if (csCity != null) csCity.close();
				csCity = DbController.getInstance().selectCity(provinceid);
				dg_city = new AlertDialog.Builder(AppointmentActivity.this)
						.setTitle("请选择市")
						.setSingleChoiceItems(csCity, cid, "city",clickListenerCity).create();
				dg_city.show();
				province = csProvince.getString(csProvince.getColumnIndex("province"));
				pid = which;
			}
		}
	};

	DialogInterface.OnClickListener clickListenerCity = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same guard as the province step, one level down: the tapped city's key selects the
			// districts.
			if (dg_area == null || !dg_area.isShowing()) {
				csCity.moveToPosition(which);
				cityid = csCity.getString(csCity.getColumnIndex("cityid"));
				if (csArea != null) csArea.close();
				csArea = DbController.getInstance().selectArea(cityid);
				dg_area = new AlertDialog.Builder(AppointmentActivity.this)
						.setTitle("请选择区")
						.setSingleChoiceItems(csArea, aid, "area",clickListenerArea).create();
				dg_area.show();
				city = csCity.getString(csCity.getColumnIndex("city"));
				cid = which;
			}
		}
	};

	DialogInterface.OnClickListener clickListenerArea = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			csArea.moveToPosition(which);
			areaid = csArea.getString(csArea.getColumnIndex("areaid"));
			area = csArea.getString(csArea.getColumnIndex("area"));
			StringBuilder b = new StringBuilder();
			// The server key joins the names with commas: picking province P, city C and district
			// D sends "P,C,D", while the label below shows "P C D".
			b.append(province).append(",").append(city).append(",").append(area);
			reqArea(b.toString());
			aid = which;
			tv_area.setText(province + " " + city + " " + area);
			// All three level dialogs are closed together here, because the earlier levels were
			// left open beneath this one.
			if (dg_province != null) dg_province.dismiss();
			if (dg_city != null) dg_city.dismiss();
			if (dg_area != null) dg_area.dismiss();
			if (loadingDialog == null) {
				loadingDialog = new NetLoadingDialog(AppointmentActivity.this);
			}
			// Shown after reqArea starts; netBack dismisses it when the community reply comes
			// back.
			loadingDialog.loading();
		}
	};
	/**
	 * 查询小区
	 * @param address
	 */
	private void reqArea(String address){
		Map<String, String> param = new HashMap<String, String>();
		param.put("address", address);
		ConnectService.instance().connectServiceReturnResponse(this, param, this, AreaResponse.class, "queryArea");
	}
	/**
	 * 查询户型
	 */
	private void reqApartment(){
		// No parameters are sent, so the layout list does not depend on the chosen area.
		ConnectService.instance().connectServiceReturnResponse(this, null, this, ApartmentResponse.class, "queryApartment");
	}
	
	/**
	 * 提交预约信息
	 */
	private void reqAddDecoration() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		StringBuilder address = new StringBuilder();
		// Same comma-joined province, city and district string as the queryArea lookup.
		address.append(province).append(",").append(city).append(",").append(
				area);
		param.put("address", address.toString());
		// Community and apartment are sent as their displayed text, which the submit checks have
		// already compared against the prompts.
		param.put("community", tv_community.getText().toString());
		param.put("specificAddress", detailedAddress.getText().toString());
		param.put("apartment", tv_apartment.getText().toString());
		param.put("area", bigOrSmall.getText().toString());
		param.put("type", house_type);
		param.put("foremanId", foremanId);
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, AddDecorationResponse.class, "addDecoration");
		
	}
	
	@Override
	public void netBack(Object ob) {
		// Dismissed before dispatch, so any reply ends the loading state whether or not its type
		// matches below.
		if (loadingDialog != null) loadingDialog.dismissDialog();
		if (ob instanceof AreaResponse) {
			AreaResponse address = (AreaResponse) ob ;
			// "000000" is the success code for every reply type handled here; on any other code
			// the lists keep their contents.
			if (GeneralUtils.isNotNullOrZeroLenght(address.getRetcode()) && "000000".equals(address.getRetcode())) {
				List<AreaDoc> doc = address.getDoc();
				// The list is cleared only after a successful reply, so a new district replaces
				// the old communities, and a success with no rows leaves the list empty.
				communityList.clear();
				if (doc != null && doc.size() > 0) {
					for (AreaDoc comm : doc) {
						communityList.add(comm.getArea());
					}
				}
			}
		} else if (ob instanceof ApartmentResponse) {
			ApartmentResponse apartment = (ApartmentResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(apartment.getRetcode()) && "000000".equals(apartment.getRetcode())) {
				List<ApartmentDoc> apDoc = apartment.getDoc();
				if (apDoc != null && apDoc.size() > 0) {
					for (ApartmentDoc ap : apDoc) {
						// Appended without clearing; onCreate is the only caller of reqApartment.
						apartmentList.add(ap.getApartment());
					}
				}
			}
		} else if (ob instanceof AddDecorationResponse) {
			AddDecorationResponse add = (AddDecorationResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(add.getRetcode()) && "000000".equals(add.getRetcode())) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				// The screen closes only on success; on failure the form keeps its input so it can
				// be sent again.
				finish();
			} else {
				Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 选择小区时创建dialog 
	 * @param list
	 */
	private void createCommunity(List<String> list){
		// The dialog is rebuilt on every tap over the live list, so it shows the latest netBack
		// result.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AppointmentActivity.this,
				android.R.layout.select_dialog_singlechoice, list);
		dg_community = new AlertDialog.Builder(AppointmentActivity.this)
				.setTitle("请选择小区").setSingleChoiceItems(adapter, commid,communityListener).create();
		dg_community.show();
	}
	DialogInterface.OnClickListener communityListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dg_community.dismiss();
			// which indexes the same list the adapter was built from, so the label becomes the
			// tapped row's text.
			tv_community.setText(communityList.get(which));
			commid = which;
		}
	};
	
	/**
	 * 选择户型 
	 * @param list
	 */
	private void createApartment(List<String> list){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppointmentActivity.this,
				android.R.layout.select_dialog_singlechoice, list);
		dg_apartment = new AlertDialog.Builder(AppointmentActivity.this)
				.setTitle("请选择户型").setSingleChoiceItems(adapter, apartmentid,apartmentListener).create();
		dg_apartment.show();
	}
	DialogInterface.OnClickListener apartmentListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dg_apartment.dismiss();
			tv_apartment.setText(apartmentList.get(which));
			apartmentid = which;
		}
	};
}
