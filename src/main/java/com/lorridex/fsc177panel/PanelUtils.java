/*
 * Static helpers for a panel screen, with no shared state between them. scrambleText and
 * unscrambleText apply and undo a position-dependent character substitution, each calling its
 * per-character helper once per character. angleFromCenter and isWithinLimits turn a touch point
 * into a 0–359 degree angle and compare angles across the dial's wrap point. The remaining helpers
 * set digit or letter images, open an app market details page, play a sound, and cancel then
 * reschedule a broadcast alarm after resetting a stored cycle counter.
 */
package com.lorridex.fsc177panel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.lorridex.fsc177panel.trial.R;

import java.util.Calendar;
import java.util.List;

/**
 * Package-private with only static methods, so callers in this package use it without an instance.
 */
class PanelUtils {

	/**
	 * Finds a in scrambleLetters and moves back by the text length plus the position i, wrapping
	 * modulo 68, then returns the character at that index in unscrambledLetters.
	 */
	private static String unscrambleChar(String a, int longitud, int i) {
		String unscrambledString;
		String scrambleLetters = "FGHd1234DM ,QRST789xNIJ56).yzUVXYZabcOPpqEefg-0rsthijkABCKLlmnouv_wW";
		String unscrambledLetters = "abtsc,VxYZ12dOWX45789.3nopqIU6DEFGCklmJuvwPQghij-ryzABRSTKH_0 efLMN)";
		// Characters outside the table pass through unchanged and still use up their position.
		if((scrambleLetters).contains(a)) {
			// shifted goes negative whenever the length plus position exceeds the table index, so
			// the wrap below is needed to keep substring in range.
			int shifted = scrambleLetters.indexOf(a) - longitud - i;
			int indexA = shifted % 68;
			// Wrap negative offsets back into the alphabet range
			if (shifted <= 0) {
				indexA += 68;
			}
			// The final % 68 turns a shifted of exactly 0 (made 68 above) back into 0. For
			// example, -3 gives -3, then 65, then 65, and -100 gives -32, then 36.
			indexA %= 68;
			unscrambledString = unscrambledLetters.substring(indexA, indexA + 1);
		}
		else {
			unscrambledString = a;
		}
		return unscrambledString;
	}

	/**
	 * Null gives null and "" gives "" because the loop never runs. Every character's shift depends
	 * on the whole text's length, so a text must be unscrambled in one piece, not in parts.
	 */
	static String unscrambleText(String textoEncriptado) {
		String desencriptado = null;
		if (textoEncriptado != null) {
			desencriptado = "";
			for (int j = 0; j < textoEncriptado.length(); j++) {
				if (j == 0) {
					desencriptado = unscrambleChar(textoEncriptado.substring(j, j + 1), textoEncriptado.length(), j);
				} else {
					desencriptado += unscrambleChar(textoEncriptado.substring(j, j + 1), textoEncriptado.length(), j);
				}
			}
		}
		return desencriptado;
	}

	/**
	 * Adds the text length plus position i to a's index in unscrambledLetters, modulo 68.
	 * unscrambleChar subtracts the same amount, so the two reverse each other for the same length
	 * and position.
	 */
	private static String scrambleChar(String a, int longitud, int i) {
		String textoesEncriptado;
		String unscrambledLetters = "abtsc,VxYZ12dOWX45789.3nopqIU6DEFGCklmJuvwPQghij-ryzABRSTKH_0 efLMN)";
		String scrambleLetters = "FGHd1234DM ,QRST789xNIJ56).yzUVXYZabcOPpqEefg-0rsthijkABCKLlmnouv_wW";
		if((unscrambledLetters).contains(a)) {
			// For example, index 5 in a 3-character text at position 1 gives (5+3+1)%68 = 9, and
			// unscrambleChar computes 9-3-1 = 5 again.
			int indexA = (unscrambledLetters.indexOf(a)+longitud+i)%68;
			textoesEncriptado = scrambleLetters.substring(indexA, indexA + 1);
		}
		else {
			textoesEncriptado = a;
		}
		return textoesEncriptado;
	}

