package com.bt.psm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import com.bt.psm.activities.SplashActivity;
import com.bt.psm.utils.StaticValues;

import bookingserver.BookingServer;

/**
 * Plays the host's part for the app under Robolectric: starts the booking server in stubs/server,
 * points the app at it, grants what the manifest asks for, starts activities and follows the ones
 * the app starts.
 */
public final class AppDriver {

	private static BookingServer server;
	/** The application whose device was last set up: once per test, so a test's own settings stay. */
	private static Application device;
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
	private static final Map<Activity, Integer> requestCodes = new HashMap<>();

	private AppDriver() {
	}

	/**
	 * Starts the booking server once per JVM, points the app at it, grants the permissions and plays
	 * the device once per test: its ids (each test a new device, so its own Facebook account), and
	 * location turned off (a test that needs a fix boots, then turns it on).
	 */
	public static BookingServer boot() throws Exception {
		if (server == null) {
			server = BookingServer.start(0);
			server.setLogging(Boolean.getBoolean("psm.serverlog"));
		}
		System.setProperty("psm.server", server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		if (device != app) {
			device = app;
			TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(phone).setDeviceId("356938035643809");
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
			LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
			shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		}
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		return server;
	}

	/** When set, each screen the driver reaches is printed (the launcher sets it). */
	public static boolean verbose;

	/**
	 * Runs the app's start as a person would: the splash, the home tabs and, on first run, the
	 * city picker where {@code city} is chosen (and its first sub-region of that name). Returns the
	 * home screen, MainTabActivity, once it shows the movies of that city.
	 */
	public static Activity home(String city) throws Exception {
		boot();
		// a new process: the app's statics outlive Robolectric's reset of the application
		StaticValues.token_id = null;
		Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		show(splash);
		waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
		Activity home = follow(splash);
		show(home);
		Activity regions = follow(home);
		if (regions != null) {
			waitFor(() -> screen(regions).contains("Top Cities"));
			if (!screen(regions).contains(city)) {
				// further down the list: a person searches for it
				((TextView) regions.findViewById(R.id.edtSearchBox)).setText(city);
				waitFor(() -> screen(regions).contains(city));
			}
			show(regions);
			tap(regions, city);
			Activity subRegions = follow(regions);
			if (subRegions != null) {
				show(subRegions);
				tap(subRegions, city);
				returnResult(regions, subRegions);
			}
			returnResult(home, regions);
		}
		waitFor(() -> screen(home).contains("Book"));
		show(home);
		return home;
	}

	public static void show(Activity activity) {
		idle();
		if (verbose) {
			System.out.println(screen(activity));
		}
	}

	/** Gives the device a GPS fix at lat, lng (location is otherwise off). */
	public static void locate(double lat, double lng) throws Exception {
		boot();
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Destroys and builds the screen again from its saved state, as a rotation does. */
	public static Activity recreate(Activity activity) {
		ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Starts the activity that {@code from} asked for last, or returns null when it asked for none. */
	public static Activity follow(Activity from) throws Exception {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		if (next == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
		ActivityController<? extends Activity> caller = controllers.get(from);
		if (caller != null && !from.isFinishing()) {
			caller.pause().stop();
		}
		Activity started = start(type, next.intent);
		requestCodes.put(started, next.requestCode);
		return started;
	}

	/** Closes a finished activity and brings back the one that started it, handing it the result. */
	public static void returnResult(Activity from, Activity finished) {
		ShadowActivity done = shadowOf(finished);
		controllers.remove(finished).pause().stop().destroy();
		ActivityController<? extends Activity> caller = controllers.get(from);
		caller.restart();
		shadowOf(from).callOnActivityResult(requestCodes.remove(finished), done.getResultCode(), done.getResultIntent());
		caller.resume().postResume();
		idle();
	}

	/** Plays the system's top task: a screen of the app (foreground) or of another package. */
	public static void topTask(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Points the app at a local port where nothing listens; returns the live server setting to restore. */
	public static String serverDown() throws Exception {
		String live = System.getProperty("psm.server");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("psm.server", "http://127.0.0.1:" + closed.getLocalPort());
		return live;
	}

	/** Lets background work and the main looper run until the condition holds (30 s at most). */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Taps the visible view showing {@code text} as a person would: a list row through its list, else the view or its clickable parent. */
	public static boolean tap(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		while (view != null) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				if (!view.performClick()) {
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				}
				idle();
				return true;
			}
			if (view.isClickable() || view.hasOnClickListeners()) {
				view.performClick();
				idle();
				return true;
			}
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return false;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The screen as a person sees it: its title and the texts of its visible text views. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "] " + activity.getTitle());
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(" | ").append(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	/** The texts of the latest dialog the app shows (its own custom dialogs included), "" when none shows. */
	public static String dialog() {
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder out = new StringBuilder();
		if (d != null && d.isShowing()) {
			texts(d.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	/** Taps the view showing {@code text} in the latest dialog. */
	public static void tapDialog(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		idle();
	}

	/** Asks the booking server directly, as a web page would: a GET, or a POST of {@code body} when given. */
	public static String serve(String pathAndQuery, String... body) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(boot().baseUrl() + pathAndQuery).openConnection();
		if (body.length > 0) {
			c.setDoOutput(true);
			c.getOutputStream().write(body[0].getBytes("UTF-8"));
		}
		try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return in.next();
		}
	}
}
