package us.QualaVex.pathfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app. Rating or declining sets "rating" to false in the preferences
 * Activity1 reads, which stops the prompt for good; "Later" changes nothing.
 */
public class MyRatingRequest {

	public void showDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
			.setTitle("Rate Path finder")
			.setMessage("If you enjoy Path finder, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					stop(activity);
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				}
			})
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					stop(activity);
				}
			})
			.setNeutralButton("Later", null)
			.show();
	}

	private void stop(Activity activity) {
		activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
			.edit().putBoolean("rating", false).commit();
	}
}
