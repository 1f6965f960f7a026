/*
 * Walks MainActivity's shopping screens under Robolectric against the catalogue that
 * AppTestSupport's launchApp loads. It covers category tabs, plus and minus on product rows,
 * search by name, the cart with its total and deletes, and a sectioned product list. The cart is
 * kept in the database through DatabaseHelper. Several tests therefore check one quantity in three
 * places: on screen, in the cart table and in the badge in the bar.
 */
package com.jalrafen.pricemart;

import static com.jalrafen.pricemart.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.listfragment.CategoryListFragment;
import com.jalrafen.pricemart.listfragment.ProductCartListSectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Fills the search field in the bar and fires the search editor action on it, as the
	 * keyboard's search key would.
	 */
	private static void search(MainActivity main, String text) throws Exception {
		EditText field = (EditText) bar(main, R.id.searchfield);
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> true);
	}

	/**
	 * The tipbtn view in the bar acts as the cart badge: a TextView with the number of products in
	 * the cart, hidden while the cart is empty.
	 */
	private static View badge(MainActivity main) {
		return bar(main, R.id.tipbtn);
	}

	@Test
	public void tappedCategoryOpensTabsOfEveryCategory() throws Exception {
		MainActivity main = launchApp();
		ViewPager pager = openCategory(main, 1);
		// Opening category index 1 still gives one tab per category, three in all, with the pager
		// placed on the tapped one.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The first child of mTabs holds one view per tab, and each title puts the English and
		// Hindi names on two lines.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mTabs)).getChildAt(0);
		assertEquals("Grocery\nकिराना", ((TextView) strip.getChildAt(1)).getText().toString());
		ListView grocery = page(pager, 1);
		assertEquals(3, grocery.getCount());
		assertEquals("Basmati Rice", text(grocery.getChildAt(0), R.id.product_name));
		assertEquals("Selling Price: 110.00", text(grocery.getChildAt(0), R.id.product_selling_price));
		strip.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		// home: back to the category list, back stack cleared
		bar(main, R.id.homebtn).performClick();
		waitFor(() -> true);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryListFragment);
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void plusAndMinusKeepCartRowAndBadge() throws Exception {
		MainActivity main = launchApp();
		View rice = page(openCategory(main, 1), 1).getChildAt(0);
		rice.findViewById(R.id.plusbtn).performClick();
		rice.findViewById(R.id.plusbtn).performClick();
		assertEquals("2", text(rice, R.id.product_quantity));
		DatabaseHelper db = new DatabaseHelper(main);
		db.open();
		assertEquals("2", db.getProductIDQuantity().get(0).get("PRODUCT_QUANTITY"));
		// The badge counts products, not units, so two of one product shows 1.
		assertEquals("1", ((TextView) badge(main)).getText().toString());
		// Three minus taps starting from 2: the third finds 0, and the quantity stays at 0 instead
		// of going below it.
		rice.findViewById(R.id.minusbtn).performClick();
		rice.findViewById(R.id.minusbtn).performClick();
		rice.findViewById(R.id.minusbtn).performClick();
		assertEquals("0", text(rice, R.id.product_quantity));
		// At 0 the product leaves the cart table, and with the cart empty the badge is hidden.
		assertEquals(0, db.totalCartproduct());
		assertEquals(View.GONE, badge(main).getVisibility());
	}

	@Test
	public void searchListsOnlyMatchingProductsByCategory() throws Exception {
		MainActivity main = launchApp();
		// "oil" matches "Sunflower Oil" and "Coconut Hair Oil", so matching ignores case. The
		// pager holds one page per category that has a match, two here.
		search(main, "oil");
		ViewPager pager = (ViewPager) main.findViewById(R.id.mPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Grocery\nकिराना", pager.getAdapter().getPageTitle(0).toString());
		assertEquals(1, page(pager, 0).getCount());
		assertEquals("Sunflower Oil", text(page(pager, 0).getChildAt(0), R.id.product_name));
		assertEquals("Coconut Hair Oil", text(page(pager, 1).getChildAt(0), R.id.product_name));
		search(main, "caviar");
		assertEquals("No product found.", dialogMessage());
	}

	// From the category list: two Basmati Rice and one Sugar picked, then the cart opened.
	private static ListView cartOfTwoRiceAndOneSugar(MainActivity main) throws Exception {
		// Rows 0 and 1 of the Grocery page are Basmati Rice and Sugar, and the cart rows follow
		// the same order.
		ListView grocery = page(openCategory(main, 1), 1);
		grocery.getChildAt(0).findViewById(R.id.plusbtn).performClick();
		grocery.getChildAt(0).findViewById(R.id.plusbtn).performClick();
		grocery.getChildAt(1).findViewById(R.id.plusbtn).performClick();
		bar(main, R.id.cartbtn).performClick();
		waitFor(() -> true);
		return list(main);
	}

	@Test
	public void cartListsQuantitiesAndKeepsTotal() throws Exception {
		MainActivity main = launchApp();
		ListView cart = cartOfTwoRiceAndOneSugar(main);
		TextView total = (TextView) main.findViewById(R.id.totalText);
		// Worked total: 2 × 110.00 for the rice plus one Sugar gives 265.00, so Sugar costs 45.00.
		assertEquals("Total Amount 265.00", total.getText().toString());
		assertEquals("2", text(cart.getChildAt(0), R.id.product_quantity));
		// A third rice gives 3 × 110.00 + 45.00 = 375.00.
		cart.getChildAt(0).findViewById(R.id.plusbtn).performClick();
		assertEquals("3", text(cart.getChildAt(0), R.id.product_quantity));
		assertEquals("Total Amount 375.00", total.getText().toString());
		// Deleting the Sugar row leaves 3 × 110.00 = 330.00, and the badge drops to 1 product.
		cart.getChildAt(1).findViewById(R.id.productdelete).performClick();
		assertEquals("Total Amount 330.00", total.getText().toString());
		assertEquals("1", ((TextView) badge(main)).getText().toString());
		// The delete changed the adapter, so the rows are laid out again before row 0 is taken.
		shadowOf(cart).populateItems();
		cart.getChildAt(0).findViewById(R.id.productdelete).performClick();
		// Once the last row is deleted, the no-cart layout shows and checkout and the badge are
		// hidden. The shop button then leads back to the category list.
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_cart_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.checkout_layout).getVisibility());
		assertEquals(View.GONE, badge(main).getVisibility());
		main.findViewById(R.id.shopbtn).performClick();
		waitFor(() -> true);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryListFragment);
	}

	// Rows after a deleted one keep their own quantities, on screen and under plus.
	@Test
	public void deletingACartRowKeepsTheQuantitiesOfTheRowsAfterIt() throws Exception {
		MainActivity main = launchApp();
		ListView cart = cartOfTwoRiceAndOneSugar(main);
		// Rice goes to 3 and is then deleted, so Sugar moves up to row 0. It must still show its
		// own 1, not the 3 of the row it replaced.
		cart.getChildAt(0).findViewById(R.id.plusbtn).performClick();
		cart.getChildAt(0).findViewById(R.id.productdelete).performClick();
		shadowOf(cart).populateItems();
		assertEquals("Sugar", text(cart.getChildAt(0), R.id.product_name));
		assertEquals("1", text(cart.getChildAt(0), R.id.product_quantity));
		// Plus on the moved row acts on Sugar. It reaches 2 on screen and in the only cart table
		// row, and the total becomes 2 × 45.00 = 90.00.
		cart.getChildAt(0).findViewById(R.id.plusbtn).performClick();
		assertEquals("2", text(cart.getChildAt(0), R.id.product_quantity));
		DatabaseHelper db = new DatabaseHelper(main);
		db.open();
		assertEquals("2", db.getProductIDQuantity().get(0).get("PRODUCT_QUANTITY"));
		assertEquals("Total Amount 90.00", ((TextView) main.findViewById(R.id.totalText)).getText().toString());
	}

	@Test
	public void minusToZeroInCartShowsEmptyMessageAndZeroTotal() throws Exception {
		MainActivity main = launchApp();
		page(openCategory(main, 1), 1).getChildAt(0).findViewById(R.id.plusbtn).performClick();
		bar(main, R.id.cartbtn).performClick();
		waitFor(() -> true);
		// One rice is in the cart, and minus takes it to 0, which empties the cart from inside the
		// cart list.
		list(main).getChildAt(0).findViewById(R.id.minusbtn).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cart_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.checkout_layout).getVisibility());
		// A zero total is formatted as ".00", with no digit before the point.
		assertEquals("Total Amount .00", ((TextView) main.findViewById(R.id.totalText)).getText().toString());
	}

	@Test
	public void sectionListShowsItemsUnderTheirHeader() throws Exception {
		MainActivity main = launchApp();
		// The section fragment is put into the main frame directly, and list(main) then finds its
		// list.
		main.getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, new ProductCartListSectionFragment()).commit();
		waitFor(() -> true);
		ListView list = list(main);
		assertEquals(3, list.getCount());
		// Row 0 is a bare TextView header and reports itself disabled, unlike the items under it.
		assertEquals("Natural", ((TextView) list.getChildAt(0)).getText().toString());
		assertFalse(list.getAdapter().isEnabled(0));
		assertEquals("Leaf", text(list.getChildAt(1), R.id.product_name));
		assertEquals("One Rose", text(list.getChildAt(2), R.id.product_name));
	}
}
