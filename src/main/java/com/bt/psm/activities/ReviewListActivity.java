/*
 * Shows one event's critics' reviews and users' reviews in two list views behind a pair of tabs,
 * and lets the user rate and review that event in a dialog. onCreate reads the event and the
 * starting tab from the intent, builds the views in createView, then calls getReviews, which posts
 * a GETREVIEWS command and fills the matching list from the JSON reply. The write-review action
 * runs check_fconnect, then checkUserReview (CHKUSERREVIEW), then showFlipper; the dialog's submit
 * button posts INSREVIEW with the rating chosen by the heart buttons. A Facebook session callback
 * saves the returned profile to preferences before it continues to checkUserReview. Scroll and
 * touch handlers slide the tab bar away when the list moves down and bring it back when it moves
 * up.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.Ratings;
import com.bt.psm.datamodels.RatingsResponse;
import com.bt.psm.datamodels.User;
import com.bt.psm.datamodels.UserResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.loaders.LoadPostData;
import com.bt.psm.providers.CriticsReviewsAdapter;
import com.bt.psm.providers.ReviewsAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One listener serves the action-bar item, both tabs and every button in the rating dialog, and
 * onClick dispatches on the view id.
 */
public class ReviewListActivity extends BMSBaseActivity implements View.OnClickListener{

	private Button btnWriteReview,btnSubmitReview,btnBackReview,btnCloseReview;
	private RelativeLayout relativeWriteReview;
	private ImageButton dialogRatingHeart1,dialogRatingHeart2,dialogRatingHeart3,dialogRatingHeart4,dialogRatingHeart5;
	/**
	 * Stays 0 until a heart is tapped, then holds 20, 40, 60, 80 or 100 for hearts 1 to 5. It is
	 * sent as eventRating, and check_previous_rating reads it to find the heart to reset.
	 */
	int rating=0;
	private Dialog customDialog;
	private EditText edtReview;
	private TextView rateMessageDialog;
	boolean is_flipperClicked=false;
	/**
	 * The same callback serves the session opened in onCreate and the connect dialog shown by
	 * check_fconnect.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private BMSPreferences preferences;
	private ViewFlipper viewFlipperRateReview;
	private CriticsReviewsAdapter criticsAdapter;
	private BMSActionBar actionBar;
	private Event selected_event;
	private ListView criticsReviewsList,userRreviewsList;
	private ArrayList<Ratings>arrCritics,arrUser;

	private LinearLayout tabslayout,tab_crt,tab_usr;
	private TextView userReviews,criticsReviews;
    private ReviewsAdapter usersAdapter;
    private View footer;
    /**
     * pageNum is the next user-review page to request, and each non-empty UR load raises it by
     * one. Both fields are static, so they outlive this instance until onBackPressed resets them.
     */
    public static int pageNum=1,totalPages=0;
    private MotionEvent downMotionEvent;
    private float downY;
    
    private String strType="";
    boolean isFromNotification;
    
    /**
     * Total user reviews from the ReviewCount field of the last UR reply. onScroll compares it
     * with the list's item count to decide when to drop the loading footer.
     */
    private int count=0;
    private int mLastFirstVisibleItem=0;
    private View.OnClickListener reloadListener;
   
    /**
     * The loaded flags become true only after a non-empty reply. While a flag is false, a tab
     * click fetches again; once it is true, the click only switches which list is visible.
     */
    private boolean isTabClicked=false,isCriticsloaded=false,isUserDataLoaded=false;
    boolean isUserRated;
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    Context context;
    /**
     * Set between onAnimationStart and onAnimationEnd of the tab bar's slide-in, so a second
     * slide-in is not started while one runs.
     */
    private boolean isanimating=false;
    
