/* Stand-in for Umeng's UpdateResponse (com.umeng.update): what an update check found; this stand-in finds none. */
package com.umeng.update;

public class UpdateResponse {
}
