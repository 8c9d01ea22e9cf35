/*
 * launch finds the launcher activity through the package manager, builds it with Robolectric and
 * runs it to the visible state; start then prints the window flags, the content view's fields and
 * the news popup's drawables. launch is reused by the other tests to start the game.
 */
package syronor.wws.magus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: launches the activity that the manifest names as the
 * launcher and prints what shows. Run it with: mvn -B -ntp test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/** Launches the manifest's launcher activity as the host does: created, started, resumed, visible. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static ActivityController<wwsStartA> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// A manifest with no launcher gives null here and fails on the next line.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class name from the manifest is loaded by reflection; the raw casts let the
		// controller be typed as wwsStartA.
		Class<? extends Activity> launcher = (Class) Class.forName(intent.getComponent().getClassName());
		return (ActivityController) Robolectric.buildActivity(launcher, intent).setup();
	}

	/** The news popup's views: the close control, then the banner. */
	static ImageView[] popupViews(Dialog popup) {
		// Under the dialog's content frame the first child is the layout that syronorAdvPop
		// builds.
		ViewGroup layout = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		return new ImageView[] {(ImageView) layout.getChildAt(0), (ImageView) layout.getChildAt(1)};
	}

	static String resourceName(ImageView view) {
		// Maps the drawable back to the resource id it was made from, then to its entry name.
		return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void start() throws Exception {
		wwsStartA activity = launch().get();
		// Expects wwsMainA as the content view; another view would throw ClassCastException.
		wwsMainA content = (wwsMainA) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		boolean fullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		System.out.println(activity.getClass().getName() + ": full screen " + fullScreen + ", title bar " + (activity.getActionBar() != null));
		System.out.println("content view: " + content.getClass().getName() + ", DPI " + content.DPI + ", KDDI " + content.KDDI
				+ ", language " + content.lang);
		// The latest dialog is taken as the popup, so nothing may show a dialog after it during
		// launch.
		Dialog popup = ShadowDialog.getLatestDialog();
		ImageView[] views = popupViews(popup);
		System.out.println("news popup: showing " + popup.isShowing() + ", banner " + resourceName(views[1])
				+ ", close control " + resourceName(views[0]));
	}
}
