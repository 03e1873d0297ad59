// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm), written for this project: the
// library is not served here. register makes a registration id locally; no network is used.
package com.google.android.gms.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	public String register(String... senderIds) {
		return senderIds[0] + ":" + UUID.randomUUID();
	}

	/** The intent's "message_type" extra, or "gcm" (a plain message) when it has none. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : "gcm";
	}
}
