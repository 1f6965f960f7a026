package com.jalrafen.pricemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app the way a user does, against the shop's server stand-in in stubs/. */
final class AppTestSupport {
	static final List<String> serverLog = new CopyOnWriteArrayList<String>();
	private static Process server;

	// The stand-in, on the port the build reserved and pricemart.live_url names.
	static synchronized void startServer() throws Exception {
		if (server != null) {
			return;
		}
		server = new ProcessBuilder("python3", "stubs/server.py", System.getProperty("stub.port"))
				.redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		out.readLine();
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					serverLog.add(line);
				}
			} catch (Exception ignored) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
	}

	static synchronized void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
			server = null;
		}
	}

	// Stops or resumes the stand-in's process: while it is stopped, a request waits for its answer.
	static void pauseServer(boolean pause) throws Exception {
		new ProcessBuilder("sh", "-c", "kill -" + (pause ? "STOP " : "CONT ") + server.pid()).start().waitFor();
	}

	// Runs the main looper, where background requests post their results, until the condition holds.
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	static void waitForServer(String line) throws InterruptedException {
		waitFor(() -> serverLog.stream().anyMatch(l -> l.contains(line)));
	}

	// The launcher's path: the splash syncs with the server, then MainActivity opens.
	static MainActivity launchApp() throws Exception {
		startServer();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> splash.get().isFinishing());
		Intent main = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	// a view of the action bar's custom view, which every screen shares
	static View bar(MainActivity main, int id) {
		return main.getActionBar().getCustomView().findViewById(id);
	}

	static ListView list(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.frame_container).findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		return list;
	}

	static ViewPager openCategory(MainActivity main, int position) throws Exception {
		ListView categories = list(main);
		categories.performItemClick(categories.getChildAt(position), position, position);
		waitFor(() -> true);
		return (ViewPager) main.findViewById(R.id.mPager);
	}

	// the product list on the pager's page
	static ListView page(ViewPager pager, int position) {
		ListView list = ((ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position)).getListView();
		shadowOf(list).populateItems();
		return list;
	}

	static void setOffline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	// An alert that a background request brings up.
	static void waitForDialog(String message) throws InterruptedException {
		waitFor(() -> message.equals(dialogMessage()));
	}
}
