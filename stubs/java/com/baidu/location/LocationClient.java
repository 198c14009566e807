/* Stand-in for Baidu's LocationClient (com.baidu.location): the app only declares a field of this type. */
package com.baidu.location;

public class LocationClient {
}
