/*
 * Server stand-in, "my" tab: wallet, bank cards, collections, messages, recommend and invite, FAQ, coupon
 * rules, about us, guides.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class MyInfoApi {

	private MyInfoApi() {
	}

	static void register() {
	}
}
