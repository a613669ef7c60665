/*
 * Requests the gift pack list for a user balance, a config name and the device country. It then
 * rebuilds each pack as a JSON object with the fields Unity reads, keyed by pack id, and sends the
 * whole object to the Unity object "~CGiftPackSDK". Failure sends an empty "Fail" message.
 */
package com.sdk.warriorServer;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayerActivity;
import com.talviria.common.WarriorUtil;
import com.talviria.refinedOperation.giftPack.WarriorGiftPackCallback;
import com.talviria.refinedOperation.giftPack.WarriorGiftPackData;
import com.talviria.refinedOperation.giftPack.WarriorOperationGiftPack;

import java.util.List;

public class GiftPackBridge
{
	private static final String TAG = "Warrior ActivityBridge";
	/*
	 * 拉取礼包活动数据
	 * */
	public static void RequestGiftPackCfg(String channelName){
		Log.e(TAG, channelName);

		// The input is expected as "balance_config", so "300_shop" gives balance "300" and config
		// "shop". A config name containing "_" is cut short, and input without "_" throws
		// ArrayIndexOutOfBoundsException at splitInfo[1].
		String[] splitInfo = channelName.split("_");
		String strUserBalance = splitInfo[0];
		String strGiftCfgName = splitInfo[1];
		String strUserCountry = WarriorUtil.GetCountryCode();

		WarriorOperationGiftPack.getInstance().GetGiftPackList(strUserBalance,strUserCountry,strGiftCfgName, new WarriorGiftPackCallback() {

			@Override
			public void onSuccess(List<WarriorGiftPackData> giftpackDataList){
				Log.e(TAG, giftpackDataList.toString());
				JSONObject clientData = new JSONObject();
				int giftpackCount = 0;

				for (giftpackCount = 0; giftpackCount < giftpackDataList.size(); giftpackCount++)
				{
					WarriorGiftPackData giftpackData = giftpackDataList.get(giftpackCount);
					JSONObject subData = new JSONObject();

					subData.put("instanceId", giftpackData.getId());
					// The SKU must be numeric text, because it is sent as a number; other text
					// throws NumberFormatException inside the callback.
					subData.put("storeId", Long.parseLong(giftpackData.getSku()));
					subData.put("type", giftpackData.getGiftType());
					subData.put("buyNum", giftpackData.getBuyNum());
					subData.put("award", giftpackData.getItems());
					subData.put("startTime", giftpackData.getStartTime());
					subData.put("endTime", giftpackData.getEndTime());
					subData.put("discountRate", giftpackData.getDiscountRate());
					subData.put("localized", giftpackData.getLocalized());
					subData.put("subGifts", giftpackData.getSubGifts());

					// Packs sharing an id share a key, so a later pack overwrites an earlier one.
					clientData.put(Long.toString(giftpackData.getId()), subData);
				}

				// An empty list still reports Success, with the payload "{}".
				UnityPlayerActivity.CallToUnity("~CGiftPackSDK", "Success", clientData.toJSONString());
			}

			@Override
			public void onFailed(int errorCode, String errorMessage){
				// The error code and message are not passed on to Unity.
				UnityPlayerActivity.CallToUnity("~CGiftPackSDK", "Fail", "");
			}

		});
	}
}
