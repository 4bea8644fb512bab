/*
 * Lets the user type a keyword and lists matching points of interest in Global.getCity(), using
 * the Baidu map POI search. Each change to the search box that differs from the last searched text
 * clears the list and starts a city search. The result arrives later in onGetPoiResult, which
 * refills mPoiList and refreshes the adapter. A header row shows Global.getAddress(); tapping it
 * or the right title button closes the screen. Tapping a result stores its coordinates in
 * Constants and opens HomeFragmentActivty with a bus-route flag.
 */
package com.sydenex.renovation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.sydenex.renovation.R;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.ui.personcenter.PersonCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnGetPoiSearchResultListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Set up in initBaidu and released in onDestroy; the text watcher and the callbacks depend on
	 * it.
	 */
	private PoiSearch mPoiSearch = null;
	private EditText search;
	private ImageView delete;
	private SearchLocationAdapter adapter;
	/**
	 * The last keyword searched, so afterTextChanged can skip repeats: typing a trailing space
	 * after "tea" trims back to "tea", matches this value, and sends no new search.
	 */
	private StringBuilder tempSearch = new StringBuilder();
	/** poi列表 */
	private List<PoiInfo> mPoiList = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location);
		// initView and initBaidu both finish inside onCreate, so mPoiSearch is set before any text
		// change can reach the watcher.
		initView();
		initBaidu();
	}
	@Override
	protected void onDestroy() {
		// Releases the POI search instance created in initBaidu.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	private void initBaidu(){
		mPoiSearch = PoiSearch.newInstance();
		// Registers this activity, so both search callbacks below arrive here.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	private void initView() {
		ImageButton personCBtn =(ImageButton) findViewById(R.id.person_center_btn); 
		ImageButton factoryRight = (ImageButton) findViewById(R.id.factory_right);
		factoryRight.setVisibility(View.VISIBLE);
		factoryRight.setImageResource(R.drawable.search_right);
		delete = (ImageView) findViewById(R.id.delete_all);
		delete.setOnClickListener(this);
		
		personCBtn.setOnClickListener(this);
		factoryRight.setOnClickListener(this);
		search = (EditText) findViewById(R.id.search);
		ListView mListView = (ListView) findViewById(R.id.list_view);
		// The header uses the same item layout as the results and occupies list position 0.
		View headView = LayoutInflater.from(this).inflate(R.layout.search_location_item, null);
		LinearLayout headLayout = (LinearLayout) headView.findViewById(R.id.mid_click_layout);
		headLayout.setOnClickListener(this);
		TextView currAddress = (TextView) headView.findViewById(R.id.address);
		currAddress.setText(Global.getAddress());
		mListView.addHeaderView(headView);
		// mPoiList is cleared and refilled in place, never reassigned, and each change is followed
		// by notifyDataSetChanged.
		adapter = new SearchLocationAdapter(this, mPoiList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the trimmed box text, so leading and trailing spaces never reach the
				// search or the comparison with tempSearch.
				String searchText =search.getText().toString().trim();
				if(searchText.length() >0){
					delete.setVisibility(View.VISIBLE);
				}else {
					delete.setVisibility(View.GONE);
				}
				// Old results are cleared as soon as the keyword changes, so they are gone while
				// the new search is pending.
				if (!tempSearch.toString().equals(searchText)) {
					tempSearch.replace(0, tempSearch.toString().length(), searchText);
					mPoiList.clear();
					adapter.notifyDataSetChanged();
					// Only this one page of results is requested; no further pages are fetched
					// here. An emptied box sends no search.
					if (searchText.length() > 0) {
						// The result is delivered later to onGetPoiResult.
						mPoiSearch.searchInCity((new PoiCitySearchOption()).city(Global.getCity()).keyword((searchText)).pageNum( 1));
					}
				}
			}

		});
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result shows a long toast and leaves the list as the watcher left
		// it, which after a new keyword is empty.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "\u672a\u627e\u5230\u7ed3\u679c", Toast.LENGTH_LONG).show();
			return;
		}
		// On success the list is replaced by this page's points.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poi = result.getAllPoi();
			mPoiList.clear();
			mPoiList.addAll(poi);
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// the keyword was found in other cities; list them
			String strInfo = "\u5728";
			// Each suggested city name is appended with a trailing comma between the fixed prefix
			// and suffix, so cities A and B give prefix + "A,B," + suffix. Any other error code
			// shows nothing.
			List<CityInfo> all = result.getSuggestCityList();
			for (CityInfo cityInfo : all) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "\u627e\u5230\u7ed3\u679c";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header row, so result positions are shifted by one: tapping position 3
		// reads adapter item 2.
		if (position > 0) {
			PoiInfo info = (PoiInfo) adapter.getItem(position -1);
	          Intent busRoute = new Intent(this,HomeFragmentActivty.class);
	          busRoute.putExtra("bus_route", true);
	          // The coordinates travel through static fields in Constants; only the bus_route flag
	          // goes in the intent.
	          Constants.bus_lat = info.location.latitude;
	          Constants.bus_lng = info.location.longitude;
	          startActivity(busRoute);
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves the person-center button, the right title button, the clear icon and
		// the header row.
		switch (v.getId()) {
		case R.id.person_center_btn :
			Intent pc = new Intent(this,PersonCenterActivity.class);
			startActivity(pc);
			break;
		case R.id.factory_right :
			finish();
			break;
		case R.id.delete_all :
			// The watcher also runs on this setText. Resetting tempSearch and the list here leaves
			// both empty either way, and no search is sent for empty text.
			search.setText("");
			delete.setVisibility(View.GONE);
			 tempSearch.replace(0, tempSearch.toString().length(), "");
			 mPoiList.clear();
			 adapter.notifyDataSetChanged();
			 break;
		case R.id.mid_click_layout :
			finish();
			break;
		}
	}
}
