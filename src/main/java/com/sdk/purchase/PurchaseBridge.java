/*
 * Passes purchase requests from Unity to two payment bridges and to WarriorPayment, and reports
 * each result to Unity through UnityPlayerActivity.CallToUnity. Unity packs the arguments into one
 * string split on ";" or ","; each method picks fields by index and hands them to the SDK with an
 * anonymous callback that builds the reply. InitSDK must run first, since it stores the Activity
 * and initializes both bridges and the payment channel list. payCurParam is the one piece of state
 * shared between a call and its callback.
 */
package com.sdk.purchase;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.ProductDetails;
import com.unity3d.player.UnityPlayerActivity;
import com.talviria.aghanim.purchase.bridge.AghanimCostItemCallback;
import com.talviria.aghanim.purchase.bridge.AghanimDynamicParamCallback;
import com.talviria.aghanim.purchase.bridge.AghanimItemData;
import com.talviria.aghanim.purchase.bridge.AghanimItemListCallback;
import com.talviria.aghanim.purchase.bridge.AghanimPayCallback;
import com.talviria.aghanim.purchase.bridge.WarriorAghanimPayBridge;
import com.talviria.paychannel.WarriorPayGetProductListCallback;
import com.talviria.payment.WarriorCostOrderCallback;
import com.talviria.payment.WarriorPayment;
import com.talviria.payment.WarriorPaymentChannelEnum;
import com.talviria.payment.WarriorReplenishOrderCallback;
import com.talviria.purchase.bridge.WarriorPayBridge;
import com.talviria.purchase.bridge.WarriorPayBridgeCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseBridge {
    private static final String TAG = "Warrior PurchaseBridge";
    private static Activity m_BindAct;
    public static void InitSDK(Activity bindAct){
        m_BindAct = bindAct;
        WarriorPayBridge.getInstance().init(m_BindAct);
        WarriorAghanimPayBridge.getInstance().init(m_BindAct);

        // WarriorPayment is set up with a single Google channel; the boolean is passed through as
        // it stands.
        List<WarriorPaymentChannelEnum> paymentChannels = new ArrayList<>();
        paymentChannels.add(WarriorPaymentChannelEnum.Google);
        WarriorPayment.getInstance().init(paymentChannels,false);
    }
    public static void PullPurchaseProducts(String pullParam){
        List<String> list = new ArrayList<>();
        // Product ids arrive comma-separated, e.g. "a,b" becomes the list [a, b].
        String[] params = pullParam.split(",");
        for (int i = 0; i < params.length; i++) {
            list.add(params[i]);
        }
        Log.e(TAG , "拉去");
        WarriorPayBridge.getInstance().pullProductInfoList(list, new WarriorPayGetProductListCallback() {
            @Override
            public void onSuccess(List<ProductDetails> productDetails) {
                JSONObject productListJsonObject = new JSONObject();
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                for (int i = 0; i < productDetails.size(); i++) {
                    ProductDetails product = productDetails.get(i);
                    // Billing prices come in micros (millionths of the currency unit), so dividing
                    // by 1,000,000 gives the amount shown to players.
                    long price = product.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    String currencyCode = product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                    // Formatting with "0.##" keeps at most two decimals before parsing back, e.g.
                    // 1234567 micros gives 1.234567, then "1.23", then 1.23.
                    float value = Float.parseFloat(decimalFormat.format(price/1000000f));
                    JSONObject productJsonObject = new JSONObject();
                    // Whole amounts are stored as int so the JSON shows 5 rather than 5.0; 5000000
                    // micros gives 5.0, which equals (int)5 and is written as 5, while 1.99 stays
                    // a float.
                    if(value == (int)value){
                        productJsonObject.put("price",(int)value);
                    }
                    else{
                        productJsonObject.put("price",value);
                    }
                    productJsonObject.put("currencyCode",currencyCode);
                    // The reply is keyed by product id, e.g.
                    // {"a":{"price":1.99,"currencyCode":"USD"}}.
                    productListJsonObject.put(product.getProductId(),productJsonObject);
                }
                Log.e(TAG , "拉取商品success:"+productListJsonObject.toJSONString());
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "ReceiveProductList", productListJsonObject.toJSONString());
            }

            @Override
            public void onFailed(String message) {
                // A failure is only logged, and Unity receives no message.
                Log.e(TAG , "拉去商品 失败： " + message);
            }
        });
    }

    /**
     * Holds the raw argument of the latest Pay call so the success callback can recover the
     * product id.
     */
    private static String payCurParam = "";
    public static void Pay(String param){
        payCurParam = param;
        // Fields are ";"-separated: 0 is the product id, 1 the price, 3 the country and 4 the
        // currency code, the last two optional; "p1;0.99" gives an empty country and currency.
        String[] array = param.split(";");
        String pid = array[0];
        double price = Double.parseDouble(array[1]); // 价格
        // 国家码、货币信息
        String country = array.length >= 4 ? array[3] : "";
        String currencyCode = array.length >= 5 ? array[4] : "";

        Log.e(TAG , "开始支付流程 : " + pid);

        WarriorPayBridge.getInstance().pay(pid,price,"USD",country, currencyCode,new WarriorPayBridgeCallback() {
            @Override
            public void onSuccess(String message) {
                // The id is read from payCurParam when the callback runs, so it is the one from
                // the most recent Pay call at that moment.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "PaySuccess", payCurParam.split(";")[0]);
            }

            @Override
            public void onFailed(int from, String message) {
                Log.e(TAG , "支付失败 : " + from);
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "PayFail", "");
            }

            @Override
            public void onQueryOrder() {
                // 需要漏单补发
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "Restore", "");
            }

            @Override
            public void onCancel() {
                Log.e(TAG , "支付取消 : ");
                // Cancel sends the same PayFail message as a failure, so Unity cannot tell the two
                // apart.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "PayFail", "");
            }
        });
    }

    public static void AghanimDsPay(String param){
        Log.e(TAG , "Aghanim直结支付");
        // Six ";"-separated fields are read by index: channel, product id, price, item instance
        // id, sku and item price; a seventh field is optional.
        String[] array = param.split(";");
        String aghanimPayChannel = array[0];
        String pid = array[1];
        String price = array[2];
        String itemInstanceId = array[3];
        String itemSku = array[4];
        String itemPrice = array[5];

        // The item fields are joined again for the bridge, e.g. "i1;s1;9.99", or "i1;s1;9.99;x"
        // when a seventh field "x" is present.
        String itemData = itemInstanceId + ";" + itemSku + ";" + itemPrice;
        if(array.length >= 7){
            itemData = itemData+";"+array[6];
        }
        WarriorAghanimPayBridge.getInstance().pay(aghanimPayChannel,pid,price,itemInstanceId,itemData, new AghanimPayCallback() {

            @Override
            public void onSuccess() {
                Log.e(TAG , "Aghanim直结支付成功");
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "AghanimDsPaySuccess", "");
            }

            @Override
            public void onFailed(String message) {
                Log.e(TAG , "Aghanim直结支付失败 "+ message);
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "AghanimDsPayFail", "");
            }
        });
    }
    public static void CostAghanimItem(String param){
        Log.e(TAG , "Aghanim消耗奖励item");
        // Expects five ";"-separated fields in the order instance id, sku, order id, extra, price.
        String[] array = param.split(";");

        String instanceId = array[0];
        String itemSku = array[1];
        String itemOrderId = array[2];
        String itemExtra = array[3];
        String itemPrice = array[4];

        WarriorAghanimPayBridge.getInstance().costItem(instanceId,itemSku,itemOrderId,itemExtra,itemPrice, new AghanimCostItemCallback() {

            @Override
            public void onSuccess(long costTime) {
                Log.e(TAG , "Aghanim奖励消耗成功");
                // costTime is not forwarded; Unity gets an empty payload.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "AghanimCostItemSuccess", "");
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e(TAG , "Aghanim奖励消耗失败 "+code +" "+ message);
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "AghanimCostItemFail", "");
            }
        });
    }
    public static void RequestAghanimItem(){
        Log.e(TAG , "获取Aghanim奖励列表");
        WarriorAghanimPayBridge.getInstance().getItemList(new AghanimItemListCallback() {
            @Override
            public void onSuccess(String userId, List<AghanimItemData> invalidItemList, List<AghanimItemData> validItemList) {
                Log.e(TAG , "获取Aghanim奖励列表成功");

                JSONObject jsonCallback = new JSONObject();
                List<Map<String, String>> itemList = new ArrayList<>();
                // Each item's five fields are copied into a map under fixed key names, with
                // "instanceId" taken from the item's code field.
                for (AghanimItemData dataItem : invalidItemList)
                {
                    String instanceId = dataItem.code;
                    String itemSku = dataItem.sku;
                    String itemPrice = dataItem.usdPrice;
                    String itemOrderId = dataItem.orderId;
                    String itemExtra = dataItem.extra;
                    Map<String, String> itemInfo = new HashMap<>();
                    itemInfo.put("instanceId",instanceId);
                    itemInfo.put("itemSkuId",itemSku);
                    itemInfo.put("itemPrice",itemPrice);
                    itemInfo.put("itemOrderId",itemOrderId);
                    itemInfo.put("itemExtra",itemExtra);
                    itemList.add(itemInfo);
                }
                // The reply looks like {"itemList":[{"instanceId":...,"itemSkuId":...}]}, and an
                // empty list gives {"itemList":[]}.
                jsonCallback.put("itemList",itemList);
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "ReceiveAghanimItemSuccess", jsonCallback.toJSONString());
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e(TAG , "获取Aghanim奖励列表失败 "+code +" "+ message);
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "ReceiveAghanimItemFail", "");
            }
        });
    }

    public static void RequestAghanimDynamicParameter(){
        Log.e(TAG , "获取Aghanim支付条件信息");
        WarriorAghanimPayBridge.getInstance().getDynamicParameter(new AghanimDynamicParamCallback() {
            @Override
            public void onSuccess(JSONObject jsonParam)
            {
                Log.e(TAG , "获取Aghanim支付条件信息成功");
                // The SDK's JSON object is forwarded unchanged as a string.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "ReceiveAghanimDynamicParameter", jsonParam.toJSONString());
            }

            @Override
            public void onFailed(String reason)
            {
                // On failure Unity receives no message; the reason goes only to the log.
                Log.e(TAG , "获取Aghanim支付条件信息失败 "+reason);
            }
        });
    }

    public static void GetUnconsumeOrderList(){
        WarriorPayment.getInstance().getUnconsumeOrderList(new WarriorReplenishOrderCallback() {

            @Override
            public void onSuccess(List<Map<String, String>> list) {
                // The whole list of order maps is serialized into one JSON array string.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "requestSupplementDataSuccess", JSON.toJSONString(list));
            }

            @Override
            public void onFailed(String errMsg) {
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "requestSupplementDataFail", "");
            }
        });
    }
    public static void CostOrder(String param){
        // Fields are ","-separated: order id, product id and optional custom info, e.g. "o1,p1"
        // sends "" as custom info.
        String[] array = param.split(",");
        String orderId = array[0];
        String orderPid = array[1];
        String customInfo = array.length >= 3 ? array[2] : "";
        WarriorPayment.getInstance().replenishOrder(orderId, orderPid,customInfo,  new WarriorCostOrderCallback(){

            @Override
            public void onSuccess(String orderId) {
                // Reports the order id that the SDK passes back, which shadows the one parsed from
                // param.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "costOrderSuccess", orderId);
            }

            @Override
            public void onFailed(String errMsg) {
                Log.e(TAG , "消耗订单失败 onFailed: " + errMsg);
                // Unlike most failure paths in this class, the error message itself is forwarded
                // to Unity.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK", "costOrderFail", errMsg);
            }
        });
    }
}
