/* Stand-in for Baidu Map's OverlayOptions (com.baidu.mapapi.map): the base of what can be put on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
