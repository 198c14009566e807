/*
 * Server stand-in, home, search and project detail: project list and filters (types, cities), detail, collect,
 * comments, order records, share, banners of the home tab.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class RaiseApi {

	private RaiseApi() {
	}

	static void register() {
	}
}
