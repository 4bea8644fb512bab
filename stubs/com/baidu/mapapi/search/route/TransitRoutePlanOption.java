// Stand-in for Baidu's route planning service (a server, small working replacement): a bus route request.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
	PlanNode from;
	String city;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
