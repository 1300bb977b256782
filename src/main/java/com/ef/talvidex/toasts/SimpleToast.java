/*
 * Builds every toast from the same custom TextView, so the three kinds differ only in background
 * colour. Each call makes a new view and a new Toast and shows it for the short duration.
 */
package com.ef.talvidex.toasts;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages to the user, coloured by kind: ok (green), info (orange), error (red).
 */
public class SimpleToast {

	public static void ok(Context context, String message) {
		show(context, message, "#2E7D32");
	}

	public static void info(Context context, String message) {
		show(context, message, "#EF6C00");
	}

	public static void error(Context context, String message) {
		show(context, message, "#C62828");
	}

	private static void show(Context context, String message, String color) {
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.parseColor(color));
		// Padding is in raw pixels, so the toast looks smaller on denser screens.
		text.setPadding(24, 16, 24, 16);
		Toast toast = new Toast(context);
		toast.setView(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		// The toast is centred across the screen and raised 80 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		toast.show();
	}
}
