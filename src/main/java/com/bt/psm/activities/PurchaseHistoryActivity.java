/*
 * Shows a user's purchased tickets in a list, loading locally stored tickets first and letting a
 * signed-in member fetch more from the server. Both sources append into the one shared tickets
 * list, and populateTickets sets a fresh TicketAdapter over it after each load. Tapping a row
 * opens TicketDetailActivity with that ticket. onCreate must set context and preferences and run
 * createView before fetchTicketsFromDatabase, because the task's callbacks use those views and
 * fields.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.datamodels.TicketResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Screen holding the ticket list, the load-more footer, the load-history button and the
 * empty-state views, and owning the two loads that fill the list.
 */
public class PurchaseHistoryActivity extends BMSBaseActivity
{

	private ListView						ticketList;
	/**
	 * Shared by the database load and the server request, which both append to it; TicketAdapter
	 * holds this same list object, so its row count follows this size.
	 */
	private ArrayList<Ticket>				tickets		= new ArrayList<Ticket>();
	/**
	 * loadMore sits inside the list footer, while loadHistory is a separate button in the layout;
	 * both start the same server request.
	 */
	private BMSButton						loadMore, loadHistory;
	private RelativeLayout					footer;
	private Context							context;
	private LoadDataRequest					ticketHistoryTask;
	private BMSPreferences					preferences;
	private TicketAdapter					ticketAdapter;
	private ImageView						sampleTicketImage;
	private RelativeLayout					noDataLayout;
	private BMSActionBar					actionBar;
	private GoogleAnalytics					mGaInstance;
	private Tracker							mGaTracker;

