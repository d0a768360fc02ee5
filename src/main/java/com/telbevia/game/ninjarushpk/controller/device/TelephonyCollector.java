/*
 * Reads the phone, SIM and cell-location values from the TelephonyManager into a DeviceInfo as
 * soon as it is constructed. Numbers and flags are turned into strings. The cell location is
 * recorded as "gsm" for a GsmCellLocation, or as "cdma" for any other kind, whose values come from
 * AdsDataHelper.getCdmaCellInfo. If reading fails the result is discarded, and getDeviceInfo tries
 * again on its next call.
 */
package com.telbevia.game.ninjarushpk.controller.device;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取本机电话信息.
 */
public final class TelephonyCollector {

    private Context context;
    private DeviceInfo deviceInfo;

    /**
     * 根据传递的Context获取ApplicationContext.
     * 
     * @param context
     *            上下文
     */
    public TelephonyCollector(Context context) {
        // Keeps the application context rather than the given one, since this object holds it for
        // its whole life.
        this.context = context.getApplicationContext();
        collect();
    }

    /**
     * 获取电话信息.
     */
    private void collect() {
        try {
            // Created before the service lookup, so when no TelephonyManager is available an empty
            // DeviceInfo is kept rather than null.
            deviceInfo = new DeviceInfo();
            Object object = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == object || !(object instanceof TelephonyManager)) {
                return;
            }
            TelephonyManager manger = (TelephonyManager) object;
            deviceInfo.deviceId = manger.getDeviceId();
            deviceInfo.networkCountryIso = manger.getNetworkCountryIso();
            deviceInfo.networkOperator = manger.getNetworkOperator();
            // Ints and booleans become text, e.g. a network type of 3 gives "3" and roaming gives
            // "true" or "false".
            deviceInfo.networkType = manger.getNetworkType() + "";
            deviceInfo.simCountryIso = manger.getSimCountryIso();
            deviceInfo.simOperator = manger.getSimOperator();
            deviceInfo.simSerialNumber = manger.getSimSerialNumber();
            deviceInfo.simState = manger.getSimState() + "";
            deviceInfo.subscriberId = manger.getSubscriberId();
            deviceInfo.isNetworkRoaming = manger.isNetworkRoaming() + "";
            Object cellLocationObject = manger.getCellLocation();
            Map<String, String> cellLocationMap = null;
            if (cellLocationObject != null && cellLocationObject instanceof GsmCellLocation) {
                deviceInfo.cellType = "gsm";
                GsmCellLocation cellLocation = (GsmCellLocation) cellLocationObject;
                int cid = cellLocation.getCid();
                int lac = cellLocation.getLac();
                cellLocationMap = new HashMap<String, String>();
                cellLocationMap.put("cid", cid + "");
                cellLocationMap.put("lac", lac + "");
                deviceInfo.cid = cellLocationMap.get("cid");
                deviceInfo.lac = cellLocationMap.get("lac");
            } else if (cellLocationObject != null) {
                deviceInfo.cellType = "cdma";
                cellLocationMap = AdsDataHelper.getCdmaCellInfo((CellLocation) cellLocationObject);
                deviceInfo.baseStationId = cellLocationMap.get("baseStationId");
                deviceInfo.baseStationLatitude = cellLocationMap.get("baseStationLatitude");
                deviceInfo.baseStationLongitude = cellLocationMap.get("baseStationLongitude");
                deviceInfo.networkId = cellLocationMap.get("networkId");
                deviceInfo.systemId = cellLocationMap.get("systemId");
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "LocationManager err:" + e);
            deviceInfo = null;
        }
    }

    /**
     * 取得电话信息.
     * 
     * @return 电话信息
     */
    public final DeviceInfo getDeviceInfo() {
        // A failed or released collection is retried here. After release the context is null, so
        // collect fails inside its try block and this returns null.
        if (deviceInfo == null) {
            collect();
        }
        return deviceInfo;
    }

    /**
     * 释放引用.
     */
    public final void release() {
        context = null;
        deviceInfo = null;
    }
}
