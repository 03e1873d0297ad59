package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	public void explore() throws Exception {
		Activity home = home("Mumbai");
		home.getActionBar().getCustomView().findViewById(R.id.search_action_icon).performClick();
		Activity search = follow(home);
		SearchView sv = (SearchView) search.findViewById(R.id.action_search);
		sv.setQuery("the", false);
		waitFor(() -> screen(search).contains("Venues") || screen(search).contains("Plays"));
		System.out.println(screen(search));
		sv.setQuery("paper", false);
		waitFor(() -> false);
		System.out.println(screen(search));
		sv.setQuery("harbour", false);
		waitFor(() -> screen(search).contains("Harbour Arena"));
		tap(search, "Harbour Arena: Worli");
		Activity venue = follow(search);
		waitFor(() -> false);
		System.out.println(screen(venue));
		tap(search, "Midnight Harbour");
		Activity event = follow(search);
		waitFor(() -> false);
		System.out.println(screen(event));
	}

	@Test
	public void explore2() throws Exception {
		boot();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bmsindiaapp://webevent?eventurl=" + Uri.encode(boot().baseUrl() + "/pages/event-CT00001") + "&title=Rhythm&ref=partner&callbackurl=partnerapp"));
		ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		System.out.println(r.activityInfo.name);
		Activity web = start(Class.forName(r.activityInfo.name).asSubclass(Activity.class), link);
		System.out.println(screen(web));
		WebView wv = web.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(wv).getWebViewClient();
		client.shouldOverrideUrlLoading(wv, "bmsindiaapp://?type=LAUNCH_SESSION_DETAILS&event_code=CT00001&venue_code=HAWO&event_type=CT&ref=partner");
		Activity dates = follow(web);
		waitFor(() -> false);
		System.out.println(screen(dates));
		tap(dates, "06:00 PM");
		Activity cats = follow(dates);
		waitFor(() -> false);
		System.out.println(cats + " " + screen(cats));
		org.json.JSONObject v = new org.json.JSONObject(serve("/getData.aspx?cmd=GETALLDETAILSBYEVT&cc=PSSM&ec=CT00001&f=json")).getJSONObject("BookMyShow").getJSONArray("arrVenues").getJSONObject(0);
		org.json.JSONObject dd = v.getJSONArray("arrShowDates").getJSONObject(0);
		client.shouldOverrideUrlLoading(wv, "bmsindiaapp://?type=LAUNCH_CATEGORY_DETAILS&event_code=CT00001&venue_code=HAWO&event_type=CT&date_code=" + dd.getString("ShowDateCode") + "&session_id=" + dd.getJSONArray("arrShowTimes").getJSONObject(0).getString("SessionId"));
		Activity cats2 = follow(web);
		waitFor(() -> false);
		System.out.println(cats2 + " " + screen(cats2));
		client.shouldOverrideUrlLoading(wv, "bmsindiaapp://?type=LAUNCH_EVENT_DETAILS&event_code=CT00001&event_type=CT");
		Activity ed = follow(web);
		waitFor(() -> false);
		System.out.println(ed + " " + screen(ed));
		String trans = ReviewsTest.book("CT00001", false);
		client.shouldOverrideUrlLoading(wv, "bmsindiaapp://?type=LAUNCH_PAYMENT_OPTIONS&transaction_id=" + trans + "&event_code=CT00001&event_type=CT");
		Activity summary = follow(web);
		waitFor(() -> false);
		System.out.println(screen(summary));
		web.onBackPressed();
		System.out.println(shadowOf(web).getNextStartedActivity());
		Intent deep = new Intent(Intent.ACTION_VIEW, Uri.parse("bmsindiaapp://sessions?event_code=PL00001&venue_code=STJU"));
		Activity d2 = start(Class.forName(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(deep, 0).activityInfo.name).asSubclass(Activity.class), deep);
		waitFor(() -> false);
		System.out.println(screen(d2));
	}
}
