/*
 * Lists nearby foremen page by page and returns the tapped one to its caller. Each request sends
 * location, page, page size and the server's last queryTime. netBack appends each successful page,
 * advances page, stores the new queryTime and sets canMore to say whether another page may load.
 * Reaching the bottom shows a footer prompt, and tapping it requests the next page.
 */
package com.sydenex.renovation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.NearbyForemenDoc;
import com.sydenex.renovation.bean.NearbyForemenResponse;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiseForemenActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView mListView;
	private NearbyFactoryAdapter adapter;
	private List<NearbyForemenDoc> mList;
	/**
	 * Next page to request, starting at 1; it advances only after a non-empty successful page.
	 */
	private int page = 1;
	private String num = "10";
	/**
	 * Empty for the first request, then replaced by each successful reply's queryTime and sent
	 * with the next page.
	 */
	private StringBuilder queryTime = new StringBuilder();
	/**
	 * True only after a page returns at least 10 rows; it is cleared when a load starts, so the
	 * footer cannot fire twice.
	 */
	private boolean canMore = false;
	private LinearLayout footLayout;
	private TextView footText;
	private ProgressBar footBar;
	/**
	 * Set by onScroll when the end is visible and consumed by onScrollStateChanged once scrolling
	 * stops.
	 */
	private boolean isLastRow = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choise_foremen);
		initView();
		reqNearbyForemen();
	}

	private void initView(){
		findViewById(R.id.person_title_back).setOnClickListener(this);
		TextView foremenTitle = (TextView) findViewById(R.id.person_title_name);
		foremenTitle.setText("工长选择");
		mListView = (ListView) findViewById(R.id.list_view);
		mList = new ArrayList<NearbyForemenDoc>();
		adapter = new NearbyFactoryAdapter(this, mList);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View footView =  inflater.inflate(R.layout.list_view_more,null);  
        footLayout = (LinearLayout) footView.findViewById(R.id.foot_layout);
        footLayout.setVisibility(View.GONE);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        footBar = (ProgressBar) footView.findViewById(R.id.foot_progress_bar);
		mListView.addFooterView(footView);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!canMore) {
					return; // 正在加载或没有更多
				}
				reqNearbyForemen();
				footLayout.setVisibility(View.VISIBLE);
				footText.setVisibility(View.GONE);
				footBar.setVisibility(View.VISIBLE);
				// Cleared at once, so further taps return early until netBack decides again.
				canMore = false;
			}
		});
	}
	
	/**
	 * 查询附近工长
	 */
	private void reqNearbyForemen(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("lat", Constants.latitude + "");
		param.put("lng", Constants.longitude + "");
		param.put("adddress", Global.getAddress());
		param.put("page", page + "");
		param.put("num", num);
		param.put("queryTime", queryTime.toString().trim());
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, NearbyForemenResponse.class, "nearbyForemen");
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only shows the tap-to-load prompt; the request waits for the footer tap.
		if (canMore && isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLastRow = false;
			footLayout.setVisibility(View.VISIBLE);
			footText.setVisibility(View.VISIBLE);
			footBar.setVisibility(View.GONE);
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer: 10 foremen plus the footer gives 11, so a first
		// visible row of 5 with 6 visible reaches the end.
		if (canMore && firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			isLastRow = true;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NearbyForemenDoc entity = (NearbyForemenDoc) adapter.getItem(position);
		Intent i = new Intent();
		i.putExtra("choise_foremen", entity);
		// Result code 115 is what AppointmentActivity checks before reading the extra.
		setResult(115, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void netBack(Object ob) {
		footLayout.setVisibility(View.GONE);
		if (ob instanceof NearbyForemenResponse) {
			NearbyForemenResponse nb = (NearbyForemenResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(nb.getRetcode())
					&& "000000".equals(nb.getRetcode())) {
				// Replacing over the full current length swaps in the new queryTime, even while
				// the builder is still empty.
				int count = queryTime.toString().length();
				queryTime.replace(0, count, nb.getQueryTime());
				List<NearbyForemenDoc> nbDoc = nb.getDoc();
				if (nbDoc != null && nbDoc.size() > 0) {
					mList.addAll(nbDoc);
					adapter.notifyDataSetChanged();
					page++;
					// The literal 10 matches num; a shorter page leaves canMore false.
					if(nbDoc.size() >= 10) {
						canMore = true;
					} 
					return;
				}
			} 
			// Reached on a failed code or an empty page, so no further loading is offered.
			canMore = false;
		}
	}
}
