/*
 * Names the step, init, login or verify, whose failure a tip dialog reports.
 */
package com.torlavio.sdk;

public enum EventType {
	INIT,
	LOGIN,
	VERIFY
}