	@Override
	public void onStart()
	{
		super.onStart();

		// GA screen view with custom dimensions
		try
		{
			// Each custom dimension goes out as its own hit: dimension 1 is "1" when logged in,
			// else "0", and dimension 2 does the same for GPS location. Any exception, including a
			// null tracker when setup in onCreate failed, is swallowed here so the screen still
			// starts.
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, (new BMSPreferences(PurchaseHistoryActivity.this).isLoggedIn()) ? "1" : "0")
					.build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, (new BMSPreferences(PurchaseHistoryActivity.this).isGpsLocation()) ? "1" : "0").build());
			// Dimension 3 is sent only when the sub-region code is non-empty.
			if (new BMSPreferences(PurchaseHistoryActivity.this).getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(PurchaseHistoryActivity.this).getSelectedRegion().getSubRegionCode()).build());
			mGaTracker.setScreenName("PurchaseHistory");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns the activity itself, so calls written as getActivity() resolve to this screen.
	 */
	public Activity getActivity()
	{
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These slide-in animations pair with the reverse ones set in onBackPressed.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.fragment_ticket_history);
		// GA setup
		try
		{
			mGaInstance = GoogleAnalytics.getInstance(this);
			// If tracker setup throws, mGaTracker stays null and onStart's catch absorbs the
			// resulting failures.
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}
		catch (Exception e)
		{
		}

		try
		{
			// context and preferences must be set before createView, which reads isLoggedIn, and
			// before the database task, whose callbacks use context.
			context = this;
			preferences = new BMSPreferences(getActivity());
			createView();
			fetchTicketsFromDatabase();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any setup failure falls back to a generic error shown against the list.
			showError(StaticValues.ErrorType.OTHER_ERROR, null, null, ticketList);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Set after super.onBackPressed so the exit uses the reverse slide rather than the default
		// transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void createView()
	{
		ticketList = (ListView) findViewById(R.id.ticket_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		noDataLayout.setVisibility(View.GONE);
		sampleTicketImage = (ImageView) findViewById(R.id.noDataIv);

		ticketList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3)
			{
				// Positions at or past the ticket count belong to the footer row and must not open
				// a detail screen; with 3 tickets, the footer is position 3.
				if (arg2 >= tickets.size())
					return;
				Intent ticketIntent = new Intent(context, TicketDetailActivity.class);
				// The ticket travels under the extra key "ticket", cast to Serializable so it can
				// be put in the Intent.
				ticketIntent.putExtra("ticket", (Serializable) tickets.get(arg2));
				startActivity(ticketIntent);
			}
		});

		// Action bar
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		Logger.i("acttionbar", "actionbar:" + actionBar);
		actionBar.setVisibility(View.VISIBLE);
		actionBar.setActionBarTitle(getString(R.string.purchase_history));
		actionBar.setActionMenuVisible(false);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setOnHomeClicklistener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((Activity) context).onBackPressed();
			}
		});
		// Inflated with no parent; a signed-in member gets it under the list, and it is removed
		// once "load more" has answered.
		footer = (RelativeLayout) LayoutInflater.from(PurchaseHistoryActivity.this).inflate(R.layout.footer_loadmore, null);
		// Only signed-in members get the footer; for guests the footer is still inflated so
		// loadMore can be looked up, but it is never shown.
		if (preferences.isLoggedIn())
			ticketList.addFooterView(footer);

		loadMore = (BMSButton) footer.findViewById(R.id.loadMore);
		// loadHistory starts hidden; the database load reveals it only when no tickets are stored
		// and the member is signed in.
		loadHistory = (BMSButton) findViewById(R.id.loadHistory);
		loadHistory.setVisibility(View.GONE);
		loadHistory.setTextFont(this, "maven_pro_bold.ttf");
		loadHistory.setStyle("WHITE");

		loadHistory.setTextColor(getResources().getColor(R.color.history_btn_text_color));

		loadHistory.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger.i("History", "clicked_load_more");

				ticketHistoryTask();
			}
		});
		loadMore.setTextFont(this, "maven_pro_bold.ttf");
		loadMore.setStyle("WHITE");

		loadMore.setTextColor(getResources().getColor(R.color.history_btn_text_color));
		loadMore.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ticketHistoryTask();
			}

		});
	}

	/**
	 * Builds a request from the member's email, lsid and id and executes it. A non-empty reply is
	 * appended and shown; an empty reply drops the footer and, if the list is still empty, shows
	 * the no-data layout with the sample ticket. Failure and cancel do nothing, so the footer and
	 * buttons stay as they were.
	 */
	private void ticketHistoryTask()
	{
		try
		{
			Logger.w("member history url", "requesting member ticket history");
			ticketHistoryTask = new LoadDataRequest(getActivity(), Urls.getUserTicketHistoryMore(preferences.getMember_email(), preferences.getMember_lsid(), preferences.getMember_id()), new TransListener()
			{

				@Override
				public void onSuccess(JSONObject jsonObject)
				{
					try
					{

						if (jsonObject != null)
						{
							// The payload sits under the "BookMyShow" key; it is turned back into
							// a string so Gson can map it onto TicketResponse.
							JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
							String json_response = head_object.toString();
							Logger.i("resp", "resp:" + json_response);
							Gson gson = new Gson();
							TicketResponse ticketResponse = gson.fromJson(json_response, TicketResponse.class);
							if (ticketResponse.getTickets() != null && ticketResponse.getTickets().size() > 0)
							{

								ArrayList<Ticket> result = ticketResponse.getTickets();
								tickets.addAll(result);
								populateTickets();
								// The footer is removed after the first reply with tickets, so a
								// member can load more only once per visit.
								ticketList.removeFooterView(footer);
								loadHistory.setVisibility(View.GONE);
							}
							else
							{
								// An empty reply also removes the footer, so repeated taps on a
								// server with nothing more are not offered.
								ticketList.removeFooterView(footer);
								try
								{
									Logger.i("at_else", "ticket null||size 0 " + tickets.size());

								}
								catch (Exception e)
								{
								}
								if (tickets == null || tickets.size() <= 0)
								{
									noDataLayout.setVisibility(View.VISIBLE);
									sampleTicketImage.setImageResource(R.drawable.sample_ticket);
									sampleTicketImage.setVisibility(View.VISIBLE);
									loadHistory.setVisibility(View.GONE);
								}

							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(NetworkException ex)
				{
				}

				@Override
				public void onCancel()
				{
				}

			});
			try
			{
				ticketHistoryTask.execute();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads every stored ticket on a worker thread behind a loading dialog that cannot be
	 * cancelled, then appends them on the UI thread.
	 */
	private void fetchTicketsFromDatabase()
	{
		new AsyncTask<Void, Void, ArrayList<Ticket>>()
		{
			Dialog	dialog;

			@Override
			protected void onPreExecute()
			{
				try

				{
					// If building or showing the dialog throws, the error is only printed, and the
					// dismiss call in onPostExecute sits in its own try.
					dialog = new Dialog(context, R.style.Theme_CustomPanel);
					dialog.setContentView(R.layout.loading_dialog);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			protected ArrayList<Ticket> doInBackground(Void... params)
			{
				// Runs off the UI thread; a new table adapter is made for each load.
				TicketTableAdapter ticketDatabaseAdapter = new TicketTableAdapter(context);
				return ticketDatabaseAdapter.fetchAllTickets();

			}

			@Override
			protected void onPostExecute(ArrayList<Ticket> result)
			{
				try
				{
					dialog.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();

				// Stored tickets are added to the shared list, not swapped in, so anything already
				// there is kept.
				for (Ticket ticket : result)
				{
					Logger.i("ticket", "ticket_time:" + ticket.getTimestampFromDate());
					tickets.add(ticket);
				}
				if (tickets != null && tickets.size() > 0)
				{
					noDataLayout.setVisibility(View.GONE);
				}
				// For an empty list populateTickets shows the sample image; the block below then
				// shows the no-data layout instead, hides the image, and offers loadHistory to
				// signed-in members.
				populateTickets();

				if (tickets == null || tickets.size() == 0)
				{
					noDataLayout.setVisibility(View.VISIBLE);
					sampleTicketImage.setVisibility(View.GONE);
					if (preferences.isLoggedIn())
						loadHistory.setVisibility(View.VISIBLE);
				}

			}

		}.execute();

	}

	/**
	 * Shows the ticket list, or the sample ticket image when there are no tickets.
	 */
	protected void populateTickets()
	{
		Logger.i("size", "size:" + tickets.size());
		// With 0 tickets the sample image shows and the no-data layout is hidden; with one or
		// more, both are hidden and the adapter is replaced.
		if (tickets.size() > 0)
		{
			sampleTicketImage.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			// A new adapter is set each time so the list shows the current tickets
			Logger.i("ticketsize","size"+tickets.size());
			// Resource 0 is passed, but getView inflates its own row layout, so that value is not
			// used to build rows.
			ticketAdapter = new TicketAdapter(context, 0, tickets);
			ticketList.setAdapter(ticketAdapter);
		}
		else
		{
			noDataLayout.setVisibility(View.GONE);
			sampleTicketImage.setImageResource(R.drawable.sample_ticket);
			sampleTicketImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder
	{
		public TextView			event_name_tv;
		public TextView			event_date_tv;
		public TextView			event_address_tv;
		public TextView			person_count_tv;
		public RelativeLayout	ticket_layout;
	}

	/**
	 * Backed by the activity's own ticket list rather than ArrayAdapter's storage: super gets no
	 * objects, so count, items and positions come from the overrides below.
	 */
	private class TicketAdapter extends ArrayAdapter<Ticket>
	{

		private Context				context;
		private ArrayList<Ticket>	tickets;

		public TicketAdapter(Context context, int resource, ArrayList<Ticket> objects)
		{
			super(context, resource);
			this.context = context;
			this.tickets = objects;
		}

		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}

		@Override
		public Context getContext()
		{
			return context;
		}

		@Override
		public int getCount()
		{
			// Counts the shared list, so tickets appended by either load show up once the adapter
			// is set again.
			return tickets.size();
		}

		@Override
		public Ticket getItem(int position)
		{
			return tickets.get(position);
		}

		@Override
		public int getPosition(Ticket searchResult)
		{
			return tickets.indexOf(searchResult);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the item ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A new row is inflated and given a holder only when there is no recycled row to
			// reuse.
			if (convertView == null)
			{
				convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.fragment_history_ticket_row, null);
				holder = new ViewHolder();
				holder.event_name_tv = (TextView) convertView.findViewById(R.id.event_name_tv);
				holder.event_date_tv = (TextView) convertView.findViewById(R.id.event_date_tv);
				holder.event_address_tv = (TextView) convertView.findViewById(R.id.event_address_tv);
				holder.person_count_tv = (TextView) convertView.findViewById(R.id.person_count_tv);
				holder.ticket_layout = (RelativeLayout) convertView.findViewById(R.id.ticket_layout);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			Ticket ticket = getItem(position);

			holder.event_name_tv.setText(ticket.getEvent_title());
			holder.event_date_tv.setText(ticket.getFormatedDate());
			holder.event_address_tv.setText(ticket.getCinema_str_name());
			// The row background is chosen from the event type through Utils.
			holder.ticket_layout.setBackgroundResource(Utils.getTicketBackground(ticket.getEvent_strType()));
			// The person count is set only when the row layout has that view.
			if (holder.person_count_tv != null)
				holder.person_count_tv.setText(Utils.getPersonCount(ticket.getTrans_qty()));
			return convertView;
		}

	}

}
