/*
 * Shows a Baidu map with the user's own position marker and, depending on the selected tab,
 * markers for nearby foremen or nearby sites fetched from the server. onCreateView wires the views
 * and the map, fires the foremen, advertisement and update-version requests, and starts location
 * tracking. All server replies come back through netBack, which dispatches on the response class.
 * The location listener writes the shared Constants.latitude/longitude that the requests,
 * location() and the route search all read. A transit route is drawn instead when Global's
 * bus-line flag is set, checked on resume and after SearchActivity returns.
 */
package com.sydenex.renovation.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.model.LatLngBounds.Builder;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.AdvertisementDoc;
import com.sydenex.renovation.bean.AdvertisementResponse;
import com.sydenex.renovation.bean.NearbyForemenDoc;
import com.sydenex.renovation.bean.NearbyForemenResponse;
import com.sydenex.renovation.bean.UpdateVersionDoc;
import com.sydenex.renovation.bean.UpdateVersionResponse;
import com.sydenex.renovation.bean.foreman.NearbySiteDoc;
import com.sydenex.renovation.bean.foreman.NearbySiteResponse;
import com.sydenex.renovation.callback.DialogCallBack;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.DialogUtil;
import com.sydenex.renovation.tools.DisplayUtil;
import com.sydenex.renovation.tools.DownApkUtil;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.ToastUtil;
import com.sydenex.renovation.ui.personcenter.PersonCenterActivity;
import com.sydenex.renovation.view.CircleImgView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 * 
 */
public class MainFragment extends BaseFragment implements OnClickListener,OnGetRoutePlanResultListener {

	private View view;
	private BaiduMap mBaiduMap;
	private ImageButton messageBtn;
	private TextView messageNum;

	private Button nearbyFactory;
	private Button nearbySite;
	private Button foundCall;

	/**
	 * Advertisement entries from the last successful "message" reply; cleared and refilled
	 * together with messageHDList so both lists stay index-aligned.
	 */
	private List<AdvertisementDoc> messageList = new ArrayList<AdvertisementDoc>();
	/**
	 * HD image URLs in the same order as messageList, so a thumbnail's index in showMessageDialog
	 * also selects its HD image in ViewPagerActivity.
	 */
	private ArrayList<String> messageHDList = new ArrayList<String>();

