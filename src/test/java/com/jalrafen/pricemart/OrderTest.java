/*
 * Walks the order flow through the UI from launch: filling the cart, checkout's mobile check, the
 * order form and its server calls, and the thanks screen. Server effects are checked through the
 * lines the local server logs. Each failure path is checked through the latest alert's message.
 * The helpers chain: toCheckout, then toOrderForm, then toFilledOrderForm, each taking the flow
 * one step further.
 */
package com.jalrafen.pricemart;

import static com.jalrafen.pricemart.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.fragment.CheckOutFragment;
import com.jalrafen.pricemart.fragment.PlaceOrderFragment;
import com.jalrafen.pricemart.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	// From the launcher: two Basmati Rice in the cart, then Checkout.
	private static MainActivity toCheckout() throws Exception {
		MainActivity main = launchApp();
		// Category row 1 is Grocery in the sorted category list.
		ListView grocery = page(openCategory(main, 1), 1);
		grocery.getChildAt(0).findViewById(R.id.plusbtn).performClick();
		// Two taps give quantity 2, which the stored-order line in the server log must show.
		grocery.getChildAt(0).findViewById(R.id.plusbtn).performClick();
		bar(main, R.id.cartbtn).performClick();
		// A condition that is already true just idles the main looper once, which lets the
		// committed fragment transaction run.
		waitFor(() -> true);
		main.findViewById(R.id.checkout_layout).performClick();
		waitFor(() -> true);
		return main;
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static void type(MainActivity main, int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	private static String field(MainActivity main, int id) {
		return ((EditText) main.findViewById(id)).getText().toString();
	}

	// Checkout's Next with the mobile number; the order form then asks the server for the customer.
	private static void toOrderForm(MainActivity main, String mobile) throws Exception {
		type(main, R.id.phoneno, mobile);
		main.findViewById(R.id.nexttxt).performClick();
		waitFor(() -> screen(main) instanceof PlaceOrderFragment);
		// The server's request log line shows that the form has asked for this customer.
		waitForServer("GET /api/customer/" + mobile);
	}

	@Test
	public void checkoutChecksMobileThenOpensOrderForm() throws Exception {
		MainActivity main = toCheckout();
		main.findViewById(R.id.nexttxt).performClick();
		// An empty mobile number fails first. A five-digit number then fails the validity check
		// and leaves the checkout screen in place.
		assertEquals("Please enter mobile Number.", dialogMessage());
		type(main, R.id.phoneno, "12345");
		main.findViewById(R.id.nexttxt).performClick();
		assertEquals("Please enter a valid mobile number to continue your order processing.", dialogMessage());
		assertTrue(screen(main) instanceof CheckOutFragment);
		toOrderForm(main, "9876500010");
		assertEquals("9876500010", field(main, R.id.phoneno));
	}

	private static MainActivity toFilledOrderForm(String mobile) throws Exception {
		MainActivity main = toCheckout();
		toOrderForm(main, mobile);
		type(main, R.id.fullname, "Ravi Kumar");
		type(main, R.id.shopname, "Ravi & Sons");
		type(main, R.id.city, "Pune");
		return main;
	}

	@Test
	public void placedOrderReachesServerThanksAndEmptiesCart() throws Exception {
		MainActivity main = toFilledOrderForm("9876500011");
		main.findViewById(R.id.palceorder).performClick();
		// peek leaves the intent in place for the get on the next line.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(ThankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The logged order must hold exactly one line, with code 101 and quantity 2.
		assertTrue(serverLog.stream().anyMatch(l -> l.matches("stored order \\d+ for 9876500011: \\[\\{\"Code\": \"101\", \"Quantity\": \"2\"\\}\\]")));
		assertEquals(0, cartSize(main));
		// the next order with this mobile starts from the details the server keeps
		MainActivity again = toCheckout();
		toOrderForm(again, "9876500011");
		// The fields fill only after the customer lookup answers, hence the wait.
		waitFor(() -> "Ravi Kumar".equals(field(again, R.id.fullname)));
		assertEquals("Ravi & Sons", field(again, R.id.shopname));
		assertEquals("Pune", field(again, R.id.city));
	}

	// Leaving the order form while it asks the server for the customer: the request's worker ends
	// and takes its progress dialog down.
	@Test
	public void leavingTheOrderFormBeforeItsAnswerEndsTheRequest() throws Exception {
		MainActivity main = toCheckout();
		type(main, R.id.phoneno, "9876500014");
		// SIGSTOP freezes the server process, so the customer request hangs until the CONT below.
		pauseServer(true);
		main.findViewById(R.id.nexttxt).performClick();
		waitFor(() -> screen(main) instanceof PlaceOrderFragment);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Leaves the form while the request is still pending. The server resumes afterwards so the
		// request can finish.
		main.getSupportFragmentManager().popBackStackImmediate();
		pauseServer(false);
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void userDetailsAreStored() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// A single inserted user row is expected to return 1.
		assertEquals(1, db.insertUserDetail(1, "Ravi Kumar", "9876500011", "Pune"));
	}

	private static int cartSize(MainActivity main) {
		DatabaseHelper db = new DatabaseHelper(main);
		db.open();
		return db.totalCartproduct();
	}

	@Test
	public void orderFormRequiresNameShopAndCity() throws Exception {
		MainActivity main = toCheckout();
		toOrderForm(main, "9876500012");
		main.findViewById(R.id.palceorder).performClick();
		assertEquals("Please enter name.", dialogMessage());
		type(main, R.id.fullname, "Ravi");
		main.findViewById(R.id.palceorder).performClick();
		assertEquals("Please enter shop name to continue your order processing.", dialogMessage());
		type(main, R.id.shopname, "Ravi Stores");
		main.findViewById(R.id.palceorder).performClick();
		assertEquals("Please enter city to continue your order processing.", dialogMessage());
		// None of the rejected attempts may reach the server as an order.
		assertFalse(serverLog.stream().anyMatch(l -> l.contains("for 9876500012")));
	}

	@Test
	public void refusedUnansweredAndOfflineOrdersShowAlerts() throws Exception {
		MainActivity main = toFilledOrderForm("9876500013");
		DatabaseHelper db = new DatabaseHelper(main);
		// An extra cart line with product code 999 is expected to make the server refuse the
		// order.
		db.insertCartDetail(999, 1, "10.00");
		main.findViewById(R.id.palceorder).performClick();
		waitForDialog("No Order Palce.");
		// With the server stopped, the request cannot connect and the unavailable alert shows. A
		// later launch starts a new server, because stopServer clears the handle.
		stopServer();
		main.findViewById(R.id.palceorder).performClick();
		waitForDialog("Price Mart service is unavailable\nplease try again later.");
		setOffline();
		main.findViewById(R.id.palceorder).performClick();
		// Offline is detected before any request is made, so the alert is checked without waiting.
		assertEquals("Turn on mobile data or connect to Wi-Fi to access this feature", dialogMessage());
		// None of the three attempts may open the thanks screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void thanksScreenLeadsBackToMain() {
		ActivityController<ThankActivity> thanks = Robolectric.buildActivity(ThankActivity.class).setup();
		// Both buttons must start MainActivity with CLEAR_TOP, so the screens above it close.
		for (int id : new int[] { R.id.homebtn, R.id.shopbtn }) {
			thanks.get().findViewById(id).performClick();
			Intent next = shadowOf(thanks.get()).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
		// Back also returns to MainActivity, while the back view only finishes the thanks screen.
		thanks.get().onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(thanks.get()).getNextStartedActivity().getComponent().getClassName());
		thanks.get().findViewById(R.id.back).performClick();
		assertTrue(thanks.get().isFinishing());
	}

	@Test
	public void screensAndCheckoutAreTracked() throws Exception {
		toCheckout();
		// Analytics hits are read from the GAv4 log tag and joined into one string, so each
		// expected hit can be found by substring.
		String hits = ShadowLog.getLogsForTag("GAv4").stream().map(l -> l.msg).reduce("", String::concat);
		assertTrue(hits.contains("screen=Categories Screen {type=screenview}"));
		assertTrue(hits.contains("screen=Cart Screen {type=screenview}"));
		assertTrue(hits.contains("screen=CheckOut Screen {type=screenview}"));
		assertTrue(hits.contains("{type=event, category=Cart Button, action=click, label=Cart Process}"));
	}

	@Test
	public void callSalesDialsTheSalesNumber() throws Exception {
		MainActivity main = launchApp();
		Constant.callSales(main);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
	}
}
