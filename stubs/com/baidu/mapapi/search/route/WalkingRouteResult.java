// Stand-in for Baidu's route planning service (a server, small working replacement): a walking answer (never asked for here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
