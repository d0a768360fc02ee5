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
	public void gsmPhoneGivesItsCellAndLocation() throws Exception {
		phone.setDeviceId("860000000000001");
		phone.setNetworkOperator("46000");
		phone.setSubscriberId("460001234567890");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(12, 34);
		phone.setCellLocation(cell);
		DeviceInfo info = new TelephonyCollector(app).getDeviceInfo();
		info.location = new Location("gps");
		info.location.setLatitude(31.5);
		JSONObject json = info.toJson();
		assertEquals("860000000000001", json.getString("device_id"));
		assertEquals("46000", json.getString("network_operator"));
		assertEquals("460001234567890", json.getString("subscriber_id"));
		assertEquals("gsm", json.getString("cell_type"));
		assertEquals("34", json.getJSONObject("cell_location").getString("cid"));
		assertEquals("12", json.getJSONObject("cell_location").getString("lac"));
		assertEquals(31.5, json.getJSONObject("location").getDouble("latitude"), 0);
		assertEquals("gps", json.getJSONObject("location").getString("provider"));
	}

	@Test
	public void cdmaCellAndRefusedPhoneState() throws Exception {
		CdmaCellLocation cell = new CdmaCellLocation();
		cell.setCellLocationData(7, 100, 200, 3, 4);
		phone.setCellLocation(cell);
		TelephonyCollector collector = new TelephonyCollector(app);
		JSONObject location = collector.getDeviceInfo().toJson().getJSONObject("cell_location");
		assertEquals("cdma", collector.getDeviceInfo().cellType);
		assertEquals("7", location.getString("base_station_id"));
		assertEquals("200", location.getString("base_station_longitude"));
		assertEquals("4", location.getString("network_id"));
		assertFalse(location.has("cid"));
		assertFalse(collector.getDeviceInfo().toJson().has("location"));
		// without the phone-state permission nothing is collected, also on a retry
		phone.setReadPhoneStatePermission(false);
		TelephonyCollector refused = new TelephonyCollector(app);
		assertNull(refused.getDeviceInfo());
		refused.release();
		assertNull(refused.getDeviceInfo());
	}
}
