/*
 * Success and failure callback pair plus onCancel; the loader tasks report each request's outcome
 * through it.
 */
package com.bt.psm.interfaces;

import com.bt.psm.exceptions.NetworkException;

import org.json.JSONObject;

public interface TransListener {

	public void onSuccess(JSONObject jsonobject);

	public void onFailure(NetworkException ex);

	public void onCancel();
}
