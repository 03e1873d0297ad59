// Stand-in for the Facebook Android SDK (com.facebook), written for this project: a plain sign-in
// stand-in. Opening a session makes it OPENED at once with an access token made locally and calls
// the status callback, so the app's own code goes on to send SAVEUSERSOCIALMEDIADETAILS. It plays
// the device's one Facebook account: the token is made from the device's ANDROID_ID.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;
		private List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = new ArrayList<String>(permissions);
			return this;
		}

		public OpenRequest setPermissions(String... permissions) {
			return setPermissions(Arrays.asList(permissions));
		}
	}

	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
	private static Session activeSession;

	private final Context context;
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private Date expirationDate = new Date(0);
	private List<String> permissions = new ArrayList<String>();

	public Session(Context context) {
		this.context = context;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void openForRead(OpenRequest request) {
		state = SessionState.OPENED;
		accessToken = "FBAT-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
		permissions = request.permissions;
		if (request.callback != null)
			request.callback.call(this, state, null);
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
	}

	/**
	 * Always returns false and ignores the result, unlike the SDK, where this call completes an
	 * open that is waiting on the login screen's result.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	@Override
	public String toString() {
		return "Session{state:" + state + ", token:" + accessToken + ", permissions:" + permissions + "}";
	}
}
