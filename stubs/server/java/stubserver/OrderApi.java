/*
 * Server stand-in, ordering: price tiers and rooms, order confirm and add, the user's orders, coupons.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class OrderApi {

	private OrderApi() {
	}

	static void register() {
	}
}
