/*
 * Walks the app from its splash screen through choosing an area and logging in, using the stub
 * server as the backend. The splash decides between the login and main screens, so each test
 * builds it and then follows whatever it started. The area wheel is a dialog opened from the login
 * screen; choosing a row stores the API address in preferences that login then uses. Login results
 * are checked through the toast or error dialog shown, the started main screen and the user saved
 * locally.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvoria.android.R;
import com.zenravik.android.common.database.UserTable;
import com.zenravik.android.common.util.ToolsPreferences;
import com.zenravik.android.view.activity.LoginActivity;
import com.zenravik.android.view.activity.MainActivity;
import com.zenravik.android.view.activity.SplashActivity;
import com.zenravik.android.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartAndLoginTest extends ScreenTestBase {

	private <A extends android.app.Activity> A startFromSplash(Class<A> expected) {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		// Advances the main looper's clock by 2.6 seconds so any step the splash posts with a
		// delay up to that long runs before follow looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		return follow(splash, expected);
	}

	private Dialog openAreaWheel(LoginActivity login) {
		click(login.findViewById(R.id.activity_login_layout_select_area_tv));
		// The wheel dialog may appear only after the area list is fetched, so this polls for a
		// showing dialog that holds the wheel.
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.dialog_wheel_picker_layout_wheelView) != null);
		return latestDialog();
	}

	/** Opens the area wheel, moves it to the given row and confirms it. */
	private void chooseArea(LoginActivity login, int row) {
		Dialog wheel = openAreaWheel(login);
		((WheelView) wheel.findViewById(R.id.dialog_wheel_picker_layout_wheelView)).setCurrentItem(row);
		click(wheel.findViewById(R.id.dialog_wheel_picker_layout_certain_tv));
	}

	@Test
	public void startAsksToLogInUntilLoggedInThenOpensTheMainScreen() {
		startFromSplash(LoginActivity.class);
		// The same splash sends the user to login until logIn has stored a session, then to the
		// main screen.
		logIn();
		startFromSplash(MainActivity.class);
	}

	@Test
	public void chosenAreaIsShownAndBecomesTheApiAddress() {
		LoginActivity login = startFromSplash(LoginActivity.class);
		chooseArea(login, 1);
		TextView area = (TextView) login.findViewById(R.id.activity_login_layout_select_area_tv);
		assertEquals("您选择了：华南区", area.getText().toString());
		assertFalse(latestDialog().isShowing());
		// The stub server's own address is stored as the domain because the domain list URL was
		// pointed at it in startServer.
		assertEquals(server.baseUrl(), ToolsPreferences.getPreferences("domain"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void areaWheelDrawsTheChosenRowInItsCentreBand() {
		View wheel = openAreaWheel(startFromSplash(LoginActivity.class)).findViewById(R.id.dialog_wheel_picker_layout_wheelView);
		Bitmap picture = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		wheel.draw(new Canvas(picture));
		int textPixels = 0;
		// Scans a 16-row band centred on the wheel, where the chosen row is drawn.
		for (int y = wheel.getHeight() / 2 - 8; y < wheel.getHeight() / 2 + 8; y++) {
			for (int x = 0; x < wheel.getWidth(); x++) {
				// A red channel below 0x99 counts as a dark text pixel against the light
				// background; more than 20 such pixels means text is there.
				if (Color.red(picture.getPixel(x, y)) < 0x99) {
					textPixels++;
				}
			}
		}
		assertTrue("no text in the centre band", textPixels > 20);
	}

	@Test
	public void loginChecksItsFieldsAndTheServersAnswer() {
		LoginActivity login = startFromSplash(LoginActivity.class);
		EditText user = (EditText) login.findViewById(R.id.activity_login_layout_username_et);
		EditText password = (EditText) login.findViewById(R.id.activity_login_layout_password_et);
		Button loginBtn = (Button) login.findViewById(R.id.activity_login_layout_login_btn);
		user.setText(SHOP_LOGIN);
		// The button needs both fields filled: disabled with only the user name, enabled once a
		// password is typed.
		assertFalse(loginBtn.isEnabled());
		password.setText("wrong");
		assertTrue(loginBtn.isEnabled());

		click(loginBtn);
		// Logging in before any area is chosen is refused with a toast.
		assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());

		chooseArea(login, 0);
		click(loginBtn);
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.dialog_textview_layout_tv_content) != null);
		TextView message = (TextView) latestDialog().findViewById(R.id.dialog_textview_layout_tv_content);
		// A wrong password comes back from the server and is shown in a text dialog.
		assertEquals("用户名或密码错误", message.getText().toString());
		latestDialog().cancel();

		password.setText(SHOP_PASSWORD);
		click(loginBtn);
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		follow(login, MainActivity.class);
		// A successful login writes the user's record to the local user table before the main
		// screen opens.
		assertEquals("店长", new UserTable().findUserInfo().getUserName());
		assertTrue(login.isFinishing());
	}
}
