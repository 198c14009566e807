/*
 * Server stand-in, community tab: banners, posts, detail, replies, likes, new posts and their images.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class ForumApi {

	private ForumApi() {
	}

	static void register() {
	}
}
