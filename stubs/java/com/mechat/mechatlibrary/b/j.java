/* Stand-in for MeChat's text message (com.mechat.mechatlibrary.b.j, obfuscated). */
package com.mechat.mechatlibrary.b;

public class j extends f {

	final String content;

	public j(String content) {
		this.content = content;
	}
}
