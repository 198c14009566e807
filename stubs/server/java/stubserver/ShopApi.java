/*
 * Server stand-in, shop tab: banners, goods lists and detail, exchanges (points and stock), exchange orders, cities.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class ShopApi {

	private ShopApi() {
	}

	static void register() {
	}
}
