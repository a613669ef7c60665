/*
 * Fetches campaign data for the device's country and forwards it to the Unity object
 * "~CWarriorActivitysSDK". The request string carries a filter and an optional tag separated by
 * ";". The reply arrives through callbacks that send either a JSON payload or an empty fail
 * message.
 */
package com.sdk.warriorServer;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayerActivity;
import com.talviria.common.WarriorUtil;
import com.talviria.gameServer.activity.WarriorCampaignData;
import com.talviria.gameServer.activity.WarriorGameActivity;
import com.talviria.gameServer.activity.WarriorGameCampaignCallback;

import java.util.List;

public class ActivityBridge 
{
	private static final String TAG = "Warrior ActivityBridge";
	/*
	 * 拉取运营数据
	 * */
	public static void RequestActivitysData(String info){
		// For example, "a;b" gives filter "a" and tag "b", while "a" alone leaves the tag empty;
		// any parts after the second are ignored.
		String[] splitInfo = info.split(";");
		String countryCode = WarriorUtil.GetCountryCode();
		String filterStr = splitInfo[0];
		String tagStr = "";

		if (splitInfo.length > 1){
			tagStr = splitInfo[1];
		}

		WarriorGameActivity.getInstance().requestActivityDataList(countryCode,filterStr,tagStr,new WarriorGameCampaignCallback(){
			@Override
			public void onSuccess(List<WarriorCampaignData> campaigns){
				// An empty list is treated as a failure and sends the same empty fail message as
				// onFailed.
				if (!campaigns.isEmpty()){
					int iCount = 0;
					JSONObject responseJson = new JSONObject();

					for(iCount = 0;iCount<campaigns.size();iCount++){
						WarriorCampaignData campaign = campaigns.get(iCount);
						// Keys are list positions as strings, so three campaigns give keys "0",
						// "1" and "2"; fastjson serializes each campaign object.
						responseJson.put(Integer.toString(iCount),campaign);
					}

					Log.e(TAG, "拉取活动 success:"+responseJson.toJSONString());
					UnityPlayerActivity.CallToUnity("~CWarriorActivitysSDK", "ActivetyDataSuccess", responseJson.toJSONString());
				}else{
					UnityPlayerActivity.CallToUnity("~CWarriorActivitysSDK", "ActivetyDataFail", "");
				}
			}

			@Override
			public void onFailed(String errorMessage){
				Log.e(TAG, "错误:"+ errorMessage);
				UnityPlayerActivity.CallToUnity("~CWarriorActivitysSDK", "ActivetyDataFail", "");
			}
		});
	}
}
