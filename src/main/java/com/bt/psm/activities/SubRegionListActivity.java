/*
 * Lists a parent region followed by its sub-regions for single choice, and returns the chosen one
 * to the caller as an activity result. onCreate copies the sub-region list, puts the parent at row
 * 0, and pre-checks the row whose sub-region code matches the "sel_sub_region" extra. A row tap
 * enriches the choice through DataServices.updateRegionWithLocation and returns it with RESULT_OK.
 * Back returns the current choice with RESULT_CANCELED, and the close menu returns code 1 with no
 * region.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Region;
import com.bt.psm.fragments.DiscoverFragment;
import com.bt.psm.providers.SubRegionAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.DataServices;
import com.bt.psm.utils.Logger;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SubRegionListActivity extends ListActivity implements View.OnClickListener{

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private BMSActionBar actionBar;
	private SubRegionAdapter subRegionAdapter;
	private Context context;
	/**
	 * Starts null. It is set only by a pre-checked match in onCreate or by a row tap, and it is
	 * the value sent back in "sub_region".
	 */
	private Region selected_sub_region;
	private ArrayList<Region> arlRegions;
	public void onStart() {
		super.onStart();
		try{
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn() ? "1" : "0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0").build());
			if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
			mGaTracker.setScreenName("SubRegionList");	
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());		
		}catch(Exception e){}

	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		setContentView(R.layout.activity_sub_region_list);

		try{
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}catch(Exception e){}

		actionBar = (BMSActionBar)findViewById(R.id.actionBar);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle(this.getResources().getString(R.string.title_activity_region_list));
		actionBar.setOnHomeClicklistener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		actionBar.setActionMenuVisible(false);
		Region sel_region = (Region) getIntent().getSerializableExtra("region");

		Region sel_sub_region = (Region) getIntent().getSerializableExtra("sel_sub_region");
		// Must come before setItemChecked below, because a ListView in CHOICE_MODE_NONE ignores
		// setItemChecked.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The parent region is inserted as row 0 of a copy of its sub-region list, so it can be picked
		// like any sub-region.
		arlRegions=new ArrayList<Region>(sel_region.arlSubRegions);
		arlRegions.add(0, sel_region);
		// contains depends on Region's equals. The loop then matches on sub-region code, and if
		// several rows share the code the last one stays checked and selected.
		if(arlRegions.contains(sel_sub_region)){
			for(int i=0;i<arlRegions.size();i++){
				Region region = arlRegions.get(i);
				if(region.getSubRegionCode().equals(sel_sub_region.getSubRegionCode())){
					getListView().setItemChecked(i,true);
					selected_sub_region=region;
					selected_sub_region.isSelected=true;
				}
			}
		}
		subRegionAdapter = new SubRegionAdapter(context, R.layout.row_region, arlRegions,selected_sub_region,getListView());
		setListAdapter(subRegionAdapter);
	}

	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed, which finishes the activity, so the caller still
		// receives the current choice, paired with RESULT_CANCELED.
		Intent sub_region_intent = new Intent();
		sub_region_intent.putExtra("sub_region", selected_sub_region);
		setResult(Activity.RESULT_CANCELED, sub_region_intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selected_sub_region = arlRegions.get(position);
		try{
			mGaTracker.send(new HitBuilders.EventBuilder().setCategory("SubRegionList").setAction("ItemClick").setLabel(selected_sub_region.getSubRegionName()).build());
		}catch(Exception e){}
		// The returned Region replaces the tapped row object, so the flag on the next line is set
		// on the updated instance.
		selected_sub_region=DataServices.updateRegionWithLocation(selected_sub_region,context);
		selected_sub_region.isSelected=true;
		Logger.i("subregionListclick", "pos:"+position);
		goToRegionList();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rightMenu2:
			goToRegionList();
			break;
		case R.id.rightMenu:
			closeRegionList();
			break;
		}

	}
	private void goToRegionList()
	{	
		Logger.i("subregionListclick", "gotoregionlist");
		Intent sub_region_intent = new Intent();
		sub_region_intent.putExtra("sub_region", selected_sub_region);
		setResult(Activity.RESULT_OK, sub_region_intent);
		// Static flag read outside this class to signal that the region selection changed.
		DiscoverFragment.isRegionChanged=true;
		finish();		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	private void closeRegionList()
	{
		Intent sub_region_intent = new Intent();
		// Code 1 equals Activity.RESULT_FIRST_USER, which is distinct from RESULT_OK (-1) and
		// RESULT_CANCELED (0), so the caller can tell a close apart from a back press. The Intent
		// carries no region.
		setResult(1, sub_region_intent);
		finish();		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
