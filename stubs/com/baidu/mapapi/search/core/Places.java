// Stand-in for Baidu's search service (a server, small working replacement): its place data, four cities and their named places.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
	private static final List<PoiInfo> CITIES = new ArrayList<PoiInfo>();
	private static final List<PoiInfo> PLACES = new ArrayList<PoiInfo>();

	static {
		// the cities, by their centres
		city("北京市", 39.9042, 116.4074);
		city("上海市", 31.2304, 121.4737);
		city("广州市", 23.1291, 113.2644);
		city("深圳市", 22.5431, 114.0579);
		// city, name, address, position
		place("北京市", "天安门广场", "东城区东长安街", 39.9055, 116.3976);
		place("北京市", "王府井百货大楼", "东城区王府井大街255号", 39.9149, 116.4108);
		place("北京市", "朝阳公园", "朝阳区朝阳公园南路1号", 39.9335, 116.4786);
		place("北京市", "国贸大厦", "朝阳区建国门外大街1号", 39.9087, 116.4605);
		place("北京市", "中关村广场", "海淀区中关村大街", 39.9834, 116.3160);
		place("北京市", "紫竹院公园", "海淀区中关村南大街35号", 39.9432, 116.3177);
		place("上海市", "人民广场", "黄浦区人民大道", 31.2317, 121.4753);
		place("上海市", "外滩", "黄浦区中山东一路", 31.2400, 121.4900);
		place("上海市", "上海中心大厦", "浦东新区银城中路501号", 31.2335, 121.5055);
		place("上海市", "徐家汇公园", "徐汇区肇嘉浜路", 31.1960, 121.4430);
		place("广州市", "天河城广场", "天河区天河路208号", 23.1322, 113.3226);
		place("广州市", "越秀公园", "越秀区解放北路988号", 23.1396, 113.2674);
		place("广州市", "中信大厦", "天河区天河北路233号", 23.1440, 113.3230);
		place("深圳市", "市民中心广场", "福田区福中三路", 22.5445, 114.0593);
		place("深圳市", "莲花山公园", "福田区红荔路6030号", 22.5535, 114.0566);
		place("深圳市", "世界之窗", "南山区深南大道9037号", 22.5347, 113.9735);
	}

	private static void city(String name, double lat, double lng) {
		CITIES.add(poi(name, name, null, lat, lng));
	}

	private static void place(String city, String name, String address, double lat, double lng) {
		PLACES.add(poi(city, name, address, lat, lng));
	}

	private static PoiInfo poi(String city, String name, String address, double lat, double lng) {
		PoiInfo p = new PoiInfo();
		p.city = city;
		p.name = name;
		p.address = address;
		p.location = new LatLng(lat, lng);
		return p;
	}

	// the city whose centre is nearest (flat distance in degrees is enough between these cities)
	public static String nearestCity(double lat, double lng) {
		PoiInfo best = null;
		double bestD = Double.MAX_VALUE;
		for (PoiInfo c : CITIES) {
			double d = Math.hypot(c.location.latitude - lat, c.location.longitude - lng);
			if (d < bestD) {
				bestD = d;
				best = c;
			}
		}
		return best.name;
	}

	// places whose name holds the keyword, in one city or (city null) in all
	public static List<PoiInfo> find(String city, String keyword) {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (PoiInfo p : PLACES) {
			// A plain substring match on the name, in list order: 北京市 with 广场 gives 天安门广场 then
			// 中关村广场, and an empty keyword matches every place.
			if ((city == null || city.equals(p.city)) && p.name.contains(keyword)) {
				list.add(p);
			}
		}
		return list;
	}
}
