/*
 * Submits a redeem code to the game server and forwards the outcome to the Unity object
 * "~CRedeemCodeSDK". Unlike the other bridges, it passes the failure message on to Unity as well
 * as logging it.
 */
package com.sdk.warriorServer;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.talviria.gameServer.redeemCode.WarriorGameServerRedeemCode;
import com.talviria.gameServer.redeemCode.WarriorGameServerRedeemCodeRewardCallback;

public class RedeemCodeBridge
{
	private static final String TAG = "RedeemCodeBridge";
	/*
	 * 礼品兑换
	 * */
	public static void requestRedeemCodeReward(String redeemCode){
		WarriorGameServerRedeemCode.getInstance().useRedeemCode(redeemCode,new WarriorGameServerRedeemCodeRewardCallback(){
			@Override
			public void onSuccess(String result){

				Log.e(TAG, "拉取活动 success:"+result);
				// The server's result text goes to Unity unchanged.
				UnityPlayerActivity.CallToUnity("~CRedeemCodeSDK", "OnRedeemCodeSuccess", result);
			}

			@Override
			public void onFailed(String message){

				Log.e(TAG, "拉取活动 onFailed:"+message);
				UnityPlayerActivity.CallToUnity("~CRedeemCodeSDK", "OnRedeemCodeFailure", message);
			}
		});
	}
}
