// Stand-in for Baidu's map SDK (a renderer, not rebuilt): what BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
