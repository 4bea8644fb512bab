/*
 * Lists foremen near the stored location and loads them page by page. reqNearbyForemen sends the
 * coordinates, address, page, page size and queryTime. netBack appends the results, advances page
 * and uses canMore to decide whether another page may be requested. Scrolling to the end sets
 * isLastRow, the idle scroll state then shows the footer text, and tapping the footer requests the
 * next page behind a progress bar. canMore also acts as a lock: the tap clears it, and only a full
 * page in netBack sets it again.
 */
package com.sydenex.renovation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sydenex.renovation.tools.NetLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyForemenFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private View view;
	private TextView cuurnetPosition;
	private List<NearbyForemenDoc> mList;
	private ListView mListView;
	private NearbyFactoryAdapter adapter;
	private NetLoadingDialog dialog;
	/**
	 * Page number sent with each request, starting at 1; it advances only after a non-empty page.
	 */
	private int page = 1;
	private String num = "10";
	/**
	 * Empty on the first request; after that it holds the queryTime of the latest successful
	 * response, which every later page sends back.
	 */
	private StringBuilder queryTime = new StringBuilder();
	private boolean isLastRow = false;
	private boolean canMore = false;
	private LinearLayout footLayout;
	private TextView footText;
	private ProgressBar footBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nearby_factory, null);
		initView();
		dialog = new NetLoadingDialog(getActivity());
		reqNearbyForemen();
		return view;
	}

	private void initView() {
		cuurnetPosition = (TextView) view.findViewById(R.id.search);
		cuurnetPosition.setText(Global.getAddress());
		cuurnetPosition.setOnClickListener(this);
		mListView = (ListView) view.findViewById(R.id.list_view);
		mList = new ArrayList<NearbyForemenDoc>();
		adapter = new NearbyFactoryAdapter(getActivity(), mList);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footView = inflater.inflate(R.layout.list_view_more, null);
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
				// canMore is cleared right after the request, so a second tap before netBack
				// cannot send a duplicate.
				reqNearbyForemen();
				footLayout.setVisibility(View.VISIBLE);
				footText.setVisibility(View.GONE);
				footBar.setVisibility(View.VISIBLE);
				canMore = false;
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void reqNearbyForemen() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("lat", Constants.latitude + "");
		param.put("lng", Constants.longitude + "");
		param.put("adddress", Global.getAddress());
		param.put("page", page + "");
		param.put("num", num);
		param.put("queryTime", queryTime.toString().trim());
		ConnectService.instance().connectServiceReturnResponse(
				getActivity(), param, this, NearbyForemenResponse.class,
				"nearbyForemen");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's contractorId is passed to the detail screen as the contractorId extra.
		NearbyForemenDoc entity = (NearbyForemenDoc)adapter.getItem(position);
		Intent nb = new Intent(getActivity(), ForemenDetailActivity.class);
		nb.putExtra("contractorId", entity.getContractorId());
		getActivity().startActivity(nb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			Intent foremen = new Intent(getActivity(), HomeFragmentActivty.class);
			startActivity(foremen);
			break;
		}
	}

	@Override
	public void netBack(Object ob) {
		// The footer is hidden on every callback, success or not, which also removes the progress
		// bar shown by a footer tap.
		footLayout.setVisibility(View.GONE);
		if (ob instanceof NearbyForemenResponse) {
			NearbyForemenResponse nb = (NearbyForemenResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(nb.getRetcode())
					&& "000000".equals(nb.getRetcode())) {
				// Replacing rather than appending keeps only the newest queryTime in the builder.
				int count = queryTime.toString().length();
				if (count == 0) {
					queryTime.append(nb.getQueryTime());
				} else {
					queryTime.replace(0, count, nb.getQueryTime());
				}
				List<NearbyForemenDoc> nbDoc = nb.getDoc();
				if (nbDoc != null && nbDoc.size() > 0) {
					mList.addAll(nbDoc);
					adapter.notifyDataSetChanged();
					page++;
					// Only a page of at least 10 items enables more loading. Page 1 with 10 items
					// sets page to 2 and canMore to true. A following page with 4 items sets page
					// to 3 and leaves canMore false from the tap, so the footer stops appearing.
					if (nbDoc != null && nbDoc.size() >= 10) {
						canMore = true;
					}
				} else {
					canMore = false;
				}
			} else {
				canMore = false;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer waits until the list settles at the end, and isLastRow is reset so the footer
		// is shown once per arrival at the bottom.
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
		// The last row counts as reached when the visible range ends at the total, which includes
		// the footer; an empty list never qualifies.
		if (canMore && firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			isLastRow = true;
		}
	}
}
