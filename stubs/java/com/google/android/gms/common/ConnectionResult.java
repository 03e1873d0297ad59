// Stand-in for Google Play services (com.google.android.gms.common), written for this project:
// the library is not served here. Only the members the app calls.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
