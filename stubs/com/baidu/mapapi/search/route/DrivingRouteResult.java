// Stand-in for Baidu's route planning service (a server, small working replacement): a driving answer (never asked for here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
