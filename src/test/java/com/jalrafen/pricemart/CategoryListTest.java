/*
 * Launches the app against the local server and checks the home category list: its rows, their
 * counts and images, and what an image view shows when its row view is reused for another
 * category.
 */
package com.jalrafen.pricemart;

import static com.jalrafen.pricemart.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	@Test
	public void homeListsSyncedCategoriesSortedWithCountsAndImages() throws Exception {
		MainActivity main = launchApp();
		ListView list = list(main);
		assertEquals(3, list.getChildCount());
		// Names are expected in alphabetical order, each with its product count from the sync.
		String[] names = { "Beverages", "Grocery", "Personal Care" };
		String[] counts = { "1 Products", "3 Products", "2 Products" };
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.category_name)).getText().toString());
			assertEquals(counts[i], ((TextView) row.findViewById(R.id.category_quantity)).getText().toString());
		}
		ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.category_image);
		// The image arrives asynchronously, so the check waits until the drawable is a bitmap that
		// was not created from the no_images placeholder.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.no_images);
		// The tip button is expected to stay hidden on the home screen.
		assertEquals(View.GONE, bar(main, R.id.tipbtn).getVisibility());
	}

	// The list hands a row's view on to another category: Personal Care has no image, Beverages has.
	@Test
	public void recycledRowShowsOnlyItsOwnCategorysImage() throws Exception {
		MainActivity main = launchApp();
		ListView list = list(main);
		ImageView beverages = (ImageView) list.getChildAt(0).findViewById(R.id.category_image);
		waitFor(() -> beverages.getDrawable() instanceof BitmapDrawable
				&& shadowOf(beverages.getDrawable()).getCreatedFromResId() != R.drawable.no_images);
		// Rebinding the Beverages row view to Personal Care must drop the loaded bitmap at once
		// and show the placeholder.
		list.getAdapter().getView(2, list.getChildAt(0), list);
		assertEquals(R.drawable.no_images, shadowOf(beverages.getDrawable()).getCreatedFromResId());
		ImageView care = (ImageView) list.getChildAt(2).findViewById(R.id.category_image);
		// Bound back to Beverages, the bitmap is expected without waiting, with no background left
		// on the view from the other category.
		list.getAdapter().getView(0, list.getChildAt(2), list);
		assertTrue(care.getDrawable() instanceof BitmapDrawable);
		assertNull(care.getBackground());
	}
}
