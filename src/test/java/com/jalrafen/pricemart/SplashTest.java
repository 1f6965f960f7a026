/*
 * Checks the catalogue sync that SplashActivity runs on launch. The first start fetches the
 * categories from the test server into DatabaseHelper. A later start asks only for changes since
 * the stored sync time and updates known rows. Products priced "-" are removed from both products
 * and cart. A local HttpServer checks that JsonPostRequestServices keeps multi-byte text whole in
 * GET and POST answers, and the last tests cover the alerts for no connection and for a server
 * that does not answer.
 */
package com.jalrafen.pricemart;

import static com.jalrafen.pricemart.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.slidingmenu.model.ProductItem;
import com.jalrafen.pricemart.utils.JsonPostRequestServices;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Each call opens a new helper on the application. Tests that seed rows close theirs before
	 * launching the app.
	 */
	private DatabaseHelper openDb() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	@Test
	public void launchSyncsCatalogueAndOpensMain() throws Exception {
		launchApp();
		// The first sync asks for all categories, with nothing after the last slash of the path.
		assertTrue(serverLog.contains("GET /api/categories/"));
		DatabaseHelper db = openDb();
		assertEquals(3, db.getCategoryData().size());
		assertEquals("Basmati Rice", db.getProductDetails(101, "1").get(0).getProductName());
		// the product priced "-" is purged
		assertTrue(db.getProductDetails(202, "1").isEmpty());
	}

	@Test
	public void syncUpdatesKnownRowsAndPurgesDashPricesFromCart() throws Exception {
		DatabaseHelper db = openDb();
		// Product 101 is seeded under an old name, and the cart gets one row for 202 priced "-"
		// and one for 101.
		db.insertProductDetail(101, "Old rice", "x", "#N/A", 1, 0, "1", "1", "1");
		db.insertCartDetail(202, 1, "-");
		db.insertCartDetail(101, 2, "1");
		db.close();
		launchApp();
		db = openDb();
		// After the sync, 101 carries the server's name and price, and of the two cart rows only
		// 101's is left.
		ProductItem rice = db.getProductDetails(101, "1").get(0);
		assertEquals("Basmati Rice", rice.getProductName());
		assertEquals("110.00", rice.getProductPrice());
		assertEquals(1, db.totalCartproduct());
		// a second launch asks only for what changed since the stored sync time, and updates
		// the known categories instead of adding them again
		String since = db.getISODateTime();
		db.close();
		launchApp();
		assertTrue(serverLog.contains("GET /api/categories/" + since));
		assertEquals(3, openDb().getCategoryData().size());
	}

	// The sync's GET and the order's POST read their answers in pieces of 5069 bytes, which end
	// inside a three-byte Hindi letter here.
	@Test
	public void answersKeepHindiTextThatIsReadInPieces() throws Exception {
		// Each of the four letters takes three bytes in UTF-8, giving 24000 bytes of Hindi after
		// the 9 bytes of {"data":". The first 5069-byte piece holds 5060 of them: 1686 whole
		// letters and 2 bytes of the next.
		String hindi = "चावल".repeat(2000);
		byte[] body = ("{\"data\":\"" + hindi + "\"}").getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which getAddress reads back for the URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		try {
			// Both calls must give back the whole text unbroken across the piece boundaries.
			assertTrue(hindi.equals(JsonPostRequestServices.getDataWithURL(null, url).getString("data")));
			assertTrue(hindi.equals(JsonPostRequestServices.postDataWithURL(null, url, "{}").getString("data")));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			http.stop(0);
		}
	}

	@Test
	public void offlineShowsAlertAndCloses() {
		setOffline();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("Turn on mobile data or connect to Wi-Fi to access this feature", dialogMessage());
		assertTrue(splash.get().isFinishing());
		// with categories stored, the alert says prices may be old
		DatabaseHelper db = openDb();
		// One stored category is enough to get the other message.
		db.insertCategoryDetail(1, "Grocery", "x", "#N/A", 0);
		db.close();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("Internet connection not available\n prices may not be updated.", dialogMessage());
	}

	@Test
	public void noAnswerShowsServiceUnavailable() throws Exception {
		stopServer();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		waitForDialog("Price Mart service is unavailable\nplease try again later.");
		// With the server silent, the app shows the unavailable dialog and never moves on to
		// MainActivity.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
