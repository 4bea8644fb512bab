// Stand-in for Baidu's route planning service (a server, small working replacement): plans a bus route as one line from start to end,
// when both lie in the city asked for.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else if (!Places.nearestCity(option.from.location.latitude, option.from.location.longitude).equals(option.city)
				|| !Places.nearestCity(option.to.location.latitude, option.to.location.longitude).equals(option.city)) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND; // a bus route runs within the city it is asked in
		} else {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.getRouteLines().add(new TransitRouteLine(option.from.location, option.to.location));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	// no answer reaches the listener after this
	public void destroy() {
		listener = null;
	}
}
