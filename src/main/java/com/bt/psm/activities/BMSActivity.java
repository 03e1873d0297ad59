/*
 * Base activity that takes BMSActionBar from R.id.actionBar and hides its action menu. It turns
 * the up button into a back press and plays a slide-out-right animation on back. Subclasses reach
 * the bar through getBMSActionBar.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bt.psm.R;
import com.bt.psm.widget.BMSActionBar;

public class BMSActivity extends Activity {
	private BMSActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar = (BMSActionBar)findViewById(R.id.actionBar);
		actionBar.setActionMenuVisible(false);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected BMSActionBar getBMSActionBar(){
		return this.actionBar;
	}
}
