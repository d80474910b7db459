/*
 * Stand-in for Easemob's EaseMobException (com.easemob.exceptions), part of the small in-memory
 * replacement of the Easemob chat SDK in stubs/sdk.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
