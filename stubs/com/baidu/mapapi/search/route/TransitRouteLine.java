// Stand-in for Baidu's route planning service (a server, small working replacement): one bus route, from its start to its terminal.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitRouteLine {
	private LatLng starting;
	private LatLng terminal;

	TransitRouteLine(LatLng starting, LatLng terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}
}
