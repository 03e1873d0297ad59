// Stand-in for the Facebook Android SDK (com.facebook), written for this project: the SDK is not
// served here. The states the stand-in Session passes through.
package com.facebook;

public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED
}