	private MapView mMapView = null;
	/**
	 * Replaced on each transit search (the previous instance is destroyed first) and destroyed in
	 * onDestroy.
	 */
	RoutePlanSearch mSearch = null;
	/**
	 * Holds the last transit overlay drawn by onGetTransitRouteResult.
	 */
	OverlayManager routeOverlay = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order of calls matters: initView and init must find the views and set mBaiduMap
		// before initNearbySite registers the marker listener on it, and initLocation must create
		// mLocationClient before onStart calls start on it.
		view = inflater.inflate(R.layout.map, null);
		initView();
		init();
		initNearbySite();
		reqNearbyForemen();
		reqAdvertisement();
		reqUpdateVersion();
		initLocation();
		return view;
	}

	private void initView() {
		ImageButton searchBtn = (ImageButton) view.findViewById(R.id.search_btn);
		ImageButton positionBtn = (ImageButton) view.findViewById(R.id.dot_position_btn);
		messageBtn = (ImageButton) view.findViewById(R.id.message_btn);
		messageNum = (TextView) view.findViewById(R.id.message_num);

		nearbyFactory = (Button) view.findViewById(R.id.near_fact_btn);
		nearbySite = (Button) view.findViewById(R.id.near_site_btn);
		foundCall = (Button) view.findViewById(R.id.found_call);

		searchBtn.setOnClickListener(this);
		positionBtn.setOnClickListener(this);

		nearbyFactory.setOnClickListener(this);
		nearbySite.setOnClickListener(this);
		foundCall.setOnClickListener(this);
		messageBtn.setOnClickListener(this);

	}

	private void init() {
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mMapView.removeViewAt(1);// 去除百度logo
		mMapView.showScaleControl(false);// 比例尺
		mMapView.showZoomControls(false);// 缩放控件
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starting zoom level; later recentering calls change only the center, so this zoom stays
		// until the user changes it or a route overlay zooms to its span.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.0f);
		mBaiduMap.setMapStatus(msu);// 设置地图
	}

	private void showView() {

		// The bus-line flag is consumed here, so one flag set triggers exactly one transit search;
		// without it a route is not drawn and the map just recenters on the user.
		if (Global.getBusLine()) {
			Global.saveBusLine(false);
			// 路线规划
			mBaiduMap.clear();
			// The destination comes from Constants.bus_lat/bus_lng and the start from the last fix
			// stored by the location listener.
			double endLatitude = Constants.bus_lat;
			double endLogitude = Constants.bus_lng;
			PlanNode stNode = PlanNode.withLocation(new LatLng(Constants.latitude,Constants.longitude));
			PlanNode enNode = PlanNode.withLocation(new LatLng(endLatitude,endLogitude));
			// A previous search object is destroyed before a new one is made, so only one listener
			// registration stays alive.
			if (mSearch != null) {
				mSearch.destroy();
			}
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(this);
			// The result arrives asynchronously in onGetTransitRouteResult; the city is the one
			// the location listener saved.
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stNode)
					.city(Global.getCity())
					.to(enNode));
			
		} else {
			location();
		}
	}
	
	/**
	 * The user's own position marker; the marker-click listener compares against this reference to
	 * tell it apart from site and foremen markers.
	 */
	private Marker locationMarker;
	/**
	 * Removes the previous position marker before adding the new one, so repeated fixes never
	 * stack markers, then pans the map to the stored coordinates without changing the zoom.
	 */
	private void location() {
		LatLng point = new LatLng(Constants.latitude, Constants.longitude);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.position);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 先去掉旧的定位标记
		if (locationMarker != null) {
			locationMarker.remove();
		}
		//在地图上添加Marker，并显示
		locationMarker=(Marker) mBaiduMap.addOverlay(option);
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(statusUpdate);
	}
	
	
	/**
	 * Sent as the page and num parameters of the foremen request; num is already a string because
	 * the parameter map holds strings.
	 */
	private int page = 1;
	private String num = "10";

	/**
	 * Fire-and-forget request; the reply is delivered to netBack as a NearbyForemenResponse, which
	 * redraws the foremen markers.
	 */
	private void reqNearbyForemen() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("lat", String.valueOf(Constants.latitude));
		param.put("lng", String.valueOf(Constants.longitude));
		param.put("adddress", Global.getAddress());
		param.put("page", String.valueOf(page));
		param.put("num", num);
		param.put("queryTime", "");
		ConnectService.instance().connectServiceReturnResponse(getActivity(), param, this, NearbyForemenResponse.class,
				"nearbyForemen");
	}

	/**
	 * Same location parameters as the foremen request but without paging; the reply reaches
	 * netBack as a NearbySiteResponse.
	 */
	private void reqNearbySite() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("lat", String.valueOf(Constants.latitude));
		param.put("lng", String.valueOf(Constants.longitude));
		param.put("adddress", Global.getAddress());
		ConnectService.instance().connectServiceReturnResponse(getActivity(), param, this, NearbySiteResponse.class,
				"nearbySite");
	}

	/**
	 * The reply fills messageList and shows the message button with a count.
	 */
	private void reqAdvertisement() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		ConnectService.instance().connectServiceReturnResponse(getActivity(), param, this,
				AdvertisementResponse.class, "message");
	}

	/**
	 * Sends the installed version name and the device id; a successful reply makes netBack show
	 * the update dialog.
	 */
	private void reqUpdateVersion() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("version", "" + GeneralUtils.getVersionName(getActivity()));
		param.put("type", "0");// 工长版还是用户版
		param.put("imei", GeneralUtils.getDeviceId(getActivity()));
		ConnectService.instance().connectServiceReturnResponse(getActivity(), param, this,
				UpdateVersionResponse.class, "update");
	}

	/**
	 * Overwritten for every marker built in netBack, so after a reply it holds only the icon of
	 * the last marker added.
	 */
	private BitmapDescriptor markerBd; // 地图标记

	private void initNearbySite() {

		// One listener serves all markers; it returns true on every path, which tells the map the
		// click has been handled.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Identity comparison: only the current position marker gets the button info
				// window.
				if(locationMarker==marker){
					Button btn = new Button(getActivity());
					btn.setBackgroundResource(R.drawable.popup);
					btn.setText("\u66f4\u6539\u4f4d\u7f6e");
					OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							// Each tap of the info window nudges the marker by 0.005 degrees on
							// both axes, e.g. (30.000, 120.000) becomes (30.005, 120.005); only
							// the marker moves, the stored Constants coordinates are not changed.
							LatLng ll = marker.getPosition();
							LatLng llNew = new LatLng(ll.latitude + 0.005,
									ll.longitude + 0.005);
							marker.setPosition(llNew);
							mBaiduMap.hideInfoWindow();
						}
					};
					LatLng ll = marker.getPosition();
					// The window is anchored at the marker with a vertical pixel offset of -47,
					// and clicks on it go to the listener above.
					InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(btn), ll, -47, listener);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}else{
					// 旧的定位标记没有附加信息
					Bundle extraInfo = marker.getExtraInfo();
					// Markers added by netBack carry their NearbySiteDoc or NearbyForemenDoc under
					// "info"; a marker without extra info falls through and the click is ignored.
					Object info = extraInfo == null ? null : extraInfo.get("info");
					if(info !=null){
						LatLng ll = marker.getPosition();
						// Comparison is done in screen pixels, so which markers count as
						// overlapping depends on the current zoom.
						Point markerPoint = mBaiduMap.getProjection().toScreenLocation(ll);
						if(info instanceof NearbySiteDoc){
							List<NearbySiteDoc> tempList = new ArrayList<NearbySiteDoc>();
							for(int i = 0;i<nearbySiteList.size();i++){
								NearbySiteDoc entity = nearbySiteList.get(i);
								LatLng tempLatLng = new LatLng(Double.valueOf(entity.getLat()), Double.valueOf(entity.getLng()));
								Point tempPoint = mBaiduMap.getProjection().toScreenLocation(tempLatLng);
								// A site is grouped with the tapped marker when it lies less than
								// 83 px apart horizontally and less than 56 px (112/2f)
								// vertically; e.g. points at (100,200) and (150,240) differ by 50
								// and 40 and are grouped. The tapped marker itself always matches
								// with a distance of 0.
								if(Math.abs(markerPoint.x-tempPoint.x)<83&&Math.abs(markerPoint.y-tempPoint.y)<(112/2f)){
									tempList.add(entity);
								}
							}
							// Because the tapped site always counts itself, more than one means at
							// least one other site overlaps; a lone site opens nothing.
							if(tempList.size()>1){
								showDialog(tempList);
							}
							return true;
						}
						if(info instanceof NearbyForemenDoc){
							List<NearbyForemenDoc> tempList = new ArrayList<NearbyForemenDoc>();
							for(int i = 0;i<nearbyForemenList.size();i++){
								NearbyForemenDoc entity = nearbyForemenList.get(i);
								LatLng tempLatLng = new LatLng(Double.valueOf(entity.getLat()), Double.valueOf(entity.getLng()));
								Point tempPoint = mBaiduMap.getProjection().toScreenLocation(tempLatLng);
								if(Math.abs(markerPoint.x-tempPoint.x)<83&&Math.abs(markerPoint.y-tempPoint.y)<(112/2f)){
									tempList.add(entity);
								}
							}
							// Same overlap rule as for sites; a lone foreman opens that foreman's
							// detail page instead of the list dialog.
							if(tempList.size()>1){
								showDialog(tempList);
							}else{
								tempList.clear();
								Intent i = new Intent(getActivity(),ForemenDetailActivity.class);
								i.putExtra("contractorId", ((NearbyForemenDoc) info).getContractorId());
								startActivity(i);
							}
							return true;
						}
					}
				}
				return true;
			}
		});

	}

	/**
	 * Accepts a mixed raw list and builds one row per entry, choosing the row layout by each
	 * entry's runtime type.
	 */
	@SuppressWarnings("rawtypes")
	private void showDialog(List mList) {
		final Dialog dialog = new Dialog(getActivity(),R.style.show_more_map_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_more_nearby_site, null);
		LinearLayout close = (LinearLayout) view.findViewById(R.id.close);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.show_more_layout);
		// Rows are added to the dialog layout before they are filled, so an entry of another type
		// still leaves an empty row.
		for (int i = 0; i < mList.size(); i++) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.show_more_nearby_foremen, null);
			CircleImgView head = (CircleImgView) v.findViewById(R.id.head);
			TextView name = (TextView) v.findViewById(R.id.name);
			TextView num = (TextView) v.findViewById(R.id.num);
			RatingBar ratingBar = (RatingBar) v.findViewById(R.id.rating);
			layout.addView(v);
			Object obj = mList.get(i);
			// Foremen rows show the star rating and hide the count line; site rows do the reverse.
			if(obj instanceof NearbyForemenDoc){
				num.setVisibility(View.GONE);
				ratingBar.setVisibility(View.VISIBLE);
				NearbyForemenDoc foremen = (NearbyForemenDoc)obj;
				ImageLoader.getInstance().displayImage(foremen.getHeadUrl(), head, BaseApplication.setAllDisplayImageOptions(getActivity(), "more_user_head", "more_user_head", "more_user_head", 0));
				name.setText(foremen.getName());
				ratingBar.setRating(Float.valueOf(foremen.getStar()));
				// These views route to this fragment's onClick, where the head, name and rating
				// ids open ForemenDetailActivity using the contractor id stored as the tag.
				head.setOnClickListener(this);
				ratingBar.setOnClickListener(this);
				name.setOnClickListener(this);
				head.setTag(foremen.getContractorId());
				name.setTag(foremen.getContractorId());
				ratingBar.setTag(foremen.getContractorId());
			}else if(obj instanceof NearbySiteDoc){
				num.setVisibility(View.VISIBLE);
				ratingBar.setVisibility(View.GONE);
				NearbySiteDoc site = (NearbySiteDoc) obj;
				ImageLoader.getInstance().displayImage(site.getHeadUrl(), head, BaseApplication.setAllDisplayImageOptions(getActivity(), "more_user_head", "more_user_head", "more_user_head", 0));
				name.setText(site.getName());
				num.setText("\u5de5\u5730\u6570\uff1a"+site.getNum());
			}	
		}
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		// Width is set only after show(), when the window exists; with three or fewer rows the
		// style's own width is used.
		if(mList.size()>3){
			Window dialogWindow = dialog.getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
	        lp.width = DisplayUtil.dip2px(getActivity(), 218);
	        dialogWindow.setAttributes(lp);
		}
	}

	/**
	 * Only entries with both coordinates present are kept, so every element here can be parsed
	 * into a LatLng by the marker-click overlap check.
	 */
	private List<NearbyForemenDoc> nearbyForemenList = new ArrayList<NearbyForemenDoc>();
	private List<NearbySiteDoc> nearbySiteList = new ArrayList<NearbySiteDoc>();
	/**
	 * 广告
	 */
	private void showMessageDialog() {
		// One thumbnail per advertisement stacked in a dialog; tapping one opens the HD pager at
		// that position.
		final Dialog dialog = new Dialog(getActivity(), R.style.main_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_advertisement, null);
		ImageView close = (ImageView) view.findViewById(R.id.close);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.add_adv_layout);
		// Images fill the screen width minus 41 dp and keep a 590:550 ratio by integer math; e.g.
		// 1080 px wide with 41 dp giving 123 px yields img_w 957 and img_h 957*550/590 = 892.
		int width = getResources().getDisplayMetrics().widthPixels;
		int img_w = width - DisplayUtil.dip2px(getActivity(), 41);
		int img_h = img_w * 550 / 590;
		for (int i = 0; i < messageList.size(); i++) {
			// A final copy of the loop index for the click listener, which passes it as
			// currentItem into messageHDList.
			final int index = i;
			ImageView img = new ImageView(getActivity());
			layout.addView(img);
			img.setLayoutParams(new LayoutParams(img_w, img_h));
			ImageLoader.getInstance().displayImage(messageList.get(i).getThumbnailUrl(), img,
					BaseApplication.setAllDisplayImageOptions(getActivity(), "user_head", "user_head", "user_head",
							0));
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent pager = new Intent(getActivity(), ViewPagerActivity.class);
					pager.putExtra("currentItem", index);
					pager.putStringArrayListExtra("photoUrls", messageHDList);
					startActivity(pager);
				}
			});
		}

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		// The dialog window is narrowed to img_w after show() so it matches the image column.
		Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
        lp.width = img_w;
        dialogWindow.setAttributes(lp);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Baidu MapView must receive the host lifecycle calls; onPause and onDestroy below
		// forward theirs as well.
		mMapView.onResume();
		// Handles a bus-line request set while this fragment was not visible.
		if(Global.getBusLine()){
			showView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// mLocationClient was created in onCreateView via initLocation, which the fragment
		// lifecycle runs before onStart.
		mLocationClient.start();
	}

	@Override
	public void onStop() {
		// Stopping before super keeps location callbacks from reaching the fragment after it
		// stops.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Releases the route search, detaches the location listener and destroys the map view
		// before the fragment itself goes away.
		if (mSearch != null) {
			mSearch.destroy();
		}
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Used both as the request code and as the result code expected back from SearchActivity.
	 */
	public static final int searchCode = 110;
	@Override
	public void onClick(View v) {
		// Handles the fragment's own buttons and also the foremen rows created in showDialog.
		switch (v.getId()) {
		case R.id.person_center_btn:
			Intent pensonI = new Intent(getActivity(), PersonCenterActivity.class);
			startActivity(pensonI);
			break;
		case R.id.message_btn:
			showMessageDialog();
			break;
		case R.id.search_btn:// 搜索框
			Intent search = new Intent(getActivity(), SearchActivity.class);
			startActivityForResult(search, searchCode);
			break;
		case R.id.dot_position_btn:
			location();
			break;
		case R.id.near_fact_btn:
			// Clearing the map removes all overlays, including the position marker, so location()
			// is called again after the request to put it back.
			mBaiduMap.clear();
			reqNearbyForemen();
			location();
			// The three arguments map to the foremen, site and call buttons; the pressed
			// background and white text mark the selected one.
			setbg(R.drawable.search_btn_bg_pressed, R.drawable.search_btn_bg, R.drawable.search_btn_bg);
			settext(R.color.white_color, R.color.black_color, R.color.black_color);
			break;
		case R.id.near_site_btn:
			mBaiduMap.clear();
			reqNearbySite();
			location();
			setbg(R.drawable.search_btn_bg, R.drawable.search_btn_bg_pressed, R.drawable.search_btn_bg);
			settext(R.color.black_color, R.color.white_color, R.color.black_color);
			break;
		case R.id.found_call:
			setbg(R.drawable.search_btn_bg, R.drawable.search_btn_bg, R.drawable.search_btn_bg_pressed);
			settext(R.color.black_color, R.color.black_color, R.color.white_color);
			Intent call = new Intent(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:" + getResources().getString(R.string.hotline_counseling)));
			// The dialer is opened only if some activity can handle the dial intent; otherwise the
			// tap just changes the button highlight.
			if (call.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(call);
			}
			break;
		case R.id.head:
		case R.id.name:
		case R.id.rating:
			// The tag holds the contractor id set in showDialog.
			Intent deta = new Intent(getActivity(), ForemenDetailActivity.class);
			deta.putExtra("contractorId", (String) v.getTag());
			startActivity(deta);
			break;
		}
	}

	/**
	 * Arguments are background drawables for the foremen, site and call buttons in that order.
	 */
	private void setbg(int foremen, int site, int call) {
		nearbyFactory.setBackgroundResource(foremen);
		nearbySite.setBackgroundResource(site);
		foundCall.setBackgroundResource(call);
	}

	/**
	 * Arguments are color resource ids, resolved here, for the same three buttons in the same
	 * order.
	 */
	private void settext(int foremen, int site, int call) {
		nearbyFactory.setTextColor(getResources().getColor(foremen));
		nearbySite.setTextColor(getResources().getColor(site));
		foundCall.setTextColor(getResources().getColor(call));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must equal searchCode; then showView reads the bus-line flag and either plans
		// a route or recenters on the user.
		if(requestCode == searchCode&&resultCode== searchCode){
			showView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private DownApkUtil downApkUtil;
	/**
	 * Receives messages from the DownApkUtil that netBack creates with this handler; the what
	 * values select progress update, install or a toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Case 6 uses downApkUtil, which netBack sets before any download can start.
			switch (msg.what) {
			case 5:
				DownApkUtil.updateProgress();
				break;
			case 6:
				downApkUtil.installApk();
				break;
			case 9:
				ToastUtil.makeText(getActivity(), "\u8bf7\u63d2\u5165SD\u5361");
				break;
			}
		}
	};

	@Override
	public void netBack(Object response) {
		// Single callback for all ConnectService requests made with this fragment; the response's
		// runtime class decides which branch runs.
		if (response instanceof NearbySiteResponse) {
			NearbySiteResponse site = (NearbySiteResponse) response;
			// Only the return code "000000" counts as success; any other code leaves the current
			// markers and list untouched.
			if (GeneralUtils.isNotNullOrZeroLenght(site.getRetcode()) && "000000".equals(site.getRetcode())) {
				List<NearbySiteDoc> doc = site.getDoc();
				// The list is cleared before refilling, so a successful but empty reply leaves no
				// stale sites for the overlap check.
				nearbySiteList.clear();
				if (doc != null && doc.size() > 0) {
					Builder builder = new LatLngBounds.Builder();
					for (NearbySiteDoc info : doc) {
						// Entries missing latitude or longitude are skipped entirely: no marker
						// and no list entry.
						if (!GeneralUtils.isNullOrZeroLenght(info.getLat()) && !GeneralUtils.isNullOrZeroLenght(info.getLng())) {
							nearbySiteList.add(info);
							LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.nearby_site,null);
							CircleImgView head = (CircleImgView) view.findViewById(R.id.head);
							TextView nearbyAddress = (TextView) view.findViewById(R.id.nearby_add);
							TextView nearbyNum = (TextView) view.findViewById(R.id.nearby_num);
							RatingBar rating = (RatingBar) view.findViewById(R.id.rating);
							rating.setVisibility(View.GONE);
							nearbyNum.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(info.getHeadUrl(), head,BaseApplication.setAllDisplayImageOptions(getActivity(), "user_head","user_head", "user_head", 0));
							nearbyAddress.setText(info.getName());
							nearbyNum.setText("\u5de5\u5730\u6570\uff1a"+info.getNum());
							// The marker icon is a bitmap rendered from the inflated row layout,
							// so the avatar shown is whatever the image loader had filled in at
							// this moment.
							markerBd = BitmapDescriptorFactory.fromView(view);
							LatLng latLng = new LatLng(Double.valueOf(info.getLat()),Double.valueOf(info.getLng()));
							builder.include(latLng);
							// 在地图上添加marker
							OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(markerBd).zIndex(5);
							// The doc is attached to the marker so the click listener can recover
							// it under "info".
							final Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info",info);
							marker.setExtraInfo(bundle);
						}
					}
					// Centers the map on the middle of all included points, e.g. (30.0,120.0) and
					// (30.2,120.4) give (30.1,120.2); the zoom level is left as it is.
					LatLngBounds bounds = builder.build();
					MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
					mBaiduMap.setMapStatus(statusUpdate);
				}
			}
		} else if (response instanceof NearbyForemenResponse) {
			NearbyForemenResponse foremen = (NearbyForemenResponse) response;
			if (GeneralUtils.isNotNullOrZeroLenght(foremen.getRetcode()) && "000000".equals(foremen.getRetcode())) {
				List<NearbyForemenDoc> doc = foremen.getDoc();
				// Same rules as the site branch: clear on success, keep only entries with
				// coordinates, and build view-rendered markers with their doc attached.
				nearbyForemenList.clear();
				if (doc != null && doc.size() > 0) {
					Builder builder = new LatLngBounds.Builder();
					for (NearbyForemenDoc info : doc) {
						if (!GeneralUtils.isNullOrZeroLenght(info.getLat()) && !GeneralUtils.isNullOrZeroLenght(info.getLng())) {
							nearbyForemenList.add(info);
							LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.nearby_site,null);
							CircleImgView head = (CircleImgView) view.findViewById(R.id.head);
							TextView nearbyAddress = (TextView) view.findViewById(R.id.nearby_add);
							TextView nearbyNum = (TextView) view.findViewById(R.id.nearby_num);
							RatingBar rating = (RatingBar) view.findViewById(R.id.rating);
							rating.setVisibility(View.VISIBLE);
							nearbyNum.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage(info.getHeadUrl(), head, BaseApplication.setAllDisplayImageOptions(getActivity(), "user_head", "user_head","user_head", 0));
							nearbyAddress.setText(info.getName());
							rating.setRating(Float.valueOf(info.getStar()));
							markerBd = BitmapDescriptorFactory.fromView(view);
							LatLng latLng = new LatLng(Double.valueOf(info.getLat()),Double.valueOf(info.getLng()));
							builder.include(latLng);
							// 在地图上添加marker
							OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(markerBd).zIndex(5);
							final Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info",info);
							marker.setExtraInfo(bundle);
						}
					}
					// Recenters on the center of all foremen points without changing zoom.
					MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(builder.build().getCenter());
					mBaiduMap.setMapStatus(statusUpdate);
				}
			}
		} else if (response instanceof AdvertisementResponse) {
			AdvertisementResponse adv = (AdvertisementResponse) response;
			if (GeneralUtils.isNotNullOrZeroLenght(adv.getRetcode()) && "000000".equals(adv.getRetcode())) {
				List<AdvertisementDoc> doc = adv.getDoc();
				// Both lists are cleared together so they stay index-aligned for
				// showMessageDialog.
				messageList.clear();
				messageHDList.clear();
				if (doc != null && doc.size() > 0) {
					// The message button and its count become visible only when at least one
					// advertisement came back; they are not hidden here when the reply is empty.
					messageBtn.setVisibility(View.VISIBLE);
					messageNum.setVisibility(View.VISIBLE);
					messageList.addAll(doc);
					messageNum.setText(String.valueOf(doc.size()));
					// HD URLs are added in messageList order, so index i in both lists refers to
					// the same advertisement.
					for (AdvertisementDoc img : messageList) {
						messageHDList.add(img.getHDUrl());
					}
				}
			}
		} else if (response instanceof UpdateVersionResponse) {
			UpdateVersionResponse update = (UpdateVersionResponse) response;
			// Every successful reply shows the dialog; this branch does not compare versions
			// itself.
			if (GeneralUtils.isNotNullOrZeroLenght(update.getRetcode()) && "000000".equals(update.getRetcode())) {
				final UpdateVersionDoc doc = update.getDoc();
				// Kept in a field because the handler's install message uses the same instance.
				downApkUtil = new DownApkUtil(getActivity(), handler, doc.getUrlAddress());
				String[] contentString = null;
				if (doc.getContent() != null) {
					// The content string is split on semicolons into dialog lines, e.g. "a;b"
					// becomes ["a", "b"]; a null content passes null.
					contentString = doc.getContent().split(";");
				}
				String cancel = getResources().getString(R.string.set_update_cancel);
				// When isUpdate is "1" the negative button takes the quit label instead of the
				// cancel label.
				if ("1".equals(doc.getIsUpdate())) {
					cancel = getResources().getString(R.string.set_update_quit);
				}
				// Choosing update in the dialog runs the callback, which starts the download and
				// passes isUpdate on to it.
				DialogUtil.showUpdateDialog(getActivity(), getResources().getString(R.string.updateVersionTitel), contentString, getResources().getString(R.string.updateVersion), cancel, doc.getIsUpdate() , new DialogCallBack() {
					@Override
					public void dialogBack() {
						downApkUtil.downApk(doc.getIsUpdate());
					}
				});
			}
		}

	}

	
	/**
	 * 线路查询
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
	
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		
		// A missing or failed result shows a toast and draws nothing.
		if (transitRouteResult == null
				|| transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "\u62b1\u6b49\uff0c\u672a\u627e\u5230\u7ed3\u679c", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// Draws the first route line with custom start and end icons and zooms the map so the
			// whole route is visible.
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			overlay.setData(transitRouteResult.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		
	}
	/**
	 * Overrides only the start and end markers; all other route drawing comes from
	 * TransitRouteOverlay.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {
		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}

	}
	
	
	/**
	 * 定位sdk
	 */
	private LocationClient mLocationClient;
	/**
	 * Listener instance kept so onDestroy can unregister the same object.
	 */
	MyLocationListener mMyLocationListener;
	private BDLocation mLocation = null;
	/**
	 * High-accuracy mode and bd09ll coordinates, applied by InitLocation.
	 */
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";

	
	private void initLocation() {
		// Uses the application context, so the client does not hold onto the activity.
		mLocationClient = new LocationClient(BaseApplication.sInstance);
		// 声明LocationClient类
		mMyLocationListener = new MyLocationListener();

		mLocationClient.registerLocationListener(mMyLocationListener);
		// 注册监听函数
		InitLocation();

		// Options must be set before start so the first fix already uses them.
		mLocationClient.start();
		// 开启定位
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 设置是否使用gps
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置返回的定位结果坐标系
		// Asks for a fix about every 800 ms, and each fix redraws the position marker and
		// recenters the map.
		option.setScanSpan(800);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			mLocation = location;
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());

			sb.append("\ncity : ");
			sb.append(location.getCity());

			// These static fields are the shared position read by the nearby requests, location()
			// and the route search.
			Constants.latitude = location.getLatitude();
			Constants.longitude = location.getLongitude();
			// The saved city is what the transit search passes as its city.
			Global.saveCity(location.getCity());
			// Redraws the position marker and pans to each new fix, which also overrides any
			// recentering done by netBack.
			location();
		}
	}

}
