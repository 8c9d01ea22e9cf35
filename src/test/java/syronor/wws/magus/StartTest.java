/*
 * Robolectric tests that start wwsStartA through Launch.launch() and check it only from outside.
 * They cover the window flags and game-view fields after start, the news popup's banner for each
 * locale, pause and resume of the game view and the vibrator, the preference dialog's three
 * buttons and the intents they start, and the save, toast and billing-point calls. Each test
 * launches its own activity. The gameView helper reaches the wwsMainA that fills the content view.
 */
package syronor.wws.magus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import game.kemco.billing.SyronorBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Takes the first child of the content frame and casts it. The cast throws ClassCastException
	 * unless the activity puts its wwsMainA first in the content view.
	 */
	private static wwsMainA gameView(wwsStartA activity) {
		return (wwsMainA) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsTheGameViewFullScreenAndTheNewsPopupInTheDeviceLanguage() throws Exception {
		// Both densities are set before launching, so the activity starts on a display that
		// already reports them when DPI is checked against 401.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setXdpi(400f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setYdpi(403f);
		wwsStartA activity = Launch.launch().get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNull(activity.getActionBar());
		assertEquals(401, gameView(activity).DPI);
		assertEquals(1, gameView(activity).KDDI);

		Dialog popup = ShadowDialog.getLatestDialog();
		ImageView[] views = Launch.popupViews(popup);
		assertEquals("kemcobanner_en", Launch.resourceName(views[1]));
		views[0].performClick();
		assertFalse(popup.isShowing());

		// New qualifiers apply only to activities launched afterwards, so a second launch is
		// needed to see the Japanese banner. getLatestDialog then returns that launch's popup.
		RuntimeEnvironment.setQualifiers("ja");
		Launch.launch();
		assertEquals("kemcobanner", Launch.resourceName(Launch.popupViews(ShadowDialog.getLatestDialog())[1]));
	}

	@Test
	public void pauseStopsSoundAndVibrationAndFocusResumesThem() throws Exception {
		ActivityController<wwsStartA> controller = Launch.launch();
		wwsStartA activity = controller.get();
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		// The 60-second vibration is still running at pause, so the check below proves that
		// pausing cancelled it rather than that it ran out.
		vibrator.vibrate(60000);

		controller.pause();
		assertEquals(1, gameView(activity).pause_flg);
		assertFalse(shadowOf(vibrator).isVibrating());
		controller.stop();
		controller.restart().resume().windowFocusChanged(true);
		assertEquals(0, gameView(activity).pause_flg);

		controller.pause().stop().destroy();
		// ShadowProcess records the kill instead of ending the test JVM. This checks that
		// destroying the activity asks to kill its own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void preferenceDialogOpensThePublisherSiteAndTheInquiryMail() throws Exception {
		wwsStartA activity = Launch.launch().get();
		activity.showDialog(1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks reach their listener through a posted message, so the looper
		// is idled before the started activity is read.
		shadowOf(getMainLooper()).idle();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.publisher.example/", web.getDataString());

		// showDialog reuses the dialog it created for the same id, so dialog still refers to the
		// instance now on screen.
		activity.showDialog(1);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(activity.getString(game.kemco.activation.R.string.ka_mailtitle), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.showDialog(1);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void gameCallsSaveToastAndBillingPoint() throws Exception {
		wwsStartA activity = Launch.launch().get();
		activity.save("kemcoit00580000");
		// A fresh activity reads dl_res back, so the saved code must outlive the activity that
		// saved it.
		assertEquals("kemcoit00580000", Launch.launch().get().dl_res);

		activity.Toast_messegDraw("x");
		assertEquals("x", ShadowToast.getTextOfLatestToast());

		SyronorBilling.appendPoint(42, activity);
		assertEquals(42, activity.getBillingPoint());
	}
}
