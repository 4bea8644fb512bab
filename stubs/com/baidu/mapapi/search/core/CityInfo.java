// Stand-in for Baidu's search service (a server, small working replacement): a city suggested for a keyword.
package com.baidu.mapapi.search.core;

public class CityInfo {
	/**
	 * Baidu's also has num, the result count.
	 */
	public String city;
}
