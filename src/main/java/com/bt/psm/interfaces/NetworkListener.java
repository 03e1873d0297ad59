/*
 * Two-way callback for a request's outcome: a JSONObject on success or a NetworkException on
 * failure.
 */
package com.bt.psm.interfaces;

import com.bt.psm.exceptions.NetworkException;

import org.json.JSONObject;

public interface NetworkListener {
	
	public void onSuccess(JSONObject jsonobject);

	public void onFailure(NetworkException ex);
}