	/**
	 * Null gives null. Because the shift grows with position, equal characters at different
	 * positions usually come out different.
	 */
	static String scrambleText(String textoDesencriptado) {
		String encriptado = null;
		if (textoDesencriptado != null) {
			encriptado = "";
			for (int j = 0; j < textoDesencriptado.length(); j++) {
				if (j == 0) {
					encriptado = scrambleChar(textoDesencriptado.substring(j, j + 1), textoDesencriptado.length(), j);
				} else {
					encriptado += scrambleChar(textoDesencriptado.substring(j, j + 1), textoDesencriptado.length(), j);
				}
			}
		}
		return encriptado;
	}


	/**
	 * Gives the angle of a touch point around the knob's centre, with negative atan2 results moved
	 * into 0–359.
	 */
	static int angleFromCenter(ImageView knob, double x, double y) {
		// Half the height serves as the centre on both axes.
		int centerHeight = knob.getHeight() / 2; //Find the center
		int adjacent = centerHeight - (int) x, opposite = centerHeight - (int) y;
		// With height 200 the centre is 100. The point (50,100) gives adjacent 50 and opposite 0,
		// so 0°. The point (100,150) gives atan2(-50,0) = -90, returned as 270.
		int angle = (int) Math.toDegrees(Math.atan2(opposite, adjacent));
		// IMPT NOTE: 1st Param of atan is dy (opp) and 2nd is dx (adj)
		return (angle < 0) ? (360 + angle) : angle;
	}
	
