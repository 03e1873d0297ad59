/*
 * Lets the user pick up to a given number of phone contacts, each with one email address or phone
 * number, and returns the picks as a list extra. onCreate reads the limit and any earlier picks
 * from the intent, then getContactDetails loads contacts with a phone number in the background,
 * flags rows matching earlier picks, sorts them and binds them to the list. A row tap fetches that
 * contact's numbers and emails on first use, then selects its only address, opens
 * createContactDialog to choose among several, or deselects it. selected_contact_map holds the
 * current picks, keyed by row position, and drives the title count; the Done action returns its
 * values with RESULT_OK.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bt.psm.R;
import com.bt.psm.datamodels.ContactFriend;
import com.bt.psm.datamodels.SelectedFriend;
import com.bt.psm.providers.ContactAdapter;
import com.bt.psm.providers.ContactItemAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactListActivity extends BMSBaseActivity implements
		View.OnClickListener {

	private ListView contactList;
	private BMSActionBar actionBar;
	private ContactAdapter friendAdapter;
	private Dialog dialog;
	/**
	 * Key is the row position in the sorted contact list as a string, so each row holds at most
	 * one pick. Its size is compared with contact_count to enforce the limit.
	 */
	private HashMap<String, SelectedFriend> selected_contact_map = new HashMap<String, SelectedFriend>();
	private RelativeLayout noContactsLayout;
	/**
	 * Maximum number of picks, from the contactCount extra; also shown as the title's denominator.
	 */
	private int contact_count;
	/**
	 * One dialog instance reused for every multi-address choice; its content view is replaced each
	 * time.
	 */
	private Dialog contactDialog;
	 private GoogleAnalytics mGaInstance;
	 private Tracker mGaTracker;
	 @Override
		protected void onStart() {
				super.onStart();
		 	try{
		 		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1,new BMSPreferences(ContactListActivity.this).isLoggedIn()?"1":"0").build());
		 		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2,new BMSPreferences(ContactListActivity.this).isGpsLocation()?"1":"0").build());
		 		
		 		if(new BMSPreferences(ContactListActivity.this).getSelectedRegion().getSubRegionCode().length()!=0)
		 		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3,new BMSPreferences(ContactListActivity.this).getSelectedRegion().getSubRegionCode()).build());
		 		mGaTracker.setScreenName("ContactList");
				mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		 	}
		 	catch(Exception e){}
			}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null, so this screen expects to be started with extras.
		contact_count = getIntent().getExtras().getInt("contactCount");
		// Replaces the field's empty default and may be null if the extra is absent; the loader
		// checks for null.
		selectedFriends = (ArrayList<SelectedFriend>) getIntent().getSerializableExtra("selectedFriends");
		setContentView(R.layout.activity_contact_list);
		try {
			
			// Get the shared instance of the GoogleAnalytics object.
		    mGaInstance = GoogleAnalytics.getInstance(this);
			    
		    // Create a tracker using application's tracking ID.
		    mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
} catch (Exception e) {
		}
		contactList = (ListView) findViewById(R.id.contact_list);
		
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		noContactsLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		
		setContactCountAtTitle();
		
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionItemText(getString(R.string.done));
		
		actionBar.setOnActionItemClicklistener(this);
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		String eventType = getIntent().getStringExtra("EVENTTYPE");
		if(eventType!=null)
			actionBar.setActionBarColor(eventType);
		
		contactDialog = new Dialog(this, R.style.ThemeDialogLight);
		getContactDetails(ContactListActivity.this);

	}

	private void setContactCountAtTitle() {
		int size = 0;
		// With two picks and a limit of five, the title reads "Contacts (2/5)".
		if(selected_contact_map!=null && selected_contact_map.size()>0) size= selected_contact_map.size();
		actionBar.setActionBarTitle("Contacts (" + size + "/"
				+ contact_count	 + ")");
		
	}

	protected int progressBarStatus = 0;
	private ArrayList<SelectedFriend> selectedFriends = new ArrayList<SelectedFriend>();
	public void getContactDetails(final Context context) {
		new AsyncTask<Void, Void, ArrayList<ContactFriend>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The loading dialog ignores the back key but can still be closed by touching
				// outside it.
				dialog = new Dialog(context, R.style.Theme_CustomPanel);
				dialog.setContentView(R.layout.loading_dialog);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}

			@Override
			protected java.util.ArrayList<com.bt.psm.datamodels.ContactFriend> doInBackground(
					Void... Args) {
				ContentResolver cr = context.getContentResolver();

				Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
						null, null, null, null);

				ArrayList<ContactFriend> friends = new ArrayList<ContactFriend>();
				// A null or empty cursor returns an empty list, which makes onPostExecute show the
				// no-contacts layout.
				if (cur != null && cur.getCount() > 0) {

				} else {
					if (cur != null)
						cur.close();
					return friends;
				}

				// Only contacts with a phone number are listed
				while (cur.moveToNext()) {
					String id = null, name = null;
					ArrayList<String> email_address = new ArrayList<String>();
					ArrayList<String> phone_number = new ArrayList<String>();
					id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
					// The name is read only when HAS_PHONE_NUMBER is positive, so contacts without
					// a number, or with a null display name, keep name null and are skipped.
					if (Integer.parseInt(cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						name = cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					}

					if (name == null)
						continue;

					// Email and phone lists start empty and are filled on the first tap of the
					// row.
					ContactFriend friend = new ContactFriend(id, name,
							email_address, phone_number);
					if (selectedFriends != null) {
						for (SelectedFriend selectedFriend : selectedFriends) {
							// Matching on contact id only sets the row flag. selected_contact_map
							// stays empty until the user taps, so earlier picks are not counted or
							// returned unless chosen again.
							if (friend.getContact_id().length() > 0 && friend.getContact_id().contentEquals(selectedFriend.getContact_id())) {
								friend.setSelected(true);
							}
						}
					}
					friends.add(friend);

				}
				cur.close();

				return friends;
			};

			@Override
			protected void onPostExecute(final ArrayList<ContactFriend> friends) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sorted with ContactFriend's natural ordering; the positions used as map keys
				// refer to this sorted order.
				Collections.sort(friends);
				friendAdapter = new ContactAdapter(context, 1,
						friends);
				contactList.setAdapter(friendAdapter);

				contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						final ContactFriend friend = friends.get(position);
						// Below the limit a tap selects or deselects; at the limit a tap can only
						// deselect.
						if (selected_contact_map.size() < contact_count) {

							ArrayList<String> email_address = friend
									.getEmailaddress();
							ArrayList<String> phone_number = friend
									.getPhone_number();

							ContentResolver cr = context.getContentResolver();
							Cursor pCur = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = ?",
											new String[] { friend
													.getContact_id() }, null);

							// Numbers are queried only while the list is empty, so repeat taps
							// reuse them. The email cursor opened per number is closed unread;
							// emails come from the query below.
							if (phone_number == null
									|| phone_number.size() <= 0) {
								while (pCur.moveToNext()) {
									phone_number
											.add(pCur.getString(pCur
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));

									// also get the email address

									Cursor emails_cur = cr
											.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
													null,
													ContactsContract.CommonDataKinds.Email.CONTACT_ID
															+ " = ?",
													new String[] { friend
															.getContact_id() }, null);
									Logger.i("phone number Name :",
											",phno:" + phone_number);
									emails_cur.close();
								}

							}
							pCur.close();

							// Emails are likewise fetched once per contact, reading each row's
							// Email.DATA column.
							if (email_address == null
									|| email_address.size() <= 0) {

								Cursor cur1 = cr
										.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
												null,
												ContactsContract.CommonDataKinds.Email.CONTACT_ID
														+ " = ?",
												new String[] { friend
														.getContact_id() }, null);
								while (cur1.moveToNext()) {
									String emailId = cur1
											.getString(cur1
													.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
									email_address.add(emailId);

								}
								cur1.close();
							}

							if (!friend.isSelected()) {

								// Several addresses to choose from: let the user pick one
								if (friend.getEmailaddress().size() > 1
										|| friend.getPhone_number().size() > 1
										|| (friend.getEmailaddress().size() >= 1 && friend
												.getPhone_number().size() >= 1)) {
									createContactDialog(friend, position);

								} else {
									if (!friend.isSelected()) {
										if (friend.getEmailaddress().size() > 0) {
											SelectedFriend selectedFriend = new SelectedFriend(
													friend.getContact_id(),
													friend.getName(), friend
															.getEmailaddress()
															.get(0), false);
											selected_contact_map.put(
													position + "",
													selectedFriend);
											friend.setSelected(true);

										} else if (friend.getPhone_number()
												.size() > 0) {
											SelectedFriend selectedFriend = new SelectedFriend(
													friend.getContact_id(),
													friend.getName(), friend
															.getPhone_number()
															.get(0), true);
											selected_contact_map.put(
													position + "",
													selectedFriend);
											friend.setSelected(true);

										}
									}
									friendAdapter.notifyDataSetChanged();
								}
							} else {
								// Tapping a selected row drops its pick and clears the flag.
								selected_contact_map.remove(position + "");
								friend.setSelected(false);
								friendAdapter.notifyDataSetChanged();
							}
						} else {
							// At the limit, tapping an unselected row changes nothing; only the
							// title is refreshed.
							if (friend.isSelected()) {
								selected_contact_map.remove(position + "");
								friend.setSelected(false);
								friendAdapter.notifyDataSetChanged();
							}
						}
						// Refreshed after every tap so the count matches the map.
						setContactCountAtTitle();
					}
				});

				if (friends != null && friends.size() > 0) {
					contactList.setVisibility(View.VISIBLE);
					noContactsLayout.setVisibility(View.GONE);
				} else {
					contactList.setVisibility(View.GONE);
					noContactsLayout.setVisibility(View.VISIBLE);
				}
			};
		}.execute();

	}

	/**
	 * Lists phones first and then emails, each as a SelectedFriend whose last argument is true for
	 * a phone and false for an email. Picking one flags the row and stores it under the row's
	 * position, replacing any earlier pick there; the dismiss button closes without changes. Only
	 * reached below the limit, so no count check is needed here.
	 */
	public void createContactDialog(final ContactFriend friend,
			final int position) {
		contactDialog.setContentView(R.layout.dialog_contact_details);
		contactDialog.setCancelable(true);
		ListView contactList = (ListView) contactDialog
				.findViewById(R.id.contact_list);
		Button dismiss = (Button) contactDialog.findViewById(R.id.dismiss);
		ArrayList<String> email_addresses = friend.getEmailaddress();
		ArrayList<String> phone_nos = friend.getPhone_number();
		// Local list that shadows the field; the item listener indexes it with the tapped dialog
		// position.
		final ArrayList<SelectedFriend> selectedFriends=new ArrayList<SelectedFriend>();
		
		if(phone_nos.size()>0){
			for (String num:phone_nos) {
				SelectedFriend selectedFriend = new SelectedFriend(friend.getContact_id(), friend.getName(),num, true);
				selectedFriends.add(selectedFriend);
			}
		}
		
		if(email_addresses.size()>0){
			for(String email : email_addresses){
				SelectedFriend selectedFriend = new SelectedFriend(friend.getContact_id(), friend.getName(), email, false);
				selectedFriends.add(selectedFriend);
			}
		}
		    
		ContactItemAdapter itemAdapter = new ContactItemAdapter(this,0, selectedFriends);

		contactList.setAdapter(itemAdapter);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int pos, long id) {
				friend.setSelected(true);
				selected_contact_map.put(position + "", selectedFriends.get(pos));
				
				friendAdapter.notifyDataSetChanged();
				contactDialog.dismiss();
				setContactCountAtTitle();
			}
		});
		
		contactDialog.show();
		
		dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				contactDialog.dismiss();
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rightMenu: {
			// HashMap iteration order is unspecified, so the returned picks need not follow list
			// order.
			Iterator<?> iterator = selected_contact_map.entrySet()
					.iterator();
			ArrayList<SelectedFriend> selectedFriends = new ArrayList<SelectedFriend>();
			while (iterator.hasNext()) {
				Map.Entry<?, ?> mapEntry = (Map.Entry<?, ?>) iterator
						.next();
				selectedFriends.add((SelectedFriend) mapEntry.getValue());
			}
			  //Create an intent, and put your data on it. 
			 Intent backIntent=new Intent();  
			 // The ArrayList is passed as a Serializable extra; the result is set before finish so
			 // the caller receives it.
			 backIntent.putExtra("selected_friend", selectedFriends);  
			 setResult(RESULT_OK,backIntent); 
			 finish();
			break;
		}

		}
	}

}
