/*
 * Receives each request's parsed result or its failure message.
 */
package com.zenravik.android.request;

public interface RequestListener {
	public void successBack(Object obj);
	public void failBack(Object obj);
}
