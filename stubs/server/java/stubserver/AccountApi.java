/*
 * Server stand-in, account: login, register, captcha and SMS checks, person get/modify, phone, password, e-mail,
 * real-name verification, avatar upload.
 * The handlers come with that area's issue; StubServer.start() calls register() once.
 */
package stubserver;

import static stubserver.Api.*;

final class AccountApi {

	private AccountApi() {
	}

	static void register() {
	}
}
