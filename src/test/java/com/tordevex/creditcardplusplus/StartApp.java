/*
 * Launches whichever activity the package's launcher intent names, lays out its window, and prints
 * the screen's text to standard output by walking the view tree depth first. The strip's lines are
 * printed from the activity's describe methods, so the launcher activity must implement
 * Creditcardmgrappview.Transformation or the cast fails.
 */
package com.tordevex.creditcardplusplus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriro.creditcardmgrappview.Creditcardmgrappview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the launcher activity as a home
 * screen would and prints what its screen shows. Not a test: run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private Activity activity;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		// MeasureSpec 0 is UNSPECIFIED, so each view takes the size it wants, and layout then uses
		// that measured size.
		screen.measure(0, 0);
		screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
		print(screen);
	}

	private void print(View view) {
		// Checked first so the strip prints its two lines; a TextView, buttons included, prints
		// its text, and other views that are not groups print nothing.
		if (view instanceof Creditcardmgrappview) {
			Creditcardmgrappview.Transformation strip = (Creditcardmgrappview.Transformation) activity;
			System.out.println(strip.describe_paymoney() + "\n" + strip.describe_creditcardstatus());
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
