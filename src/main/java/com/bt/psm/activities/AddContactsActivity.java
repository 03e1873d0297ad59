/*
 * Lets the user invite friends to a booking, up to one fewer than the number of seats booked.
 * Friends are added either by typing into contacts_et, which is validated as a 10-digit mobile
 * number or an email, or by picking in ContactListActivity. Both paths append to the static
 * selectedFriends list that the adapter also displays. The Done action builds a pipe-delimited
 * contact string and posts an INVITEGUESTS transaction through LoadDoTrans, and Skip goes straight
 * to the payment-options link via Utils.urlSchemeintentForPayOptions. A successful post, or
 * dismissing the generic error, goes there as well. Google Analytics screen and click hits are
 * sent throughout, and each send swallows its own exceptions.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.SelectedFriend;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.providers.ContactTextAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AddContactsActivity extends BMSBaseActivity implements View.OnClickListener{

	/**
	 * Request code that onActivityResult matches to recognise the contact picker's result.
	 */
	private static final int CONTACT_LIST = 100;
	/**
	 * Maximum number of invitees; onCreate sets it to seats booked minus one, so 4 seats allow 3
	 * friends.
	 */
	private int contact_count=0;
	/**
	 * Counts entries added by typing; it is only written to the log.
	 */
	private int current_count=0;

	private EditText contacts_et;
	private ListView selectedContactList;
	private BMSActionBar actionBar;
	private LinearLayout contact_edit_layout;
	private RelativeLayout add_contacts_layout;
	/**
	 * Being static, the list lives as long as the process, not the activity, so it is cleared when
	 * the screen is opened afresh. The adapter holds this same list, so notifyDataSetChanged
	 * shows new additions.
	 */
	private static ArrayList<SelectedFriend> selectedFriends = new ArrayList<SelectedFriend>();
	private ContactTextAdapter contactAdapter;
	private String bookingId,transactionId;
	private Context context;
	private String contact_string = "";
	/**
	 * Kept in a field so the dialog's own click listener can dismiss it.
	 */
	private Dialog alert;
	private BMSPreferences preferences;
	private String eventType;
	/**
	 * Result of the last addValidation call, read by addContactsFields to decide whether to add
	 * the typed text.
	 */
	private boolean isValid = true;
	
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Custom dimensions: 1 is logged-in state, 2 is GPS location use, and 3 is the
			// sub-region code, sent only when non-empty. If the tracker could not be created, the
			// resulting exception is swallowed with the rest.
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1,(new BMSPreferences(this).isLoggedIn())? "1" : "0" ).build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2,(new BMSPreferences(this).isGpsLocation())? "1" : "0" ).build());
			if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length()!=0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
			mGaTracker.setScreenName("InviteFriends");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Recreates the tracker when creation in onCreate failed, so later hits have a chance
			// to be sent.
			if(mGaTracker==null)
				mGaTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contacts);
		
		try{
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}catch(Exception e){}

		try
		{
			// If the extras are missing, the exception is only printed; contact_count then stays 0
			// and becomes -1 below, so every size check fails and no friend can be added.
			contact_count=getIntent().getExtras().getInt("SEAT_BOOKED");
			bookingId=getIntent().getExtras().getString("BOOKING_ID");
			transactionId=getIntent().getExtras().getString("TRANSACTION_ID");
			eventType=getIntent().getExtras().getString("EVENTTYPE");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		contact_count = contact_count-1;
		// On a fresh launch the process-wide list is emptied; after recreation with saved state
		// the earlier picks are kept.
		if(savedInstanceState == null)
			selectedFriends.clear();
		context=this;
		preferences = new BMSPreferences(this);
		bindViews();

		actionBar.setActionBarTitle("Invite your friends");
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionItemText(getString(R.string.skip));
		actionBar.setOnActionItemClicklistener(this);
		if(eventType!=null)
		actionBar.setActionBarColor(eventType);
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		contactAdapter = new ContactTextAdapter(context, 0, selectedFriends);
		selectedContactList.setAdapter(contactAdapter);

	}

	private void bindViews(){
		actionBar = (BMSActionBar)findViewById(R.id.actionBar);
		selectedContactList = (ListView)findViewById(R.id.selectedContactList);
		contact_edit_layout = (LinearLayout)findViewById(R.id.contact_edit_layout);
		add_contacts_layout = (RelativeLayout)findViewById(R.id.add_contact_layout);
		add_contacts_layout.setOnClickListener(AddContactsActivity.this);
		contacts_et = (EditText)findViewById(R.id.contacts_et);
		// Any IME action, including Done, tries to add the typed text; returning false leaves the
		// event unconsumed so the keyboard's default handling still runs.
		contacts_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(selectedFriends.size() < contact_count){
					addContactsFields();
				}else{
					Utils.showAlert(context, "You can't add anymore contacts.");
				}
				
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// rightMenu posts the invitations only when at least one friend is chosen, rightMenu2
		// skips straight to payment options, and add_contact_layout opens the picker while the
		// quota is not full.
		switch(view.getId()){

		case R.id.rightMenu : 
			try {
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("InviteFriends").setAction("ActionItemClick").setLabel("Done").build());
			} catch (Exception e) {}
			if(selectedFriends.size() > 0){
				
			    postValues();
			
			}else{
				Utils.showAlert(context, getString(R.string.no_contacts));
			}
			break;
		case R.id.rightMenu2 :
			Logger.i("skip_btn", "Skip pressed*****");
			try {
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("InviteFriends").setAction("ActionItemClick").setLabel("Skip").build());
			} catch (Exception e) {}
			Utils.urlSchemeintentForPayOptions(AddContactsActivity.this, bookingId, "");
			break;
		
		case R.id.add_contact_layout :
			
			try {
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("InviteFriends").setAction("Click").setLabel("AddFriends").build());
			} catch (Exception e) {}
			if(selectedFriends.size() < contact_count){
				Intent contact_intent = new Intent(this,ContactListActivity.class);
				// The picker is given only the remaining quota; with a limit of 3 and 1 friend
				// already chosen it may return 2.
				contact_intent.putExtra("contactCount", contact_count - selectedFriends.size());
				contact_intent.putExtra("selectedFriends", selectedFriends);
				contact_intent.putExtra("EVENTTYPE",eventType);
				startActivityForResult(contact_intent, CONTACT_LIST);
			}else{
				Utils.showAlert(context, "You can't add anymore contacts.");
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case CONTACT_LIST : 
			if(resultCode == RESULT_OK){
				// On RESULT_OK the data intent must carry a "selected_friend" list; it is appended
				// as is, with no duplicate check.
				ArrayList<SelectedFriend> contacts = (ArrayList<SelectedFriend>) data.getSerializableExtra("selected_friend");
				selectedFriends.addAll(contacts);
				contactAdapter.notifyDataSetChanged();

				// Equality, not ≥, hides the typing row and shows the action item; any other size
				// keeps the action item hidden.
				if(selectedFriends.size() == contact_count){
					contact_edit_layout.setVisibility(View.GONE);
					actionBar.setActionItemTextVisible(true);
					
				}else{
					actionBar.setActionItemTextVisible(false);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides the screen out to the right, reversing the forward transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Always clears the typed text, then shows the typing row only while fewer friends than the
	 * limit are chosen.
	 */
	private void addRemoveEditText(){
		contacts_et.setText("");
		
		if(selectedFriends!=null && selectedFriends.size() < contact_count){
			contact_edit_layout.setVisibility(View.VISIBLE);
		}else{
			contact_edit_layout.setVisibility(View.GONE);
		}
	}

	private void postValues(){
		contact_string = getContactString();
		try{
			// Strips spaces from the whole string, names included, so a name "Ann Lee" is sent as
			// "AnnLee".
			contact_string = contact_string.replaceAll(" ", "");
		}catch(Exception e){

		}
		
		Logger.i("string", "*****"+contact_string);

		
			// Positional parameters for LoadDoTrans: index 1 is the transaction id, 2 the action
			// "INVITEGUESTS", 3 the booking id and 4 the contact string; the others are empty.
			final String[] params =  { "", transactionId, "INVITEGUESTS", bookingId, contact_string,"","","","","","","",""};

			LoadDoTrans transapi=new LoadDoTrans(context, new TransListener() {

				@Override
				public void onSuccess(JSONObject jsonObj) {

					try {
						// Success needs blnSuccess to equal the string "true". A blank
						// strException shows a generic message whose dismissal still moves on to
						// payment options. A non-empty strException is shown and the user stays
						// here.
						JSONObject head_object = jsonObj.getJSONObject("BookMyShow");
						if(head_object.get("blnSuccess").equals("true"))
						{
							Utils.showToast(AddContactsActivity.this, "Invitation sent successfully.",true);
							Utils.urlSchemeintentForPayOptions(AddContactsActivity.this, bookingId, "");
							
						}else if(head_object.getString("strException").trim().length()==0){
							String exception = "Something's not right here.\nPlease try again after a while. We appreciate your patience.";
							alert = Utils.showAlertWithListener(context,exception,"BookMyShow", new View.OnClickListener() {
								public void onClick(View v) {
									alert.dismiss();
									Utils.urlSchemeintentForPayOptions(AddContactsActivity.this, bookingId, "");
								}
							});
						}else{
							Utils.showAlert(context, head_object.getString("strException"),"BookMyShow");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showAlert(context,getResources().getString(R.string.error_message),"BookMyShow");
					}

				}
				public void onFailure(final NetworkException ex) {
					Utils.showAlert(context, ex.getMessage(),"BookMyShow");
				}
				public void onCancel() {
				}
			});
			try{
				// From API 14 the task runs on the thread pool so it is not queued behind other
				// AsyncTasks; if that call throws, plain execute is tried.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					transapi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
				else
					transapi.execute(params);
			}catch(Exception e){
				transapi.execute(params);
			}
		
	}
	
	/**
	 * Builds "|Name=<sender>" followed by one name/contact pair per friend, numbered from 1, and a
	 * closing "|". The sender is the member name when logged in with a non-blank name, else the
	 * part of the stored email before "@". For a sender "user" and one mobile friend with empty
	 * name and value "+919876543210", the result is
	 * "|Name=user|Name1=+919876543210|Mobile1=9876543210|". Only the Mobile value has "+91"
	 * removed.
	 */
	private String getContactString() {
		Iterator<SelectedFriend> iterator = selectedFriends.iterator();
		String user_name;
		if(preferences.isLoggedIn()){
			if(preferences.getMember_name().trim().length()>0){
				user_name = preferences.getMember_name();
			}else{
				user_name= preferences.getUserEmailAddress().split("@")[0];
			}
		}else{
			user_name = preferences.getUserEmailAddress().split("@")[0];
		}
		String contact_string = "|Name="+user_name;
		int i = 1;
		while(iterator.hasNext()){
			SelectedFriend selectedFriend = iterator.next(); 
			if(!selectedFriend.isMobile()){
				// Email entries use the name's part before "@" when the name itself looks like an
				// email.
				contact_string = contact_string + "|Name"+i+"="+((selectedFriend.getName().toString().contains("@"))?selectedFriend.getName().toString().split("@")[0]:selectedFriend.getName().toString())+"|Mail"+i+"="+selectedFriend.getValue();
			}else{
				contact_string = contact_string + "|Name"+i+"="+(selectedFriend.getName().toString().length()>0?selectedFriend.getName().toString():selectedFriend.getValue().toString())+"|Mobile"+i+"="+selectedFriend.getValue().replace("+91", "");
			}
			i++;
		}
		contact_string = contact_string + "|";
		Logger.i("contactString","String:"+contact_string);
		return contact_string;
	}
	
	/**
	 * Adds the trimmed text only when validation passed and the quota is not full. The text is
	 * cleared afterwards in every case, while any error set by addValidation stays on the field.
	 */
	private void addContactsFields(){	
		addValidation();
		if(selectedFriends.size() < contact_count && isValid){
			// Passes an empty string, the trimmed text twice, and a mobile flag that is true when
			// the text has no "@".
			SelectedFriend selectedFriend = new SelectedFriend("",contacts_et.getText().toString().trim(),contacts_et.getText().toString().trim(), !contacts_et.getText().toString().contains("@"));
			selectedFriends.add(selectedFriend);
			contactAdapter.notifyDataSetChanged();
			
			if(selectedFriends.size() == contact_count){
				actionBar.setActionItemTextVisible(true);
			}
			current_count++;
		}
		addRemoveEditText();
	}
	
	/**
	 * Sets isValid and the field error. Exactly ten digits pass unless they contain "00000", so
	 * "9800000123" is rejected. One to nine digits are rejected as a mobile number, and anything
	 * else, including eleven or more digits, goes to the email check. An empty field is rejected
	 * with its own message.
	 */
	private void addValidation(){
		Logger.i("current_count", "cc:" + current_count);
			if(contacts_et !=null){	
				try{Logger.i("prev_ed", "prev_et"+contacts_et );}
				catch(Exception e){e.printStackTrace();}
					String contact = contacts_et.getText().toString().trim();
					if(contact !=null && contact.length()!=0){
						Logger.i("validation", "val:" + contact.length());
						if(!contact.matches("^[0-9]{10}$")){
							if(!contact.matches("^[0-9]{0,10}$")){
								if(!Utils.checkEmailValidity(contact)){
									Logger.i("validation", "email_val:" + contact.length());
									isValid = false;
									contacts_et.setError("Please enter valid email");
								}else{
									isValid = true;
								}
							}else{
								contacts_et.setError("Please enter valid mobile no");
								isValid = false;
							}
							Logger.i("validation", "no_val:" + contact.length());
						}else if(contact.matches("^[0-9]{10}$")){
							if(contact.contains("00000")){
								isValid = false;
								contacts_et.setError("Please enter valid mobile no");
							}else{
								isValid = true;
							}
						}
					}else{
						contacts_et.setError("Please enter mobile no or email");
						isValid = false;
					}
			}
	}
}
