/*
 * Sends a POST through WebServices.loadPostData on a background thread, using the keys array given
 * at construction, the values passed to execute(), and a target URL. An optional loading dialog is
 * built in onPreExecute and closed in onPostExecute or onCancelled. Result routing matches the
 * other loaders: a jsonobject gives onSuccess, a response without one gives onFailure with its ex,
 * a null response gives onFailure with the error_message string, and cancellation gives onCancel.
 * Constructors without a url keep the field's default target.
 */
package com.bt.psm.loaders;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.ApiResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.utils.WebServices;

public class LoadPostData extends AsyncTask<String, Void, ApiResponse> implements DialogInterface.OnCancelListener {
	private Context context;

	private TransListener tlistener;

	private WebServices services;

	private boolean showAlert;

	/**
	 * keys to be included in the POST request
	 */
	private String[] keys;

	/**
	 * Null message and layout -1 select the default loading_dialog layout and its own text.
	 */
	private String customMessage = null;
	private int layout = -1;

	public Dialog dialog;

	/**
	 * Default target, replaced only by the constructors that take a url argument.
	 */
	private String url = "https://api.ticketing.example/v3/getData.bms";

	/**
	 * False unless setDialogCancelable is called before execute().
	 */
	private boolean isDialogCancelable;

	public LoadPostData(Context context, String[] keys, TransListener listener, String url, boolean showAlert) {
		this.tlistener = listener;
		this.context = context;
		this.showAlert = showAlert;
		this.url = url;
		this.keys = keys;
	}

	public LoadPostData(Context context, String[] keys, TransListener listener, boolean showAlert) {
		this.tlistener = listener;
		this.context = context;
		this.showAlert = showAlert;
		this.keys = keys;
	}

	/**
	 * Shows the dialog, posts to the default url, and leaves keys null.
	 */
	public LoadPostData(Context context, TransListener listener) {
		this.tlistener = listener;
		this.context = context;
		this.showAlert = true;
	}

	public LoadPostData(Context context, TransListener listener, String url, boolean showAlert) {
		this.tlistener = listener;
		this.context = context;
		this.url = url;
		this.showAlert = showAlert;
	}

	public LoadPostData(Context context, TransListener listener, boolean showAlert) {
		this.tlistener = listener;
		this.context = context;
		this.showAlert = showAlert;
	}

	public LoadPostData(Context context, TransListener listener, boolean showAlert, String customMessage, int layout) {
		this.tlistener = listener;
		this.context = context;
		this.showAlert = showAlert;
		this.customMessage = customMessage;
		this.layout = layout;
	}

	@Override
	protected void onPreExecute() {
		if (showAlert) {
			dialog = new Dialog(context, R.style.Theme_CustomPanel);

			if (layout != -1) {
				dialog.setContentView(layout);
			} else {
				dialog.setContentView(R.layout.loading_dialog);
			}

			if (customMessage != null) {
				// A custom layout used with a message must contain a TextView with id
				// txtPrgStatus, or setText throws.
				TextView txvMessage = (TextView) dialog.findViewById(R.id.txtPrgStatus);
				txvMessage.setText(customMessage);
			}

			// The registered cancel listener does nothing, so closing a cancelable dialog hides it
			// while the POST carries on.
			dialog.setCancelable(isDialogCancelable);
			dialog.setOnCancelListener(this);
			dialog.setCanceledOnTouchOutside(isDialogCancelable);

			dialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected ApiResponse doInBackground(String... params) {
		ApiResponse mainResponse = null;
		// A task cancelled before its background thread starts skips the request and returns null.
		if (!isCancelled()) {
			services = new WebServices(context);
			// Keys come from construction, values from the execute() arguments, and the url from
			// the field at this moment.
			mainResponse = services.loadPostData(keys, params, url);
		}

		return mainResponse;
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		// showAlert is checked first because dialog is null when no alert was requested.
		if (showAlert && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (tlistener != null) {
			if (result != null) {
				// Any non-null response is routed by whether jsonobject is set; ex may be null on
				// failure.
				if (!isCancelled()) {
					if (result.jsonobject != null)
						tlistener.onSuccess(result.jsonobject);
					else {
						tlistener.onFailure(result.ex);
					}
				} else {
					tlistener.onCancel();
				}
			} else
				tlistener.onFailure(new NetworkException(context.getResources().getString(R.string.error_message)));
		}

	}

	@Override
	protected void onCancelled() {
		// Closes the dialog before notifying the listener, which is called here without a null
		// check.
		if (showAlert && dialog.isShowing()) {
			dialog.dismiss();
		}
		tlistener.onCancel();
		super.onCancelled();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
	}

	public boolean isDialogCancelable() {
		return isDialogCancelable;
	}

	public void setDialogCancelable(boolean isDialogCancelable) {
		this.isDialogCancelable = isDialogCancelable;
	}
}
