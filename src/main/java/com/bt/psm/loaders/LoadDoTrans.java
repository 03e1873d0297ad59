/*
 * Runs WebServices.doTrans on a background thread with the string arguments given to execute(),
 * optionally behind a loading dialog that can't be cancelled. onPostExecute dismisses the dialog
 * and sends the result to the TransListener. A null result is turned into a failure carrying the
 * app's error_message string, and a cancelled task reports onCancel from onCancelled.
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

public class LoadDoTrans extends AsyncTask<String, Void, ApiResponse> implements
		DialogInterface.OnCancelListener {
	private Context context;

	private TransListener tlistener;

	/**
	 * Created inside doInBackground, so each run builds its own WebServices from the stored
	 * context.
	 */
	private WebServices services;

	private boolean showAlert;

	private String customMessage = null;
	private int layout = -1;

	/**
	 * Null when showAlert is false; the dismiss code checks showAlert before touching it.
	 */
	public Dialog dialog;

	/**
	 * With no message or layout given, the default loading_dialog layout is used, since layout
	 * stays -1.
	 */
	public LoadDoTrans(Context context, TransListener listener) {
		this.tlistener = listener;
		this.context = context;
		this.showAlert = true;
	}

	public LoadDoTrans(Context context, TransListener listener,
			boolean showAlert) {
		this.tlistener = listener;
		this.context = context;
		this.showAlert = showAlert;
	}

	public LoadDoTrans(Context context, TransListener listener,
			boolean showAlert, String customMessage, int layout) {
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
				TextView txvMessage = (TextView) dialog
						.findViewById(R.id.txtPrgStatus);
				txvMessage.setText(customMessage);
			}
			// Never cancelable by the user, so only cancel() on the task ends the wait early.
			dialog.setCancelable(false);
			dialog.setOnCancelListener(this);
			dialog.setCanceledOnTouchOutside(false);

			dialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected ApiResponse doInBackground(String... params) {
		ApiResponse mainResponse = null;
		// If the task is already cancelled when the background thread starts, the call is skipped
		// and null is returned.
		if (!isCancelled()) {
			services = new WebServices(context);
			// The execute() arguments are forwarded unchanged as doTrans's varargs.
			mainResponse = services.doTrans(params);
		}

		return mainResponse;
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		// Dismissal is guarded by showAlert because dialog is only created when it is true.
		if (showAlert) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (tlistener != null) {
			// Three outcomes: a jsonobject gives onSuccess, a response without one gives onFailure
			// with its ex, and a null response gives onFailure with the generic error string.
			if (result != null) {
				if (!isCancelled()) {
					if (result.jsonobject != null) {
						tlistener.onSuccess(result.jsonobject);
					} else {
						tlistener.onFailure(result.ex);
					}
				} else {
					tlistener.onCancel();
				}
			} else {
				// The message comes from the error_message string resource through the stored
				// context.
				tlistener.onFailure(new NetworkException(context.getResources()
						.getString(R.string.error_message)));
			}
		}

	}

	@Override
	protected void onCancelled() {
		// showAlert is tested first so a null dialog is never dereferenced.
		if (showAlert && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (tlistener != null) {
			tlistener.onCancel();
		}
		super.onCancelled();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
