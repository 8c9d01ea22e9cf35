/*
 * Picks the game language from the device's first locale, keeps a sound pool and the vibrator
 * service for the pause, resume, vibration and destroy calls, and writes single record values to
 * the SYRONOR preferences file.
 */
package syronor.wws.magus;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import game.syronor.newsview.syronorAdvPop;

/**
 * The game view. The game itself (its screens, sound and data) is not part of this project: this
 * holds the state and the calls that wwsStartA uses.
 */
public class wwsMainA extends View {
	public enum Language {
		JAPANESE,
		ENGLISH,
	}

	public int DPI;
	public int KDDI;
	public int iCurrent_Point;
	public int bFlag_Access;
	public int pause_flg;
	public Language lang;
	public syronorAdvPop adv;

	private final SoundPool sound = new SoundPool.Builder().build();
	private final Vibrator vibrator;

	public wwsMainA(Context context) {
		super(context);
		// Japanese devices get the Japanese game, every other language the English one.
		String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
		// Example: ja gives JAPANESE; fr or en give ENGLISH.
		lang = "ja".equals(language) ? Language.JAPANESE : Language.ENGLISH;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** Keeps one value of the game record. */
	public void saveRecSYRONOR(String key, int value) {
		getContext().getSharedPreferences("SYRONOR", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public void stopSound() {
		// autoPause pauses every active stream, and resumeSound's autoResume resumes them.
		sound.autoPause();
	}

	public void resumeSound() {
		sound.autoResume();
	}

	public void stopV() {
		vibrator.cancel();
	}

	public void onDestroy() {
		// The pool cannot play after release, so this must be the last sound call.
		sound.release();
	}
}
