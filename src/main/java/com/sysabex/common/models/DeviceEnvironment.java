/*
 * Snapshot of device conditions that Crash nests in its JSON: network, location, free RAM and
 * storage, battery level and external power. Every field is a nullable wrapper or string, so
 * absent values stay null. The battery level is held as an Integer but written as text with a
 * percent sign, and parsed back from that text.
 */
package com.sysabex.common.models;

import android.text.TextUtils;

import com.sysabex.common.utils.IJsonSerializable;
import com.sysabex.common.utils.JSONSerializeHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceEnvironment implements IJsonSerializable, Serializable {

    private String _network;
    private Long _freeSpace;
    /**
     * Null means unknown; serialize then writes null for battery_level.
     */
    private Integer _batteryLevel;
    private String _externalPower;
    private Long _freeRam;
    private String _location;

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
     * Unboxes the field, so call it only once a level has been set or parsed.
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

    @Override
    public JSONObject serialize() {
        Map<String, Object> mask = new HashMap<String, Object>();

        mask.put("network", getNetwork());
        mask.put("location", getLocation());
        mask.put("free_ram", getFreeRam());
        mask.put("free_space", getFreeSpace());
        // e.g. level 57 is written as "57%".
        mask.put("battery_level", _batteryLevel != null ? getBatteryLevel() + "%" : null);
        mask.put("external_power", getExternalPower());

        return JSONSerializeHelper.serialize(mask);
    }

    /**
     * Reads the keys serialize writes. On a JSONException, the fields already filled are kept.
     */
    public static DeviceEnvironment desiarialize(JSONObject jsState) {

        DeviceEnvironment crashState = new DeviceEnvironment();
        try {
            crashState._network = JSONSerializeHelper.getString(jsState, "network");
            crashState._location = JSONSerializeHelper.getString(jsState, "location");
            crashState._freeRam = JSONSerializeHelper.getLong(jsState, "free_ram");
            crashState._freeSpace = JSONSerializeHelper.getLong(jsState, "free_space");

            crashState._externalPower = JSONSerializeHelper.getString(jsState, "external_power");
            String batteryLevel = JSONSerializeHelper.getString(jsState, "battery_level");

            // A missing battery level returns early with the level still null; the other fields
            // are already filled.
            if (TextUtils.isEmpty(batteryLevel))
                return crashState;

            // Stripping the percent sign lets "57%" parse to 57. Other text, e.g. "n/a", throws
            // NumberFormatException and the level is reset to null.
            batteryLevel = batteryLevel.replace("%", "");
            crashState._batteryLevel = Integer.parseInt(batteryLevel);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException nfe) {
            crashState._batteryLevel = null;
        }

        return crashState;
    }
}
