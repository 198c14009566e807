/*
 * Server stand-in, the pay service (pay.example/payserver/rest/...): time, channels, sign, card quick-pay.
 * Its signed `p` parameter is decoded by setting Req.payDecoder.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class PayApi {

	private PayApi() {
	}

	static void register() {
	}
}