	/**
	 * glyphSet picks the glyph set and character the glyph. A character with no match in that set
	 * leaves the current image as it is. glyphSet must not be null.
	 */
	static void setGlyphImage(String character, String glyphSet, ImageView img) {
		// The set checks are separate ifs, and the characters are matched case-sensitively. An
		// unknown set name matches nothing.
		if(glyphSet.equals("dig_bla")){
			if(character.equals("0")){img.setImageResource(R.mipmap.dig_bla_0);}
			if(character.equals("1")){img.setImageResource(R.mipmap.dig_bla_1);}
			if(character.equals("2")){img.setImageResource(R.mipmap.dig_bla_2);}
			if(character.equals("3")){img.setImageResource(R.mipmap.dig_bla_3);}
			if(character.equals("4")){img.setImageResource(R.mipmap.dig_bla_4);}
			if(character.equals("5")){img.setImageResource(R.mipmap.dig_bla_5);}
			if(character.equals("6")){img.setImageResource(R.mipmap.dig_bla_6);}
			if(character.equals("7")){img.setImageResource(R.mipmap.dig_bla_7);}
			if(character.equals("8")){img.setImageResource(R.mipmap.dig_bla_8);}
			if(character.equals("9")){img.setImageResource(R.mipmap.dig_bla_9);}
		}
		if(glyphSet.equals("dig_plat")){
			if(character.equals("0")){img.setImageResource(R.mipmap.dig_plat_0);}
			if(character.equals("1")){img.setImageResource(R.mipmap.dig_plat_1);}
			if(character.equals("2")){img.setImageResource(R.mipmap.dig_plat_2);}
			if(character.equals("3")){img.setImageResource(R.mipmap.dig_plat_3);}
			if(character.equals("4")){img.setImageResource(R.mipmap.dig_plat_4);}
			if(character.equals("5")){img.setImageResource(R.mipmap.dig_plat_5);}
			if(character.equals("6")){img.setImageResource(R.mipmap.dig_plat_6);}
			if(character.equals("7")){img.setImageResource(R.mipmap.dig_plat_7);}
			if(character.equals("8")){img.setImageResource(R.mipmap.dig_plat_8);}
			if(character.equals("9")){img.setImageResource(R.mipmap.dig_plat_9);}
		}
		// dig_ama and dig_red also accept space, "." and "*" besides the digits.
		if(glyphSet.equals("dig_ama")){
			if(character.equals("0")){img.setImageResource(R.mipmap.dig_ama_0);}
			if(character.equals("1")){img.setImageResource(R.mipmap.dig_ama_1);}
			if(character.equals("2")){img.setImageResource(R.mipmap.dig_ama_2);}
			if(character.equals("3")){img.setImageResource(R.mipmap.dig_ama_3);}
			if(character.equals("4")){img.setImageResource(R.mipmap.dig_ama_4);}
			if(character.equals("5")){img.setImageResource(R.mipmap.dig_ama_5);}
			if(character.equals("6")){img.setImageResource(R.mipmap.dig_ama_6);}
			if(character.equals("7")){img.setImageResource(R.mipmap.dig_ama_7);}
			if(character.equals("8")){img.setImageResource(R.mipmap.dig_ama_8);}
			if(character.equals("9")){img.setImageResource(R.mipmap.dig_ama_9);}
			if(character.equals(" ")){img.setImageResource(R.mipmap.dig_ama_off);}
			if(character.equals(".")){img.setImageResource(R.mipmap.dig_ama_pun);}
			if(character.equals("*")){img.setImageResource(R.mipmap.dig_ama_puf);}
		}
		if(glyphSet.equals("dig_red")){
			if(character.equals("0")){img.setImageResource(R.mipmap.dig_red_0);}
			if(character.equals("1")){img.setImageResource(R.mipmap.dig_red_1);}
			if(character.equals("2")){img.setImageResource(R.mipmap.dig_red_2);}
			if(character.equals("3")){img.setImageResource(R.mipmap.dig_red_3);}
			if(character.equals("4")){img.setImageResource(R.mipmap.dig_red_4);}
			if(character.equals("5")){img.setImageResource(R.mipmap.dig_red_5);}
			if(character.equals("6")){img.setImageResource(R.mipmap.dig_red_6);}
			if(character.equals("7")){img.setImageResource(R.mipmap.dig_red_7);}
			if(character.equals("8")){img.setImageResource(R.mipmap.dig_red_8);}
			if(character.equals("9")){img.setImageResource(R.mipmap.dig_red_9);}
			if(character.equals(" ")){img.setImageResource(R.mipmap.dig_red_off);}
			if(character.equals(".")){img.setImageResource(R.mipmap.dig_red_pun);}
			if(character.equals("*")){img.setImageResource(R.mipmap.dig_red_puf);}
		}
		// Only uppercase A, D, G, H, L, N, P, R, S, T, V and space have images here.
		if(glyphSet.equals("abc_bla")){
			if(character.equals("A")){img.setImageResource(R.mipmap.abc_bla_a);}
			if(character.equals("D")){img.setImageResource(R.mipmap.abc_bla_d);}
			if(character.equals("G")){img.setImageResource(R.mipmap.abc_bla_g);}
			if(character.equals("H")){img.setImageResource(R.mipmap.abc_bla_h);}
			if(character.equals("L")){img.setImageResource(R.mipmap.abc_bla_l);}
			if(character.equals("N")){img.setImageResource(R.mipmap.abc_bla_n);}
			if(character.equals("P")){img.setImageResource(R.mipmap.abc_bla_p);}
			if(character.equals("R")){img.setImageResource(R.mipmap.abc_bla_r);}
			if(character.equals("S")){img.setImageResource(R.mipmap.abc_bla_s);}
			if(character.equals("T")){img.setImageResource(R.mipmap.abc_bla_t);}
			if(character.equals("V")){img.setImageResource(R.mipmap.abc_bla_v);}
			if(character.equals(" ")){img.setImageResource(R.mipmap.abc_bla_off);}
		}
		// Besides digits and space, this set maps "+", "-", "/", "." and "*".
		if(glyphSet.equals("dig_blc")){
			if(character.equals("0")){img.setImageResource(R.mipmap.dig_blc_00);}
			if(character.equals("1")){img.setImageResource(R.mipmap.dig_blc_01);}
			if(character.equals("2")){img.setImageResource(R.mipmap.dig_blc_02);}
			if(character.equals("3")){img.setImageResource(R.mipmap.dig_blc_03);}
			if(character.equals("4")){img.setImageResource(R.mipmap.dig_blc_04);}
			if(character.equals("5")){img.setImageResource(R.mipmap.dig_blc_05);}
			if(character.equals("6")){img.setImageResource(R.mipmap.dig_blc_06);}
			if(character.equals("7")){img.setImageResource(R.mipmap.dig_blc_07);}
			if(character.equals("8")){img.setImageResource(R.mipmap.dig_blc_08);}
			if(character.equals("9")){img.setImageResource(R.mipmap.dig_blc_09);}
			if(character.equals(" ")){img.setImageResource(R.mipmap.dig_blc_off);}
			if(character.equals("+")){img.setImageResource(R.mipmap.dig_blc_mas);}
			if(character.equals("-")){img.setImageResource(R.mipmap.dig_blc_men);}
			if(character.equals("/")){img.setImageResource(R.mipmap.dig_blc_mas_off);}
			if(character.equals(".")){img.setImageResource(R.mipmap.dig_blc_pu);}
			if(character.equals("*")){img.setImageResource(R.mipmap.dig_blc_pu_off);}
		}
	}

