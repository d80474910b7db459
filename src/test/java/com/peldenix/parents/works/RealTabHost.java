package com.peldenix.parents.works;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Runs the real TabHost: Robolectric's own shadow puts tab labels outside the TabWidget. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Runs the real TabSpec, whose indicator the real TabHost reads. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
