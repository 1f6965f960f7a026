package com.jalrafen.pricemart.customfont;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

	// Sets the font at the asset path on a TextView, or on every TextView inside a ViewGroup
	public static void applyFont(Context context, View view, String fontPath) {
		applyTypeface(view, Typeface.createFromAsset(context.getAssets(), fontPath));
	}

	private static void applyTypeface(View view, Typeface typeface) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyTypeface(group.getChildAt(i), typeface);
			}
		}
	}
}
