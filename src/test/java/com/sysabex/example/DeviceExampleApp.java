package com.sysabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.example.shop.ExampleApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * The example host app on a Robolectric device: before the host's own start, the device's part is
 * done (permissions granted, external storage mounted with ut_config.txt in the app's external
 * files folder pointing at the stub server, a phone id, an accelerometer, the app's task in front).
 */
public class DeviceExampleApp extends ExampleApp {

    /**
     * Device id reported by the shadow TelephonyManager for this test device.
     */
    public static final String DEVICE_ID = "358240051111110";

    /**
     * Granted before super.onCreate, so they are in place when the host starts the SDK.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.GET_TASKS,
            Manifest.permission.ACCESS_WIFI_STATE};

    @Override
    public void onCreate() {
        // Everything here precedes super.onCreate, because the host's start signs in to the SDK
        // and reads this setup.
        shadowOf(this).grantPermissions(PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first call to StubServer.url starts the server, so onCreate blocks until the server
        // is listening.
        writeConfig(StubServer.url());
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        shadowOf((SensorManager) getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        setTopPackage(getPackageName());

        super.onCreate();
    }

    public void writeConfig(String serverUrl) {
        try {
            // The file lives in external storage, which is why the storage state is mounted just
            // before.
            FileWriter writer = new FileWriter(new File(getExternalFilesDir(null), "ut_config.txt"));
            // The file has a single line: the server URL with its trailing slash.
            writer.write(serverUrl + "\n");
            writer.close();
        } catch (IOException e) {
            // A failed write stops the run at startup instead of letting the SDK start without a
            // config.
            throw new RuntimeException(e);
        }
    }

    /**
     * The package of the task in front: the app's own, or another app's when it is in the background.
     */
    public void setTopPackage(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        // The task list holds only this task, so the given package is always reported as in front.
        shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
