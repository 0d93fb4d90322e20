package com.zenravik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenravik.android.common.util.ToolsPreferences;
import com.zenravik.android.request.LoginRequest;
import com.zenravik.android.request.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts a fresh stub server for each test and offers the few steps every screen test takes:
 * waiting for a request's reply, following a started activity, reading what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	public static final String SHOP_LOGIN = "13800000000";
	public static final String SHOP_PASSWORD = "123456";

	protected StubServer server;

	@Before
	public void startServer() {
		// Set only after the server starts, because its base URL is not known until then.
		server = StubServer.start(0);
		// Points the domain-list lookup at this test's server.
		System.setProperty("domainListUrl", server.baseUrl() + "/api/get_domain_list/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, with short sleeps for the request threads, until the condition holds. */
	protected void waitUntil(Callable<Boolean> condition) {
		// The deadline is 8000 ms. Each pass idles and then sleeps 20 ms, so there are about 400
		// checks before the timeout.
		long end = System.currentTimeMillis() + 8000;
		try {
			while (System.currentTimeMillis() < end) {
				// Idle before each check, so callbacks that request threads posted to the main
				// looper have run when the condition is read.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Checked exceptions from the condition or the sleep become test failures, so callers
			// need not declare them.
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Lets running requests finish and idles the main looper. */
	protected void settle() {
		// There is no condition here. It always takes about 15 × 20 = 300 ms and only gives
		// requests that much time.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the shop account in through the app's own request, as the login screen does. */
	protected void logIn() {
		// Uses the same domain preference that choosing an area sets.
		ToolsPreferences.setPreferences("domain", server.baseUrl());
		// An array, so the anonymous listener can set it.
		final boolean[] done = {false};
		new LoginRequest(null, SHOP_LOGIN, SHOP_PASSWORD, new RequestListener() {
			@Override
			public void successBack(Object obj) {
				done[0] = true;
			}

			@Override
			public void failBack(Object obj) {
			}
		});
		waitUntil(() -> done[0]);
	}

	protected <A extends Activity> A start(Class<A> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Builds the activity that the given one started last, with the intent it was given. */
	@SuppressWarnings("unchecked")
	protected <A extends Activity> A follow(Activity from, Class<A> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checked before getComponent() is read. The intent is taken off the queue, so a second
		// follow sees the next started activity.
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent().getClassName(),
				expected.getName().equals(intent.getComponent().getClassName()));
		return start(expected, intent);
	}

	protected void click(View view) {
		// performClick returns false when no click listener ran. The idle then runs what the click
		// posted.
		assertTrue("not clickable", view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The topmost showing dialog that holds the view, or null. */
	protected static Dialog page(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first, so the topmost dialog wins. Dismissed dialogs stay in this list, which is
		// why isShowing is checked.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
				return dialog;
			}
		}
		return null;
	}

	protected Dialog waitPage(final int viewId) {
		waitUntil(() -> page(viewId) != null);
		// Looked up again, because the condition cannot hand back the dialog it found.
		return page(viewId);
	}

	/** Opens the spinner's drop-down and taps the entry. */
	protected void pick(View spinner, int position) {
		click(spinner);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no drop-down", popup != null && popup.isShowing());
		ListView entries = (ListView) popup.getContentView();
		// The position is passed as both position and id, and the row view is built fresh from the
		// adapter.
		entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	protected static void type(Dialog dialog, int id, String value) {
		((EditText) dialog.findViewById(id)).setText(value);
	}

	/** The texts of every visible TextView under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is INVISIBLE or GONE is skipped together with its whole subtree. Empty
		// TextViews add nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
