/*
 * Hands each received broadcast to two tracking receivers in turn, catching each one's exceptions
 * so the second still runs.
 */
package com.bt.psm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class InstallReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
	  
	    // Failures here are dropped without logging.
	    try{
	        new CampaignTrackingReceiver().onReceive(context, intent);
	      }catch(Exception e){}
	  
	     try{
	        new com.google.ads.conversiontracking.InstallReceiver().onReceive(context, intent);
	      }catch(Exception e){
	        // Printed only, never rethrown.
	        e.printStackTrace();
	      }
  }
}
