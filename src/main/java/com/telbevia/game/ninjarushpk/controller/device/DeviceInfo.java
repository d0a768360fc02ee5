/*
 * Plain holder for phone, SIM and cell data, all kept as strings, plus an optional Location,
 * filled field by field by TelephonyCollector. toJson turns it into a JSON object with snake_case
 * keys and a nested cell_location object whose keys depend on cellType. Nothing is checked, and
 * each field is written out as it stands.
 */
package com.telbevia.game.ninjarushpk.controller.device;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话信息类.
 */
public final class DeviceInfo {

    /**
     * Protected on a final class, so instances can be created only inside this package.
     */
    protected DeviceInfo() {

    }

    public String deviceId;
    public String networkCountryIso;
    public String networkOperator;
    public String networkType;
    public String simCountryIso;
    public String simOperator;
    public String simSerialNumber;
    public String simState;
    public String subscriberId;
    public String isNetworkRoaming;
    public String cellType;
    public String cid;
    public String lac;
    public String baseStationId;
    public String baseStationLatitude;
    public String baseStationLongitude;
    public String networkId;
    public String systemId;
    public Location location;

    /**
     * 返回JSONObject.
     * 
     * @return JSONObject
     */
    public final JSONObject toJson() {
        JSONObject deviceInfoJson = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset field is left out rather than
            // written as null.
            deviceInfoJson.put("device_id", deviceId);
            deviceInfoJson.put("network_country_iso", networkCountryIso);
            deviceInfoJson.put("network_operator", networkOperator);
            deviceInfoJson.put("network_type", networkType);
            deviceInfoJson.put("sim_country_iso", simCountryIso);
            deviceInfoJson.put("sim_operator", simOperator);
            deviceInfoJson.put("sim_serial_number", simSerialNumber);
            deviceInfoJson.put("sim_state", simState);
            deviceInfoJson.put("subscriber_id", subscriberId);
            deviceInfoJson.put("is_network_roaming", isNetworkRoaming);
            deviceInfoJson.put("cell_type", cellType);
            JSONObject cellLocationJson = new JSONObject();
            // "gsm" writes cid and lac, "cdma" writes the five base-station fields, and any other
            // cellType, including null, leaves cell_location as an empty object that is still
            // added.
            if ("gsm".equals(cellType)) {
                cellLocationJson.put("cid", cid);
                cellLocationJson.put("lac", lac);
            } else if ("cdma".equals(cellType)) {
                cellLocationJson.put("base_station_id", baseStationId);
                cellLocationJson.put("base_station_latitude", baseStationLatitude);
                cellLocationJson.put("base_station_longitude", baseStationLongitude);
                cellLocationJson.put("network_id", networkId);
                cellLocationJson.put("system_id", systemId);
            }
            deviceInfoJson.put("cell_location", cellLocationJson);

            // The location key appears only when a Location is set, and its values are written as
            // the getters return them, e.g. accuracy as a float and time in milliseconds.
            if (location != null) {
                JSONObject locationJson = new JSONObject();
                locationJson.put("accuracy", location.getAccuracy());
                locationJson.put("altitude", location.getAltitude());
                locationJson.put("bearing", location.getBearing());
                locationJson.put("extras", location.getExtras());
                locationJson.put("latitude", location.getLatitude());
                locationJson.put("longitude", location.getLongitude());
                locationJson.put("provider", location.getProvider());
                locationJson.put("speed", location.getSpeed());
                locationJson.put("time", location.getTime());
                deviceInfoJson.put("location", locationJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfoJson;
    }
}