	@Override
	protected void onStart() {
		super.onStart();
		try {
        	// Sends four custom dimensions: logged-in flag, GPS flag, sub-region code when
        	// non-empty, and event code when an event is set. It then sends the screen view. Any
        	// exception, including a null tracker left when creation failed in onCreate, is
        	// swallowed, so analytics cannot stop the activity from starting.
        	mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, (new BMSPreferences(ReviewListActivity.this).isLoggedIn()?"1":"0")).build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2,(new BMSPreferences(ReviewListActivity.this).isGpsLocation()?"1":"0")).build());
			if(new BMSPreferences(ReviewListActivity.this).getSelectedRegion().getSubRegionCode().length()!=0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3,new BMSPreferences(ReviewListActivity.this).getSelectedRegion().getSubRegionCode()).build());
		    if(selected_event != null)
		    	mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4,selected_event.getEventCode()).build());
        	
         mGaTracker.setScreenName("ReviewsList");
         mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch(Exception ex){
			
		}
	}
	
	public Activity getActivity() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		try{
		super.onCreate(savedInstanceState);
		// Slides in from the right; onBackPressed plays the mirror pair on exit.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.activity_reviews);

		// Both lists start empty, so they are non-null before the first reply replaces them.
		arrCritics=new ArrayList<Ratings>();
		arrUser=new ArrayList<Ratings>();
		try{
            mGaInstance = GoogleAnalytics.getInstance(getActivity());
            mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
            
		} catch(Exception ex){}
		// The extras must hold SELECTED_EVENT and TYPE. If either is missing, a null dereference
		// later in this block lands in the outer catch, which shows the generic error.
		selected_event=(Event)getIntent().getExtras().getSerializable("SELECTED_EVENT");
		strType=(String)getIntent().getExtras().getSerializable("TYPE");
		isFromNotification=getIntent().getBooleanExtra("ISFROMNOTIFICATION", false);

		// context must be set before createView, which uses it to get the layout inflater.
		context=this;
		createView();
		

		// Given to showError as the retry action. It repeats the first load for the current
		// strType, which tab clicks update. UR asks for pageNum, the next page, while CR always
		// asks for page 1.
		reloadListener = new View.OnClickListener() {
			public void onClick(View v) {

				if (strType.equals("UR")) {
					actionBar.setActionBarTitle("User Reviews");
					getReviews("UR", pageNum);
					userReviews.setTextColor(getResources().getColor(R.color.moviedetails_header));
					criticsReviews.setTextColor(getResources().getColor(R.color.reviews_tab_unselect));
				} else {
					actionBar.setActionBarTitle("Critics Reviews");
					getReviews("CR", 1);
					criticsReviews.setTextColor(getResources().getColor(R.color.moviedetails_header));
					userReviews.setTextColor(getResources().getColor(R.color.reviews_tab_unselect));
				}
			}
		};
		// Only "UR" opens on user reviews; any other TYPE value opens critics.
		if(strType.equals("UR"))
		{
			actionBar.setActionBarTitle("User Reviews");
			
			getReviews("UR", pageNum);
			userReviews.setTextColor(getResources().getColor(R.color.moviedetails_header));
			criticsReviews.setTextColor(getResources().getColor(R.color.reviews_tab_unselect));
		}
		
		else
		{
			actionBar.setActionBarTitle("Critics Reviews");
			getReviews("CR", 1);
			criticsReviews.setTextColor(getResources().getColor(R.color.moviedetails_header));
			userReviews.setTextColor(getResources().getColor(R.color.reviews_tab_unselect));
		}
		// Listens on the user list only. It drops the footer and moves the tab bar by comparing
		// the first visible position with the previous one.
		userRreviewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// The footer counts as one item. For example, with count 10 and all 10 rows shown,
				// totalItemCount is 11, and 11 - 1 == 10 removes the footer.
				if(totalItemCount - 1 == count){
					
				userRreviewsList.removeFooterView(footer);
				}
				
				// If the first visible position is unchanged, the tab bar stays as it is.
				if (mLastFirstVisibleItem < firstVisibleItem) {
				    // SCROLLING DOWN
					animateTabs(false);
				} else if (mLastFirstVisibleItem > firstVisibleItem) {
				    // SCROLLING UP
					animateTabs(true);
				}
				mLastFirstVisibleItem = firstVisibleItem;
			}

		});
		// Attached to the critics list but checks both lists. The first ACTION_MOVE of a gesture
		// stores downY, and ACTION_UP compares against it. Returning false lets the list keep
		// handling the touch and scroll normally.
		criticsReviewsList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_UP:
					try {
						// Lists with two items or fewer never move the tab bar.
						if (criticsReviewsList.getVisibility() == View.VISIBLE && criticsReviewsList.getAdapter() != null && criticsReviewsList.getAdapter().getCount() > 2) {
							checkTabAnimation(downY, event);
						}
						if (userRreviewsList.getVisibility() == View.VISIBLE && userRreviewsList.getAdapter() != null && userRreviewsList.getAdapter().getCount() > 2) {
							checkTabAnimation(downY, event);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;

				case MotionEvent.ACTION_MOVE:
					// Only the first move of a gesture is stored. checkTabAnimation sets
					// downMotionEvent back to null, so the next gesture records a fresh start
					// point.
					if (downMotionEvent == null) {
						downMotionEvent = event;
						downY = downMotionEvent.getY();
					}

					break;
				}

				return false;
			}
		});
		} catch (Exception ex) {
			ex.printStackTrace();
			showError(StaticValues.ErrorType.OTHER_ERROR, null, null, userRreviewsList);;
		}
		try
		{
		// Every creation closes any active Facebook session and clears its token. Only when
		// started from a notification is a new session made and opened for reading with
		// statusCallback.
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
		if(isFromNotification)
		{
			preferences = new BMSPreferences(this);
			try {
				Session session1 = new Session(this);
				Session.setActiveSession(session1);
				// CREATED_TOKEN_LOADED means a cached token was found, so the session can be
				// opened for reading with the listed permissions.
				if (session1.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
					Utils.logd("session", "created");
					session1.openForRead(new Session.OpenRequest(this).setCallback(statusCallback).setPermissions(StaticValues.FBPermissions));
				}

				// For an opened or closed session, openActiveSession is called with the login UI
				// allowed. Any other state gets another openForRead.
				if (session1.isOpened() || session1.isClosed()) {
					Utils.logd("session", "opened");
					Session.openActiveSession(this, true, statusCallback);
				} else {
					Utils.logd("session", "not opened");
					session1.openForRead(new Session.OpenRequest(this).setCallback(statusCallback).setPermissions(StaticValues.FBPermissions));
				}

				Session.getActiveSession();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Resets the static paging state, so the next instance starts again at page 1.
		pageNum=1;totalPages=0;
			super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Must run after setContentView and after context is set, and needs selected_event to be
	 * non-null. It binds the lists, the tab bar and the action bar.
	 */
	public void createView() {
		
		userRreviewsList=(ListView)findViewById(R.id.reviews_list);
		
		LayoutInflater inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer, with an indeterminate progress bar, is added before any adapter is set. It
		// is removed when the reviews fit on one page or when every row is on screen.
		footer =  inf.inflate(R.layout.loading_footer, null);
		ProgressBar BARForPageLoading=(ProgressBar) footer.findViewById(R.id.progressBar1);
		BARForPageLoading.setIndeterminate(true);
		userRreviewsList.addFooterView(footer);
		
        criticsReviewsList=(ListView)findViewById(R.id.crt_reviews_list);
		// errorView is not declared in this class; getReviews hides it before each request.
		errorView=findViewById(R.id.errorLayout);
		actionBar = (BMSActionBar)findViewById(R.id.actionBar);
		actionBar.setActionBarColor(selected_event.getEventType());
		actionBar.setVisibility(View.VISIBLE);
				actionBar.setActionItemIcon(R.drawable.write_review);
				actionBar.setOnActionItemClicklistener(this);
				actionBar.setDisplayHomeAsUpEnabled();
				actionBar.setActionMenuVisible(true);
		
			actionBar.setActionBarSubTitle(selected_event.getEventName());
			actionBar.setOnHomeClicklistener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		tabslayout=(LinearLayout) findViewById(R.id.tabslayout);
		
		tab_crt=(LinearLayout) findViewById(R.id.tab_crt);
		tab_crt.setOnClickListener(this);
		tab_usr=(LinearLayout) findViewById(R.id.tab_user);
		tab_usr.setOnClickListener(this);
		
		// The tab bar is hidden when either review count is the string "0", because only one kind
		// of review exists and there is nothing to switch to.
		if(selected_event.getEvent_UserReviewCount().equalsIgnoreCase("0")||selected_event.getEvent_CriticsRatingsCount().equalsIgnoreCase("0"))
			tabslayout.setVisibility(View.GONE);
		userReviews=(TextView) findViewById(R.id.user_reviews);
		criticsReviews=(TextView) findViewById(R.id.critics_reviews);

	}
	/**
	 * Member name, id, email and Facebook id are read from preferences at the time of sending, and
	 * reviewId is sent empty. On error code 0, the server's text is toasted, isUserRated is set
	 * and the dialog closes; any other code changes nothing on screen.
	 */
	private void INSREVIEWPost(String strRating) {
		try {
			Map<String, String> data = new HashMap<String, String>();
			data.put("eventCode", selected_event.getEventCode());
			data.put("reviewTitle", selected_event.getEventName()) ;
			data.put("reviewText", edtReview.getText().toString()) ;
			data.put("userName", new BMSPreferences(ReviewListActivity.this).getMember_name()) ;
			data.put("userId", new BMSPreferences(ReviewListActivity.this).getMember_id());
			data.put("email", new BMSPreferences(ReviewListActivity.this).getMember_email());
			data.put("fbId", new BMSPreferences(ReviewListActivity.this).getMember_fb_id());
			data.put("reviewId", "");
			data.put("eventRating", strRating);
			String[] str = { "cmd", "data" };
			String[] str_val = { "INSREVIEW", Utils.getJSONString(data) };
			LoadPostData socialActionData = new LoadPostData(ReviewListActivity.this,
					str, new TransListener() {

						public void onSuccess(JSONObject jsonObject) {
							JSONObject head_object;
							try {
								head_object = jsonObject.getJSONObject("error");
								// equals(0) compares with an Integer, so it matches only when the
								// reply holds the integer 0.
								if (head_object.get("code").equals(0)) {
									Utils.showToast(ReviewListActivity.this, head_object.get("text").toString(),true);
									isUserRated=true;
									customDialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						public void onFailure(NetworkException ex) {
							ex.printStackTrace();
							Utils.showAlert(context, R.string.error_message, getResources().getString(R.string.bookmyshow));
						}

						public void onCancel() {

						}
					}, true);
			socialActionData.execute(str_val);
		} catch (Exception e) {
			Logger.i("Ratings&Reviews", "Error" + e.getMessage());
		}
	}
	/**
	 * Sends eventCode and type. UR adds the page number, 10 per page, the image size and the
	 * secure flag, while CR sends no paging. A reply with error.code 0 has its data object parsed
	 * by Gson into RatingsResponse.
	 */
	public void getReviews(final String type, int pageNumber)
	{
		errorView.setVisibility(View.GONE);
		try {
			Map<String, String> data = new HashMap<String, String>();
			data.put("eventCode", selected_event.getEventCode());
			data.put("type", type) ;
			if(type.equals("UR"))
			{
			data.put("pageNum", String.valueOf(pageNumber));
			data.put("perPage", String.valueOf(10));
			data.put("imageSize", "normal");
			data.put("secure", "true");
			}
			String[] str = { "cmd", "data" };
			String[] str_val = { "GETREVIEWS", Utils.getJSONString(data) };
			LoadPostData socialActionData = new LoadPostData(context,
					str, new TransListener() {

						public void onSuccess(JSONObject jsonObject) {
							JSONObject head_object;
							try {
								head_object = jsonObject.getJSONObject("error");
								if (head_object.get("code").equals(0)) {
									JSONObject values = jsonObject.getJSONObject("data");
									Gson gson = new Gson();
									RatingsResponse review_resp = gson.fromJson(values.toString(), RatingsResponse.class);
									if(type.equals("CR"))
									{
										// The adapter is rebuilt from this reply's list alone. An
										// empty list hides the critics list and shows the no-data
										// error with the retry listener.
										arrCritics=review_resp.getRatings_response();
										if (arrCritics.size() > 0)
										{
											criticsAdapter = new CriticsReviewsAdapter(getActivity(), 0, arrCritics, selected_event, type);
											criticsReviewsList.setAdapter(criticsAdapter);	
											userRreviewsList.setVisibility(View.GONE);
											criticsReviewsList.setVisibility(View.VISIBLE);
											isCriticsloaded=true;
										}
										else
										{
											criticsReviewsList.setVisibility(View.GONE);
											isCriticsloaded=false;
											showError(StaticValues.ErrorType.NO_DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, criticsReviewsList);
										}
									}
									else
									{
									criticsReviewsList.setVisibility(View.GONE);
								arrUser=review_resp.getRatings_response();	
								if (arrUser.size() > 0) {
									
									usersAdapter = new ReviewsAdapter(getActivity(), 0, arrUser, selected_event, type);
									userRreviewsList.setAdapter(usersAdapter);
									userRreviewsList.setVisibility(View.VISIBLE);
									isUserDataLoaded=true;
									// Raised only after a non-empty page, so a reload or a tab
									// click asks for the following page.
									pageNum++;
									
									 count = jsonObject.getJSONObject("data").getInt("ReviewCount");
									 // totalPages is the ceiling of count / 10. For example, 25
									 // gives 25 % 10 = 5, so 2 + 1 = 3, and 30 gives exactly 3.
									 // Below 10, there is one page and the footer goes at once.
									 if(count<10)
									 {
										 totalPages=1;
										 userRreviewsList.removeFooterView(footer);
									 }
									 else
									 {
									 if (count % 10 == 0)
									        totalPages  = count / 10;
									    else
									       totalPages  = (count / 10) + 1;
									 }
									 Logger.i("count!!!!!!!!!", ""+count);
									 Logger.i("totalPages!!!!!!!!!", ""+totalPages);
								}
								else
									{
									userRreviewsList.setVisibility(View.GONE);
									showError(StaticValues.ErrorType.NO_DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, userRreviewsList);
									isUserDataLoaded=false;
								}
									}
							
								}
								else
								{
									
									// A non-zero error code shows the no-data error against the
									// user list, for CR replies as well.
									showError(StaticValues.ErrorType.NO_DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, userRreviewsList);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A parse or field failure in the reply is reported as a network
								// error.
								showError(StaticValues.ErrorType.NETWORK_ERROR, getResources().getString(R.string.error_message), reloadListener, userRreviewsList);
							}
						}

						public void onFailure(NetworkException ex) {
							ex.printStackTrace();
							// On transport failure both lists are hidden before the error appears.
							userRreviewsList.setVisibility(View.GONE);
							criticsReviewsList.setVisibility(View.GONE);
							showError(StaticValues.ErrorType.NO_DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, userRreviewsList);
						}

						public void onCancel() {

						}
					}, true);

			socialActionData.execute(str_val);
		} catch (Exception e) {
			Logger.i("Ratings&Reviews", "Error" + e.getMessage());
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rightMenu:
			check_fconnect();
			break;
		case R.id.tab_user:
			strType = "UR";
			actionBar.setActionBarTitle("User Reviews");
			isTabClicked=true;
						userReviews.setTextColor(getResources().getColor(R.color.moviedetails_header));
			criticsReviews.setTextColor(getResources().getColor(R.color.reviews_tab_unselect));
			// Data for this tab is fetched only once; after a load, clicks just swap visibility.
			if (!isUserDataLoaded)
			{
				criticsReviewsList.setVisibility(View.GONE);
				getReviews("UR", pageNum);
			}
			else
			{
				criticsReviewsList.setVisibility(View.GONE);

				userRreviewsList.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.tab_crt:
			strType = "CR";
			isTabClicked=true;
			actionBar.setActionBarTitle("Critics Reviews");
			// The critics tab forces the tab bar visible; the user tab does not.
			tabslayout.setVisibility(View.VISIBLE);
			criticsReviews.setTextColor(getResources().getColor(R.color.moviedetails_header));
			userReviews.setTextColor(getResources().getColor(R.color.reviews_tab_unselect));
			if (!isCriticsloaded)
			{
				userRreviewsList.setVisibility(View.GONE);
				getReviews("CR", 1);
			}
			else
			{
				userRreviewsList.setVisibility(View.GONE);

				criticsReviewsList.setVisibility(View.VISIBLE);
			}
			break;
		// Flips back to the rating page with the reverse slide and hides the back button again.
		case R.id.btnBackReviewDialog:
			viewFlipperRateReview.setInAnimation(this, R.anim.slide_in_left);
			viewFlipperRateReview.setOutAnimation(this, R.anim.slide_out_right);
			btnBackReview.setVisibility(View.GONE);
			viewFlipperRateReview.showPrevious();
			break;

		case R.id.btnCloseDialogReview:
			customDialog.dismiss();
			break;

		// check_previous_rating runs before rating is updated, because it reads the old value. For
		// example, with rating 40, tapping heart 4 resets heart 2 to rating_timepass, highlights
		// heart 4 and sets rating to 80.
		case R.id.ratingHeart1:
			rateMessageDialog.setText("faltu");
			check_previous_rating(dialogRatingHeart1, R.drawable.rating_red_faltu);
			rating=20;
			break;

		case R.id.ratingHeart2:
			rateMessageDialog.setText("timepass!");
			check_previous_rating(dialogRatingHeart2, R.drawable.rating_red_timepass);
			rating=40;
			break;

		case R.id.ratingHeart3:
			rateMessageDialog.setText("cool!");
			check_previous_rating(dialogRatingHeart3, R.drawable.rating_red_cool);
			rating=60;
			break;

		case R.id.ratingHeart4:
			rateMessageDialog.setText("loved it!");
			check_previous_rating(dialogRatingHeart4, R.drawable.rating_red_rocking);
			rating=80;
			break;

		case R.id.ratingHeart5:
			rateMessageDialog.setText("omg omg omg! epic!");
			check_previous_rating(dialogRatingHeart5, R.drawable.rating_red_superhit);
			rating=100;
			break;

		// The row and the button inside it lead to the same step.
		case R.id.rlWriteReview:
			onWriteReviewClicked();
			break;

		case R.id.btnWriteReview:
			onWriteReviewClicked();
			break;

		case R.id.btnSubmitReview:
			// Only reviews of 50 to 2500 characters are posted. Longer text is not sent and an
			// alert is shown.
			if (edtReview.getText().length()==0)
				Utils.showAlert(this, "Please enter a short response as a review.");
			else if(edtReview.getText().length()<50)
				Utils.showAlert(this,"Please enter atleast 50 characters for the review.");
			else if(edtReview.getText().length()>=50&&edtReview.getText().length()<=2500)
				INSREVIEWPost(String.valueOf(rating));
			else
				Utils.showAlert(this,"Please enter at most 2500 characters for the review.");
			break;
		}
	}

	/**
	 * Builds a new dialog on each call and rebinds every dialog field. Those fields are valid only
	 * after this runs, so the dialog handlers in onClick depend on it. Touches outside do not
	 * close the dialog; the close button does.
	 */
	public void showFlipper() {
		is_flipperClicked=false;
		customDialog = new Dialog(this, R.style.ThemeDialogLight);
		customDialog.setContentView(R.layout.dialog_rate_review);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.getWindow().getAttributes().windowAnimations= R.style.DialogAnimation;
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"maven_pro_regular.ttf");
		TextView movieNameReview = (TextView) customDialog
				.findViewById(R.id.movieNameReview);
		movieNameReview.setText(selected_event.getEventName());
		movieNameReview.setTypeface(typeface);

		Typeface face = Typeface.createFromAsset(getAssets(), "pacifico.ttf");
		rateMessageDialog = (TextView) customDialog
				.findViewById(R.id.rateMessage);
		rateMessageDialog.setTypeface(face);

		dialogRatingHeart1 = (ImageButton) customDialog
				.findViewById(R.id.ratingHeart1);
		dialogRatingHeart1.setOnClickListener(this);

		dialogRatingHeart2 = (ImageButton) customDialog
				.findViewById(R.id.ratingHeart2);
		dialogRatingHeart2.setOnClickListener(this);

		dialogRatingHeart3 = (ImageButton) customDialog
				.findViewById(R.id.ratingHeart3);
		dialogRatingHeart3.setOnClickListener(this);

		dialogRatingHeart4 = (ImageButton) customDialog
				.findViewById(R.id.ratingHeart4);
		dialogRatingHeart4.setOnClickListener(this);

		dialogRatingHeart5 = (ImageButton) customDialog
				.findViewById(R.id.ratingHeart5);
		dialogRatingHeart5.setOnClickListener(this);

	
		relativeWriteReview = (RelativeLayout) customDialog
				.findViewById(R.id.rlWriteReview);
		relativeWriteReview.setOnClickListener(this);

		btnWriteReview = (Button) customDialog
				.findViewById(R.id.btnWriteReview);
		btnWriteReview.setOnClickListener(this);

		btnBackReview = (Button) customDialog
				.findViewById(R.id.btnBackReviewDialog);
		btnBackReview.setOnClickListener(this);
		btnBackReview.setVisibility(View.GONE);
	

		edtReview = (EditText) customDialog
				.findViewById(R.id.editTextWriteReviewDialog);

		btnCloseReview = (Button) customDialog
				.findViewById(R.id.btnCloseDialogReview);
		btnCloseReview.setOnClickListener(this);

		btnSubmitReview = (Button) customDialog
				.findViewById(R.id.btnSubmitReview);
		btnSubmitReview.setOnClickListener(this);

		viewFlipperRateReview = (ViewFlipper) customDialog
				.findViewById(R.id.viewFlipperRateReview);
		customDialog.show();
	}
	/**
	 * Users already marked as connected go straight to checkUserReview. Others get the connect
	 * dialog, whose session callback later saves their profile and calls checkUserReview itself.
	 */
	public void check_fconnect() {
		is_flipperClicked=true;
		// preferences is assigned here (or in onCreate when opened from a notification), and
		// checkUserReview and the session callback read it. It must be set before either of them.
		preferences = new BMSPreferences(this);
		if (preferences.is_f_connect_login()) {
			checkUserReview();
		} else {
			Utils.showDialogFConnect(this, statusCallback);
		}
	}


	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_CANCELED are passed to the active Facebook session. A missing
		// session throws, and the exception is swallowed.
		if (resultCode != RESULT_CANCELED) {
			try {		
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			} catch(Exception ex) {}
		}
	}


	/**
	 * Asks the server whether this email has reviewed this event. Error code 0 means already rated
	 * and shows an alert; any other code opens the rating dialog. Parse errors are only logged,
	 * and network failure shows the generic alert.
	 */
	public void checkUserReview() {
		try {
			Map<String, String> data = new HashMap<String, String>();
			data.put("email", preferences.getMember_email());
			data.put("eventCode", selected_event.getEventCode()) ;
			String[] str = { "cmd", "data" };
			String[] str_val = { "CHKUSERREVIEW", Utils.getJSONString(data) };
			LoadPostData socialActionData = new LoadPostData(context,
					str, new TransListener() {

						public void onSuccess(JSONObject jsonObject) {
							JSONObject head_object;
							try {
								head_object = jsonObject.getJSONObject("error");
								if (head_object.get("code").equals(0)) {
									Utils.showAlert(context, "Already rated this movie");
								} else {
									showFlipper();
								}
								Log.i("isUserRated??????????????????????", "" + isUserRated);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						public void onFailure(NetworkException ex) {
							ex.printStackTrace();
							Utils.showAlert(context, R.string.error_message, getResources().getString(R.string.bookmyshow));
						}

						public void onCancel() {

						}
					}, true);
			socialActionData.execute(str_val);
		} catch (Exception e) {
			Logger.i("Ratings&Reviews", "Error" + e.getMessage());
		}
	}

	public void onWriteReviewClicked() {
		
		// The prompt text stands for "no heart tapped yet"; tapping any heart replaces it, which
		// lets the flipper move on to the text page.
		if (rateMessageDialog.getText().equals("how was it?")) {
			Toast.makeText(getApplicationContext(), "Please rate the movie...",
					Toast.LENGTH_SHORT).show(); // Toast the error message
		} else {
			viewFlipperRateReview
					.setInAnimation(this, R.anim.slide_in_right);
			viewFlipperRateReview.setOutAnimation(this,
					R.anim.slide_out_left);
			btnBackReview.setVisibility(View.VISIBLE);
			viewFlipperRateReview.showNext();

		}
	}
	/**
	 * Sets the heart of the previous rating back to its plain drawable, then highlights the
	 * tapped heart. A rating of 0 resets nothing.
	 */
	public void check_previous_rating(ImageButton imageButton, int image_id) {
		// The cases match the five values that onClick gives to rating.
		switch (rating) {
		case 20:
			dialogRatingHeart1.setBackgroundResource(0);
			dialogRatingHeart1.setBackgroundResource(R.drawable.rating_faltu);
			break;
		case 40:
			dialogRatingHeart2.setBackgroundResource(0);
			dialogRatingHeart2.setBackgroundResource(R.drawable.rating_timepass);
			break;
		case 60:
			dialogRatingHeart3.setBackgroundResource(0);
			dialogRatingHeart3.setBackgroundResource(R.drawable.rating_cool);
			break;
		case 80:
			dialogRatingHeart4.setBackgroundResource(0);
			dialogRatingHeart4.setBackgroundResource(R.drawable.rating_rocking);
			break;
		case 100:
			dialogRatingHeart5.setBackgroundResource(0);
			dialogRatingHeart5.setBackgroundResource(R.drawable.rating_superhit);
			break;
		default:
			break;
		}
		imageButton.setBackgroundResource(0);
		imageButton.setBackgroundResource(image_id);
	}
	/**
	 * Logs every session state change. Once the session is open, it sends
	 * SAVEUSERSOCIALMEDIADETAILS with the access token and device details. A successful reply
	 * copies the first returned user into preferences and goes on to checkUserReview.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		LoadDoTrans transapi;

		public void call(Session session, SessionState state, Exception exception) {
			Utils.logd("session", "callback");
			Utils.logd("session-expiry", session.getExpirationDate().toString());
			Utils.logd("session-permissions", session.getPermissions().toString());
			Utils.logd("session-details", session.toString());
			Utils.logd("session-state-details", state.toString());
			if (session.isClosed()) {
				Logger.e("session", "closed");
			}
			if (session.isOpened()) {
				// Only the access token and the device details vary; every other slot is a fixed
				// value.
				String params[] = { "", "0",
						"SAVEUSERSOCIALMEDIADETAILS", "FB",
						"|FBAT=" + session.getAccessToken() + "|",
						"|MEMBEREMAIL=|LSID=|"
								+ Utils.getDeviceDetailsString(ReviewListActivity.this),
						"", "", "", "", "", "", "" };
				transapi = new LoadDoTrans(ReviewListActivity.this.context,
						new TransListener() {
							public void onSuccess(JSONObject jsonObject) {
								JSONObject head_object;
								try {
									head_object = jsonObject.getJSONObject("BookMyShow");
									String str=head_object.toString();
									// blnSuccess is compared as the string "true". Any other value
									// that is not "false" falls to the generic error alert.
									if (head_object.get("blnSuccess").equals("true")) {
										Gson gson = new Gson();
										UserResponse userResponse = gson.fromJson(str, UserResponse.class);
										// Only the first user is used. An empty list throws, and
										// the catch shows the generic error alert.
										User user = userResponse.getUsers().get(0);
										preferences.setMember_email(user.getMember_email());
										preferences.setMember_id(user.getMember_id());
										preferences.setMember_lsid(user.getLs_id());
										preferences.setMember_name(user.getName());
										preferences.setMember_last_name(user.getLast_name());
										preferences.setMember_mobile_no(user.getMobile_no());
										preferences.setMember_fav(user.getFavorites());
										preferences.setIs_profile_complete(user.getIs_profile_complete().equalsIgnoreCase("Y"));
										preferences.setMember_profile_value(user.getProfile_value());
										preferences.setMember_sequence(user.getSequence());
										preferences.setMember_login_expiry(user.getExpiry());
										preferences.setIs_f_connect_login(user.getIs_fConnect_login().equalsIgnoreCase("Y"));
										preferences.setMember_email_subscribed(user.getEmail_subscription().equalsIgnoreCase("Y"));
										preferences.setMember_mobile_subscribed(user.getMobile_subscription().equalsIgnoreCase("Y"));
										preferences.setMember_fb_id(user.getFb_id());
										preferences.setMember_fb_access_token(user.getFb_access_token());
										preferences.setLoggedIn(true);
										preferences.setFirstTime(false);
										checkUserReview();
								  } else if (head_object.get("blnSuccess").equals("false")){
										Utils.showAlert(context, head_object.getString("strException"), getResources().getString(R.string.bookmyshow));
									} else {
										Utils.showAlert(context, R.string.error_message, getResources().getString(R.string.bookmyshow));
									}
								} catch (Exception e) {
									Utils.showAlert(context, getResources().getString(R.string.error_message),	getResources().getString(R.string.bookmyshow));
								}
							}

							@Override
							public void onFailure(NetworkException ex) {
								Utils.showAlert(context, ex.getMessage(), getResources().getString(R.string.bookmyshow));
							}
							
							@Override
							public void onCancel() {
							}
						});
				transapi.execute(params);
			}
		}
	}

		/**
		 * Positive downY - upY means the finger moved up the screen, which hides the tabs. For
		 * example, down 400 and up 250 gives 150 > 0, so animateTabs(false) runs. Equal values do
		 * nothing, and downMotionEvent is always cleared.
		 */
		public void checkTabAnimation(float downY, MotionEvent upEvent) {
			if (downY - upEvent.getY() > 0) {
				// Moving UP i.e. downY - upY > 0 means it should decrease
				animateTabs(false);
			}
			// Moving down i.e. upEvent.getY() > downY
			else if (upEvent.getY() - downY > 0) {
				animateTabs(true);
			}
			downMotionEvent = null;

		}
		/**
		 * Showing acts only when the bar is GONE, and it becomes VISIBLE only in onAnimationEnd.
		 * Hiding acts only when the bar is VISIBLE. The listener is added after startAnimation,
		 * but onAnimationStart fires when the animation first runs, so the flag is still set.
		 */
		public void animateTabs(final boolean isUp) {
		if (isUp) {

			if (tabslayout.getVisibility() == View.GONE) {
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_in_up_user_layout);

				if(!isanimating)
					tabslayout.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isanimating = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						tabslayout.setVisibility(View.VISIBLE);
						isanimating = false;
					}
				});
			}
		} else {
			if (tabslayout.getVisibility() == View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(),
                       R.anim.slide_out_down_user_layout);
				tabslayout.startAnimation(animation);
				// GONE is set right away, so a repeated hide does nothing and a show can start
				// immediately.
				tabslayout.setVisibility(View.GONE);
			}
		}
		}


}
