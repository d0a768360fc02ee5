/*
 * Checks that TelephonyCollector turns the phone shadow's ids and cell location into DeviceInfo
 * JSON. A GSM cell gives lac and cid, a CDMA cell gives base station, system and network fields,
 * and a location appears only when set on the DeviceInfo. Without the read-phone-state permission
 * no DeviceInfo is made, before or after release.
 */
package com.telbevia.game.ninjarushpk.controller.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephonyCollectorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

	@Test
	public void gsmCdmaAndLocationElseNothingWhenRefused() throws Exception {
		phone.setDeviceId("860000000000001");
		phone.setSubscriberId("460001234567890");
		GsmCellLocation gsm = new GsmCellLocation();
		// Sets lac 12 and cid 34; the JSON carries both as strings.
		gsm.setLacAndCid(12, 34);
		phone.setCellLocation(gsm);
		DeviceInfo info = new TelephonyCollector(app).getDeviceInfo();
		// The location is set on the returned DeviceInfo, not through the phone, and only its
		// latitude is checked.
		info.location = new Location("gps");
		info.location.setLatitude(31.5);
		JSONObject json = info.toJson();
		assertEquals("860000000000001 460001234567890 gsm", json.getString("device_id") + " " + json.getString("subscriber_id") + " " + json.getString("cell_type"));
		assertEquals("{\"cid\":\"34\",\"lac\":\"12\"}", json.getJSONObject("cell_location").toString());
		assertEquals(31.5, json.getJSONObject("location").getDouble("latitude"), 0);

		CdmaCellLocation cdma = new CdmaCellLocation();
		// Arguments are base station id, latitude and longitude, then system id and network id,
		// which appear below as 7, 100, 200, 3 and 4.
		cdma.setCellLocationData(7, 100, 200, 3, 4);
		phone.setCellLocation(cdma);
		json = new TelephonyCollector(app).getDeviceInfo().toJson();
		assertEquals("cdma", json.getString("cell_type"));
		assertEquals("{\"base_station_id\":\"7\",\"base_station_latitude\":\"100\",\"base_station_longitude\":\"200\",\"network_id\":\"4\",\"system_id\":\"3\"}",
				json.getJSONObject("cell_location").toString());
		// A fresh collector's DeviceInfo has no location, so the key is left out of the JSON.
		assertFalse(json.has("location"));

		// With the permission refused, getDeviceInfo returns null, and release leaves it null.
		phone.setReadPhoneStatePermission(false);
		TelephonyCollector refused = new TelephonyCollector(app);
		assertNull(refused.getDeviceInfo());
		refused.release();
		assertNull(refused.getDeviceInfo());
	}
}
