/*
 * Server stand-in, the older screens' paths (utils.RequestUrl): JSON request bodies, {result, desc, data} replies.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class OldApi {

	private OldApi() {
	}

	static void register() {
	}
}