	/**
	 * Launches the details page only when a resolving activity belongs to the package compared in
	 * the loop. With no such match, nothing happens.
	 */
	static void openInMarket(Context context, String idAppInMarket) {
		final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + idAppInMarket));
		final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(myIntent, 0);
		for (ResolveInfo otherApp: otherApps) {
			if (otherApp.activityInfo.applicationInfo.packageName.equals("com.huawei.appmarket")) {
				final ComponentName otherAppActivity = new ComponentName(otherApp.activityInfo.applicationInfo.packageName,
						otherApp.activityInfo.name);
				// FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				myIntent.setComponent(otherAppActivity);
				context.startActivity(myIntent);
				// Only the first matching activity is started.
				break;
			}
		}
	}

	/**
	 * Each call creates its own player, and the completion listener releases it, so the caller
	 * keeps no reference.
	 */
	static void playSound(Context context, @SuppressWarnings("SameParameterValue") int sound) {
		MediaPlayer player = MediaPlayer.create(context, sound);
		player.start();
		player.setOnCompletionListener(MediaPlayer::release);
	}

	/**
	 * Cancels any pending alarm for ReceiverTrial, resets cycle to '0' in every row of tCycleInfo,
	 * then sets a wake-up alarm four minutes from now.
	 */
	static void resetCycleAndScheduleAlarm(Context context){
		Intent receiverIntent = new Intent(context, ReceiverTrial.class);
		// Same request code and target as the alarm set below, so this matches the earlier alarm
		// to cancel.
		PendingIntent pending = PendingIntent.getBroadcast(context, 7701077, receiverIntent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			am.cancel(pending);
			// Cancelling the PendingIntent itself makes the getBroadcast call below, with flags 0,
			// create a new one instead of returning this cancelled one.
			pending.cancel();
		}
		// The acquire is paired with the release on the next line.
		DatabaseManager.getInstance().acquire().execSQL("UPDATE tCycleInfo SET cycle ='0'");
		DatabaseManager.getInstance().release();
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 7701077, new Intent(context, ReceiverTrial.class), 0);
		long timestampNow = System.currentTimeMillis();
		Calendar alarmTime = Calendar.getInstance();
		alarmTime.setTimeInMillis(timestampNow);
		// 60*4 = 240 seconds.
		alarmTime.add(Calendar.SECOND, 60*4);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		int version = Build.VERSION.SDK_INT;
		// timestampNow now holds the alarm time, not the current time.
		timestampNow = alarmTime.getTimeInMillis();
		if (alarmMgr != null) {
			// Below API 19 set is used, API 19–22 uses setExact, and API 23 and up use
			// setExactAndAllowWhileIdle so the alarm can fire in idle mode.
			if (version < 19) {
				alarmMgr.set(AlarmManager.RTC_WAKEUP, timestampNow, pIntent);
			} else if (19 <= version && version < 23) {
				alarmMgr.setExact(AlarmManager.RTC_WAKEUP, timestampNow, pIntent);
			} else if (version >= 23) {
				alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timestampNow, pIntent);
			}
		}
	}

	/**
	 * Returns whether positionLimit is at or before limit on the dial. For example, position 10
	 * with limit 300 is false, position 300 with limit 20 is true, and position 100 with limit 200
	 * is true.
	 */
	static boolean isWithinLimits(int positionLimit, int limit){
		// Handles the wrap-around between the low (< 90) and high (> 240) ends of the dial
		if (positionLimit < 90 && limit > 240) {
			return false;
		} else if (positionLimit > 240 && limit < 90) {
			return true;
		} else return positionLimit <= limit;
	}

}
