/* Stand-in for MeChat's send callback (com.mechat.mechatlibrary.c.e, obfuscated). */
package com.mechat.mechatlibrary.c;

import com.mechat.mechatlibrary.b.f;

public interface e {
	void onSuccess(f message);

	void onFailure(f message, String error);
}
