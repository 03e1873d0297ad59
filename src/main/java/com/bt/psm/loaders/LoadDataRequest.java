/*
 * Fetches one URL on a background thread through WebServices.loadJsonRequest, optionally behind a
 * loading dialog. The response goes from doInBackground through publishProgress to
 * onProgressUpdate, and the TransListener is called there on the UI thread; onPostExecute only
 * dismisses the dialog. A cancelled task reports onCancel from onCancelled. The message, layout,
 * cache flag and dialog-cancelable flag are read in onPreExecute and doInBackground, so they must
 * be set before execute().
 */
package com.bt.psm.loaders;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.ApiResponse;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.utils.WebServices;

public class LoadDataRequest extends AsyncTask<Void, ApiResponse, ApiResponse> implements DialogInterface.OnCancelListener {
	/**
	 * Serves both as the dialog's owner window and as the context handed to WebServices.
	 */
	private Activity activity;

	private String request_url;

	private TransListener listener;

	private boolean showAlert;

	private Dialog dialog;

	private boolean isDialogCancelable;

	/**
	 * A null message and a layout of -1 mean the default loading_dialog layout is shown with its
	 * own text.
	 */
	private String customMessage = null;
	private int layout = -1;

	/**
	 * Passed to the WebServices constructor; only the last two constructors can turn it off.
	 */
	private boolean usecache = true;

	/**
	 * Alert shown, cache on, and the dialog not cancelable, because isDialogCancelable defaults to
	 * false.
	 */
	public LoadDataRequest(Activity activity, String strUrl, TransListener listener) {
		this.activity = activity;
		this.request_url = strUrl;
		this.listener = listener;
		this.showAlert = true;
	}

	public LoadDataRequest(Activity activity, String strUrl, TransListener listener, boolean showAlert) {
		this.listener = listener;
		this.request_url = strUrl;
		this.activity = activity;
		this.showAlert = showAlert;
	}

	/**
	 * When customMessage is non-null, the layout must contain a TextView with id txtPrgStatus, or
	 * onPreExecute throws on setText.
	 */
	public LoadDataRequest(Activity activity, String strUrl, TransListener listener, boolean showAlert,
			String customMessage, int layout) {
		this.listener = listener;
		this.request_url = strUrl;
		this.activity = activity;
		this.showAlert = showAlert;
		this.customMessage = customMessage;
		this.layout = layout;
	}

	public LoadDataRequest(Activity activity, String strUrl, TransListener listener, boolean showAlert,
			String customMessage, int layout, boolean usecache) {
		this.listener = listener;
		this.request_url = strUrl;
		this.activity = activity;
		this.showAlert = showAlert;
		this.customMessage = customMessage;
		this.layout = layout;
		this.usecache = usecache;
	}

	public LoadDataRequest(Activity activity, boolean usecache, String strUrl, TransListener listener) {
		this.listener = listener;
		this.request_url = strUrl;
		this.activity = activity;
		this.usecache = usecache;
		this.showAlert = true;
	}

	@Override
	protected void onPreExecute() {
		if (showAlert) {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A fresh dialog per run, so its content view and cancel settings always come from the
			// current fields.
			dialog = new Dialog(activity, R.style.Theme_CustomPanel);

			if (layout != -1) {
				dialog.setContentView(layout);
			} else {
				dialog.setContentView(R.layout.loading_dialog);
			}

			if (customMessage != null) {
				TextView txvMessage = (TextView) dialog.findViewById(R.id.txtPrgStatus);
				txvMessage.setText(customMessage);
			}

			// The cancel listener registered next does nothing, so closing a cancelable dialog
			// only hides it and the request keeps running.
			dialog.setCancelable(isDialogCancelable);
			dialog.setOnCancelListener(this);
			dialog.setCanceledOnTouchOutside(isDialogCancelable);

			// An exception from show() is swallowed, so the request still runs without a visible
			// dialog.
			try {
				dialog.show();
			} catch (Exception e) {

			}
		}
		super.onPreExecute();
	}

	@Override
	protected ApiResponse doInBackground(Void... params) {
		WebServices services = new WebServices(activity, usecache);

		ApiResponse res = services.loadJsonRequest(request_url);

		// Publishing sends the response to onProgressUpdate on the UI thread; that is where the
		// listener hears success or failure, not in onPostExecute.
		publishProgress(res);

		return res;
	}

	@Override
	protected void onProgressUpdate(ApiResponse... values) {
		super.onProgressUpdate(values);

		// A null response produces no callback at all: neither onSuccess nor onFailure is called.
		if (values != null && values.length > 0 && values[0] != null) {
			// If cancel() lands between publishing and delivery, the listener gets onCancel
			// instead of the result.
			if (!isCancelled()) {
				// Success is decided only by a non-null jsonobject; otherwise ex is passed on as
				// it is, which may itself be null.
				if (values[0].jsonobject != null) {
					listener.onSuccess(values[0].jsonobject);
				} else {
					listener.onFailure(values[0].ex);
				}
			} else {
				listener.onCancel();
			}
		}
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		// The try also covers showAlert being false, where dialog was never created and is null.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		super.onCancelled();
		listener.onCancel();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
	}

	public boolean isDialogCancelable() {
		return isDialogCancelable;
	}

	/**
	 * Only takes effect if called before execute(), since onPreExecute reads it when building the
	 * dialog.
	 */
	public void setDialogCancelable(boolean isDialogCancelable) {
		this.isDialogCancelable = isDialogCancelable;
	}
}
