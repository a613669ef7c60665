/*
 * Wraps the game-server save-data calls (upload, fetch, delete and a diamond change) and turns
 * each callback into a call on the Unity object "~CWarriorServerSDK", using a success or fail
 * method name. Failure reasons never reach Unity; only delete and the diamond change log them. The
 * diamond change sends nothing to Unity at all and only logs its outcome.
 */
package com.sdk.warriorServer;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.talviria.gameServer.gameData.WarriorGameServerData;
import com.talviria.gameServer.gameData.WarriorGameServerDataDeleteCallback;
import com.talviria.gameServer.gameData.WarriorGameServerDataRequestCallback;
import com.talviria.gameServer.gameData.WarriorGameServerDataUploadCallback;
import com.talviria.gameServer.gameData.WarriorGameServerModifyDiamondCallback;

public class GameDataBridge
{
	private static String TAG = "GameDataBridge";
	/*
	 * 上传游戏数据
	 * */
	public static void UploadData(String gameData){
		WarriorGameServerData.getInstance().uploadGameData(gameData,new WarriorGameServerDataUploadCallback(){
			@Override
			public void onSuccess(){
				UnityPlayerActivity.CallToUnity("~CWarriorServerSDK", "UploadDataSuccess", "");
			}

			@Override
			public void onFailed(String failure){
				UnityPlayerActivity.CallToUnity("~CWarriorServerSDK", "UploadDataFail", "");
			}
		});
	}

	/*
	 * 拉取游戏数据
	 * */
	public static void RequestData(){
		WarriorGameServerData.getInstance().requestGameData(new WarriorGameServerDataRequestCallback(){
			@Override
			public void onSuccess(String jsonData){
				// The fetched JSON text is passed to Unity unchanged.
				UnityPlayerActivity.CallToUnity("~CWarriorServerSDK", "GameDataSuccess", jsonData);
			}

			@Override
			public void onFailed(String failure){
				UnityPlayerActivity.CallToUnity("~CWarriorServerSDK", "GameDataFail", "");
			}
		});
	}

	/*
	 * 删除游戏数据
	 * */
	public static void DeleteData(){
		Log.e(TAG, "DeleteData : ");
		// Unlike the other calls, delete is given the current Unity activity instance.
		WarriorGameServerData.getInstance().deleteGameData(UnityPlayerActivity.inst,new WarriorGameServerDataDeleteCallback(){
			@Override
			public void onSuccess(){
				Log.e(TAG, "delete onSuccess : ");
				UnityPlayerActivity.CallToUnity("~CWarriorServerSDK", "DeleteDataSuccess", "");
			}

			@Override
			public void onFailed(String failure){
				Log.e(TAG, "Reason : "+failure);
				UnityPlayerActivity.CallToUnity("~CWarriorServerSDK", "DeleteDataFail", "");
			}
		});
	}

	/*
	 * 钻石接口
	 * */
	public static void ModifyDiamondData(String modifyDiamondValue){
		// The value must parse as an int, so "-50" becomes -50; other text throws
		// NumberFormatException before any request is made.
		WarriorGameServerData.getInstance().modifyDiamondData(Integer.parseInt(modifyDiamondValue),new WarriorGameServerModifyDiamondCallback(){
			@Override
			public void onSuccess(){
				Log.e(TAG, "ModifyDiamondData : 钻石接口成功回调");
			}

			@Override
			public void onFailed(String failedMessage){
				Log.e(TAG, "ModifyDiamondData : 钻石接口失败回调。"+failedMessage);
			}
		});
	}
}
