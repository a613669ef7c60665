/*
 * Shows the consent privacy options on the UI thread of the Activity stored by Init, but only when
 * the consent singleton reports its privacy settings button as enabled.
 */
package com.sdk.tools;

import android.app.Activity;

import com.talviria.googleUMP.WarriorGoogleUMP;

public class WarriorTools 
{
	private static Activity m_BindAct = null;
	/*
	* 外部引用初始化
	* */
	public static void Init(Activity m_BindActivity){
		m_BindAct = m_BindActivity;
	}

	/*
	* 展示隐私设置
	* */
	public static void ShowPrivacyOption(){
		if (WarriorGoogleUMP.getInstance().isPrivacySettingsButtonEnabled()){
			// Init must have run first, since the stored Activity posts this work.
			m_BindAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WarriorGoogleUMP.getInstance().showPrivacyOption();
				}
			});
		}
	}
}
