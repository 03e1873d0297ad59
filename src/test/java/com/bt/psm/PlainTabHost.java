package com.bt.psm;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's own TabHost and TabSpec shadows, which keep the tabs to themselves:
 * with these empty shadows the framework's TabHost runs as on a device and its TabWidget holds the tab views
 * that MainTabActivity sizes.
 */
@Implements(TabHost.class)
public class PlainTabHost extends ShadowViewGroup {

	/** Lets the framework's TabSpec keep its own indicator and content. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
