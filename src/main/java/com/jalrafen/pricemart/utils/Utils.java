/*
 * Ten color resource ids, with red3 at both 0 and 1; an index outside 0–9 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.jalrafen.pricemart.utils;

import com.jalrafen.pricemart.R;

public class Utils {

	public static int[] colors = new int[] {
			R.color.red3, R.color.red3, 
			R.color.greyBlue, R.color.yellow,
			R.color.orange, R.color.light_biege,
			R.color.Slight_Vyellow_green, R.color.green3,
			R.color.Slight_Vorange, R.color.red
	};
}
