// Stand-in for Baidu's search service (a server, small working replacement): searches the places of search.core.Places by name.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	// Every city has fewer places than a page, so the answer is the whole match whatever the pageNum.
	public void searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		result.getAllPoi().addAll(Places.find(option.city, option.keyword));
		if (!result.getAllPoi().isEmpty()) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
		} else {
			List<String> cities = new ArrayList<String>();
			for (PoiInfo p : Places.find(null, option.keyword)) {
				if (!cities.contains(p.city)) {
					cities.add(p.city);
					CityInfo c = new CityInfo();
					c.city = p.city;
					result.getSuggestCityList().add(c);
				}
			}
			result.error = cities.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	// no answer reaches the listener after this
	public void destroy() {
		listener = null;
	}
}
