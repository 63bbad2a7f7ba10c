/*
 * Device state captured with a crash: network, location, free RAM and storage, power source and
 * battery percentage. It serializes to a flat JSON object and desiarialize reads it back,
 * converting the battery value between an Integer and text with a percent sign.
 */
package com.sysabex.sdk.model;

import com.sysabex.sdk.jsserialization.IJsonSerializable;
import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.tools.StringHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashState implements IJsonSerializable {
	private String _network;

	private String _location;

	private Long _freeRam;

	private Long _freeSpace;

	private String _externalPower;

	/**
	 * Boxed so it can be null when the level is unknown; serialize and desiarialize rely on that.
	 */
	private Integer _batteryLevel;

	public String getNetwork() {
		return _network;
	}

	public void setNetwork(String network) {
		this._network = network;
	}

	public Long getFreeSpace() {
		return _freeSpace;
	}

	public void setFreeSpace(Long freeSpace) {
		this._freeSpace = freeSpace;
	}

	/**
	 * Unboxes the field, so it throws NullPointerException when no level has been set.
	 */
	public int getBatteryLevel() {
		return _batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this._batteryLevel = batteryLevel;
	}

	public String getExternalPower() {
		return _externalPower;
	}

	public void setExternalPower(String externalPower) {
		this._externalPower = externalPower;
	}

	public Long getFreeRam() {
		return _freeRam;
	}

	public void setFreeRam(Long freeRam) {
		this._freeRam = freeRam;
	}

	public String getLocation() {
		return _location;
	}

	public void setLocation(String _location) {
		this._location = _location;
	}


	public JSONObject serialize() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("network", getNetwork());
		map.put("location", getLocation());
		map.put("free_ram", getFreeRam());
		map.put("free_space", getFreeSpace());
		// The level is sent as text with a percent sign, for example 57 becomes "57%", and as null
		// when unknown. desiarialize strips the sign again.
		map.put("battery_level", _batteryLevel != null ? getBatteryLevel() + "%" : null);
		map.put("external_power", getExternalPower());
		return JsonSerializeHelper.Serialize(map);
	}

	/**
	 * Reads fields in order, so a JSONException keeps the fields already read and leaves the rest
	 * null.
	 */
	public static CrashState desiarialize(JSONObject object){
		CrashState ret = new CrashState();

		try {
			ret._network = JsonSerializeHelper.getString(object, "network");
			ret._location = JsonSerializeHelper.getString(object, "location");
			ret._freeRam = JsonSerializeHelper.getLong(object, "free_ram");
			ret._freeSpace = JsonSerializeHelper.getLong(object, "free_space");
			ret._externalPower = JsonSerializeHelper.getString(object, "external_power");
			String batteryLevel = JsonSerializeHelper.getString(object, "battery_level");
			// A null or blank level returns early with _batteryLevel null, after all other fields
			// are filled.
			if(StringHelper.isNullOrEmpty(batteryLevel, true))
				return ret;

			// Every percent sign is removed, so "57%" becomes "57", which parses as 57.
			batteryLevel = batteryLevel.replace("%","");
			ret._batteryLevel = Integer.parseInt(batteryLevel);

		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
			ret._batteryLevel = null;
		}

		return ret;
	}



}
