package com.peldenix.parents;

/**
 * Permissions required to receive messages. This ensures that only your
 * application can receive messages for your registration.
 */
public final class Manifest {
	/**
	 * Permission names for push delivery; each string starts with this app's package name, so it
	 * is scoped to this app.
	 */
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.peldenix.parents.permission.MIPUSH_RECEIVE";

		public static final String C2D_MESSAGE = "com.peldenix.parents.permission.C2D_MESSAGE";
	}
}
