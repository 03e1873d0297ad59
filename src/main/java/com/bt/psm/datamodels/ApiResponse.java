/*
 * Bundles one network call's outcome in public fields: the parsed JSON body, an int status and any
 * NetworkException.
 */
package com.bt.psm.datamodels;

import com.bt.psm.exceptions.NetworkException;

import org.json.JSONObject;

public class ApiResponse {

	public JSONObject jsonobject;
	
	public int statusLine;
	
	public NetworkException ex;
}
