/*
 * Vibrates the device for a duration given as text. Init must run before Vibrate, because Vibrate
 * reaches the vibrator service through the Activity that Init stores.
 */
package com.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class ShakePhone 
{
	private static Activity m_BindAct = null;
	/*
	* 外部引用初始化
	* */
	public static void Init(Activity m_BindActivity){
		m_BindAct = m_BindActivity;
	}

	/**
	 * info must parse as a long count of milliseconds, so "200" vibrates for 200 ms; non-numeric
	 * text throws NumberFormatException before any vibration.
	 */
	public static void Vibrate(String info){
		//震动逻辑
		long milliseconds = Long.parseLong(info);
		Vibrator vibrator = (Vibrator)m_BindAct.getSystemService(Context.VIBRATOR_SERVICE);

		if (vibrator != null)
		{
			// API 26 and above use a one-shot VibrationEffect at default strength; older devices
			// fall back to the plain vibrate(long) call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				// The duration must be positive here.
				vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
			}
			else
			{
				vibrator.vibrate(milliseconds);
			}
		}
	}
}
