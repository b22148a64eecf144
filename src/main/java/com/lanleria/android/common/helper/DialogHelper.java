/*
 * Builds alert dialogs from string resources. One variant records, per key in a private
 * preferences file, whether the user asked not to see that dialog again.
 */
package com.lanleria.android.common.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.lanleria.faceincard.R;

public class DialogHelper {

	private static final String PREFERENCES = "dialogHelper";

	/**
	 * Sets title and message only; callers add buttons before showing it.
	 */
	public static AlertDialog.Builder createBuilder(Context context, int titleResId, int messageResId) {
		return new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId);
	}

	/**
	 * A plain dialog; text, when not empty, follows the message.
	 */
	public static void showDialog(Context context, String text, int titleResId, int messageResId) {
		// The message and text are joined with nothing between them: a message "Saved to" and a
		// text "/x.jpg" show as "Saved to/x.jpg".
		new AlertDialog.Builder(context).setTitle(titleResId)
				.setMessage(context.getString(messageResId) + text)
				.setPositiveButton(R.string.dialogOk, null).show();
	}

	/**
	 * Shows the dialog unless the user ticked "don't show again" for this key before.
	 */
	public static void showDialogWithShowAgainOption(Context context, final String uniqueKey,
			int titleResId, int messageResId) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// True means the box was ticked on an earlier OK.
		if (preferences.getBoolean(uniqueKey, false)) {
			return;
		}
		final CheckBox dontShowAgain = new CheckBox(context);
		dontShowAgain.setText(R.string.dontShowAgainTitle);
		createBuilder(context, titleResId, messageResId).setView(dontShowAgain)
				.setPositiveButton(R.string.dialogOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only OK writes, and it stores the box's current state, so OK with the
						// box clear keeps the dialog coming; leaving with back writes nothing.
						preferences.edit().putBoolean(uniqueKey, dontShowAgain.isChecked()).commit();
					}
				}).show();
	}
}
