package com.sysabex.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.common.utils.MD5Converter;
import com.sysabex.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {

	/** Объект устройства */
	private static volatile Device _instance;

	/** Общая информация об устройстве. В том числе udid и версия системы */
	private Map<String, Object> _deviceInfo = new HashMap<String, Object>();

	/** Общие свойства устройства: модель, коды стран и операторов и т.д. */
	private Map<String, Object> _generalInfo = new HashMap<String, Object>();

	/** Информация о сенсорах */
	private Map<String, Object> _sensorsInfo = new HashMap<String, Object>();

	/** Информация об аппаратных свойствах устройства: размер экрана, оперативная память и пр. */
	private Map<String, Object> _hardwareInfo = new HashMap<String, Object>();

	private static final String TAG = "Device";
	
	private Context _context;

	private Device(Context context) {
        _context = context;
		init(context);

	}

	private Device() {
	};

	/**
	 * Сериализует объект в JSON представление
	 * 
	 * @param fullDataWrap указывает какой формат сериализации использовать: полный или краткий
	 * @return JSON представление объекта Device
	 */
	public JSONObject serialize(boolean fullDataWrap) {

		// The checksum is always added, even in the short form, so a receiver can compare it
		// against a cached full copy without getting the properties again.
		JSONObject result = new JSONObject(_deviceInfo);

		JSONObject properties = new JSONObject();

		try {
			// These three puts must match getPropertiesCheckSumm exactly. Both methods hash the
			// same structure, so their checksums only agree while they build it the same way.
			properties.put(PropertyTypeKeys.GENERAL, new JSONObject(_generalInfo));
			properties.put(PropertyTypeKeys.SENSORS, new JSONObject(_sensorsInfo));
			properties.put(PropertyTypeKeys.HARDWARE, new JSONObject(_hardwareInfo));

			if (fullDataWrap) {
				result.put(DeviceInfoKeys.PROPERTIES, properties);
			}

			result.put(DeviceInfoKeys.PROPERTIES_CHECKSUM, MD5Converter.toMD5(properties.toString()));

			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON failure the partial result is returned with an "error" entry instead of
			// throwing. If even that put fails, the partial result is returned as it is.
			try {
				return result.put("error", e.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Возвращает чексумму свойств устройства
	 * @return
	 */
	public String getPropertiesCheckSumm() {
		// This builds the same general/sensors/hardware object as serialize, so the value equals
		// the properties_checksum sent there. It returns an empty string if building fails.
		JSONObject properties = new JSONObject();

		try {
			properties.put(PropertyTypeKeys.GENERAL, new JSONObject(_generalInfo));
			properties.put(PropertyTypeKeys.SENSORS, new JSONObject(_sensorsInfo));
			properties.put(PropertyTypeKeys.HARDWARE, new JSONObject(_hardwareInfo));

			return MD5Converter.toMD5(properties.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Возвращает текущий экземпляр объекта Device, переданный JSON не используется
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Device desiarialize(JSONObject jsonObject) {

		// This only hands back the singleton, which is null until getInstance has run once.
		return _instance;
	}

	/**
	 * Сериализует в JSON представление используя полную сериализацию, т.е. объект Device 
	 * 
	 * @return JSON представление объекта Device
	 */
	public JSONObject serialize() {
		return serialize(true);
	}

	/**
	 * Возвращает экземпляр объекта Device. Возможно получение только 1 экземпляра объекта 
	 * 
	 * @param context
	 * @return
	 */
	public static Device getInstance(Context context) {
		// This is double-checked locking. The field is volatile so another thread never sees a
		// half-built Device. Only the context from the first call is kept and used by init;
		// contexts passed later are ignored.
		if (_instance == null) {
			synchronized (Device.class) {
				if (_instance == null) { // double check
					_instance = new Device(context);
				}
			}
		}
		return _instance;
	}

	/**
	 * Возвращает значение свойств устройства по ключу.<br /> 
	 * <b>Необходимо использовать ключи из класса констант <link>DeviceInfoKeys</link></b>
	 * 
	 * @param key ключ свойства
	 * @return
	 */
	public String getDeviceInfo(String key) {
		try {
			// Values that are not strings come back as null rather than throwing.
			return (String) _deviceInfo.get(key);
		} catch (ClassCastException ex) {
			return null;
		}
	}

	/**
	 * Возвращает udid устройства
	 * 
	 * @param context
	 * @return udid устройства
	 */
	public static String getUdid(Context context) {
		return DeviceInfo.getUdid(context);
	}

	/**
	 * Возвращает udid устройства
	 * @return udid устройства
	 */
	public String getUdId() {
		return Device.getUdid(_context);
	}

	/**
	 * Возвращает общие параметры устройства. Такие как mcc, mnc, kernel_version, device_name и пр.
	 * 
	 * @return Map<String, Object> общие параметры устройства
	 */
	public Map<String, Object> getGeneralInfo() {
		return _generalInfo;
	}

	/**
	 * Возвращает аппаратные параметры устройства. Такие как hardware_version, display_size, ram, wifi и пр.
	 * 
	 * @return Map<String, Object> аппаратные параметры устройства
	 */
	public Map<String, Object> getHardwareInfo() {
		return _hardwareInfo;
	}

	/**
	 * Возвращает параметры сенсоров устройства. Такие как accelerometer, gyroscope, light, compass и пр.
	 * 
	 * @return Map<String, Object> параметры сенсоров устройства
	 */
	public Map<String, Object> getSensorsInfo() {
		return _sensorsInfo;
	}

	/**
	 * Возвращает общую информацию об устройстве
	 * 
	 * @return общая информация об устройстве
	 */
	public Map<String, Object> getMainInfo() {
		return _deviceInfo;
	}

	/**
	 * Возвращает уникальный токен устройства
	 * 
	 * @return
	 */
	public String getDeviceToken() {
		// The token joins the udid and the trimmed Base64 fingerprint with an underscore, as
		// "<udid>_<fingerprint>".
		return String.format("%s_%s", getUdId(), fingerprint());
	}
	
	/**
	 * Возвращает платформу устройства
	 * 
	 * @return название платформы
	 */
	public String getDevicePlatform() {		
		return "android";		
	}

	/**
	 * Заполнение 'аппаратных параметров устройства'
	 */
	private void setHardwareInfo(Context context, TelephonyManager tel) {

		_hardwareInfo.put(PropertyKeys.HARDWARE_VERSION, hardwareVersion());
		_hardwareInfo.put(PropertyKeys.DISPLAY_SIZE, displaySize(context)); // разрешение экрана/дисплея			
		_hardwareInfo.put(PropertyKeys.RAM, ram(context)); // объём оперативной памяти				
		_hardwareInfo.put(PropertyKeys.ROM, phoneStorageSize()); // объём внутренней памяти на устройстве
		_hardwareInfo.put(PropertyKeys.SDCARD_TOTAL, sdCardSize()); // объём внешней памяти на устройстве		
		_hardwareInfo.put(PropertyKeys.WIFI, hardwareSupport(context, PackageManager.FEATURE_WIFI));
		_hardwareInfo.put(PropertyKeys.BLUETOOTH, hardwareSupport(context, PackageManager.FEATURE_BLUETOOTH));
		_hardwareInfo.put(PropertyKeys.GPS, hardwareSupport(context, PackageManager.FEATURE_LOCATION_GPS));
        _hardwareInfo.put(PropertyKeys.MICROPHONE, hardwareSupport(context, PackageManager.FEATURE_MICROPHONE));
		_hardwareInfo.put(PropertyKeys.CAMERA, hardwareSupport(context, PackageManager.FEATURE_CAMERA));
		// The serial number is the Wi-Fi MAC without colons followed directly by the telephony
		// device id. Either part may be empty, and the device id may print as "null".
		_hardwareInfo.put(PropertyKeys.SERIAL_NUMBER, macAddress(context) + udid(tel));

         // The later features are only queried on API levels where the feature constants exist.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { // android sdk > 11
             _generalInfo.put(PropertyKeys.USB_HOST, hardwareSupport(context, PackageManager.FEATURE_USB_HOST));
         }
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // android sdk > 15
             _hardwareInfo.put(PropertyKeys.TELEVISION, hardwareSupport(context, PackageManager.FEATURE_TELEVISION));
         }
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { // android sdk > 8
             _hardwareInfo.put(PropertyKeys.CAMERA_FRONT, hardwareSupport(context, PackageManager.FEATURE_CAMERA_FRONT));
         }
     }

	/**
	 * Добавление информации о сенсорах
	 * @param context
	 */
	private void setSensorsInfo(Context context) {

		_sensorsInfo.put(PropertyKeys.ACCELEROMETER, hardwareSupport(context, PackageManager.FEATURE_SENSOR_ACCELEROMETER));
		_sensorsInfo.put(PropertyKeys.GYROSCOPE, hardwareSupport(context, PackageManager.FEATURE_SENSOR_GYROSCOPE));
		_sensorsInfo.put(PropertyKeys.LIGHT, hardwareSupport(context, PackageManager.FEATURE_SENSOR_LIGHT));
		_sensorsInfo.put(PropertyKeys.BAROMETER, hardwareSupport(context, PackageManager.FEATURE_SENSOR_BAROMETER));
		_sensorsInfo.put(PropertyKeys.PROXIMITY, hardwareSupport(context, PackageManager.FEATURE_SENSOR_PROXIMITY));
		// The sensor type passed here is chosen by API level, with one value below Ice Cream
		// Sandwich and another from it on.
		_sensorsInfo.put(PropertyKeys.TEMPERATURE,
				Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? hardwareSupport(context, Sensor.TYPE_TEMPERATURE) : hardwareSupport(
						context, Sensor.TYPE_AMBIENT_TEMPERATURE));
		_sensorsInfo.put(PropertyKeys.COMPASS, hardwareSupport(context, PackageManager.FEATURE_SENSOR_COMPASS));
	}

	/**
	 * Добавляет общие параметры такие как mcc, mnc, kernel_version, device_name
	 * и пр.
	 */
	private void setGeneralInfo(Context context, TelephonyManager tel) {

		_generalInfo.put(PropertyKeys.MCC, mcc(tel)); // мобильный код страны
		_generalInfo.put(PropertyKeys.MNC, mnc(tel)); // мобильный код оператора
		_generalInfo.put(PropertyKeys.KERNEL_VERSION, kernelVersion());
		_generalInfo.put(PropertyKeys.DEVICE_NAME, deviceName());		
		_generalInfo.put(PropertyKeys.MANUFACTURER, manufacturer());
		_generalInfo.put(PropertyKeys.API_LEVEL, apiLevel());
		_generalInfo.put(PropertyKeys.TELEPHONY_CDMA, hardwareSupport(context, PackageManager.FEATURE_TELEPHONY_CDMA));
		_generalInfo.put(PropertyKeys.TELEPHONY_GSM, hardwareSupport(context, PackageManager.FEATURE_TELEPHONY_GSM));
		_generalInfo.put(PropertyKeys.DEVICE_MODEL, deviceModel());
		_generalInfo.put(PropertyKeys.LOCALE, context.getResources().getConfiguration().locale.getCountry()); // locale
		_generalInfo.put(PropertyKeys.COUNTRY_CODE, countryCode(tel));
		_generalInfo.put(PropertyKeys.TIME_ZONE, systemTimeZone());

	}

	/**
	 * Заполнение информации об устройстве
	 * @param context
	 */
	private void init(Context context) {
		// All three groups must be filled before the checksum means anything, and this constructor
		// is the only place that fills them.
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// General info goes first because setHardwareInfo also writes into _generalInfo.
		setGeneralInfo(context, tel);
		setHardwareInfo(context, tel);
		setSensorsInfo(context);

		_deviceInfo.put(DeviceInfoKeys.UDID, getUdId());
		_deviceInfo.put(DeviceInfoKeys.SYSTEM_VERSION, systemVersion());
		_deviceInfo.put(DeviceInfoKeys.SYSTEM_NAME, systemName());
		_deviceInfo.put(DeviceInfoKeys.SYSTEM_FINGERPRINT, fingerprint());
	}

	/**
	 * Проверка наличия поддержки аппаратной подсистемы
	 * 
	 * @param ctx
	 * @param type проверяемая аппаратная подсистема
	 * @return 1 - поддерживается, 0 - не поддерживается
	 */
	private int hardwareSupport(Context ctx, String type) {
		// The result is 1 or 0 rather than a boolean, so the JSON carries numeric flags.
		return ctx.getPackageManager().hasSystemFeature(type) ? 1 : 0;
	}

	/**
	 * Проверка поддержки сенсоров
	 * 
	 * @param ctx
	 * @param sensorType проверяемый сенсор
	 * @return 1 - поддерживается, 0 - не поддерживается
	 */
	private int hardwareSupport(Context ctx, int sensorType) {

		SensorManager sensorMgr = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorMgr.getDefaultSensor(sensorType);

		// The sensor counts as present when the default sensor of that type exists.
		return sensor == null ? 0 : 1;
	}

	/**
	 * Определение кода страны
	 * @param tel
	 * @return
	 */
	private String countryCode(TelephonyManager tel) {

		return tel.getNetworkCountryIso();

	}

	@SuppressWarnings(value = { "all" })
	private String networks(TelephonyManager tel) {
		String net = "Unknown";

		switch (tel.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			net = "CDMA - 2000";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			net = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			net = "GSM - EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			net = "CDMA - EVDO A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			net = "CDMA - EVDO A";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			net = "GSM - GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			net = "UMTS - HSPA ";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			net = "UMTS - HSDPA ";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			net = "UMTS - HSUPA ";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			net = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			net = "Unknown";
			break;
		}

		return net;
	}

	/**
	 * Определение MAC адреса устройства
	 * 
	 * @param context
	 * @return
	 */
	private String macAddress(Context context) {
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			// Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". Any failure,
			// including a missing Wi-Fi service or a null address, yields an empty string.
			return wifiInf.getMacAddress().replace(":", "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Определение разрешения экрана устройства
	 * 
	 * @param ctx
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private String displaySize(Context ctx) {

		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int width;
		int height;

		// Below API 13 the older getWidth/getHeight calls are used, because Display.getSize is
		// only available from 13.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = display.getWidth();
			height = display.getHeight();
		} else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}

		// The format is width "x" height, for example "1080x1920".
		return new String(String.valueOf(width) + "x" + String.valueOf(height));

	}

	/**
	 * Возвращает часовой пояс устройства
	 * 
	 * @return
	 */
	private String systemTimeZone() {

		TimeZone timezone = TimeZone.getDefault();

		// The display name comes first. If it already contains "GMT" it is returned as is.
		// Otherwise the zone ID is appended, and a GMT offset is added only if neither part
		// mentions GMT.
		String timeZone = timezone.getDisplayName(false, 0, Locale.US);

		if (!timeZone.contains("GMT")) {
			timeZone += " " + timezone.getID();// like Asia/Riga

			if (!timeZone.contains("GMT")) {
				// The raw offset is in milliseconds, so dividing by 3600000 gives hours. For
				// example, 19800000 gives 5.5.
				Float offset = timezone.getRawOffset() / 3600000f; // offset to UTC in hours,
																	// like -1, 1f or 4.5f

				int offsetHours = offset.intValue();

				// Hours from 1 to 9 are zero-padded. For example, 5.5 gives " GMT+05:30" and -3.5
				// gives " GMT-03:30".
				if (offsetHours > 0 && offsetHours < 10) {
					timeZone += " GMT+0" + offsetHours;
				} else if (offsetHours < 0 && offsetHours > -10) {
					timeZone += " GMT-0" + Math.abs(offsetHours);
				} else if (offsetHours < -9) {
					timeZone += " GMT" + offsetHours;
				} else {
					timeZone += " GMT+" + offsetHours;
				}

				// Any fractional hour is written as ":30", whatever the fraction is.
				if (offset % 1 != 0) { // offset has a fractional hour
					timeZone += ":30";
				} else {
					timeZone += ":00";
				}

			}
		}

		return timeZone;
	}

	/**
	 * Возвращает версию API
	 * 
	 * @return
	 */
	private String apiLevel() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * Получение fingerprint устройства
	 * 
	 * @return значение fingerprint устройства
	 */
	@SuppressLint("NewApi")	
    private String fingerprint() {
		// String.valueOf turns a null fingerprint into "null" before encoding. Trailing '='
		// padding and line breaks are removed so the value can sit inside the device token on one
		// line.
		String value = StringUtils.toBase64(String.valueOf(Build.FINGERPRINT));
		value = value.replaceAll("=+$", "");
		value = value.replaceAll("(\r\n|\n)","");
		
		return value; 
	}	

	/**
	 * Получение имени производителя устройства
	 * 
	 * @return значение имени производителя
	 */
	private String manufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * Получение имени устройства
	 * 
	 * @return всегда пустая строка
	 */
	private String deviceName() {
		return "";
	}

	/**
	 * Получение модели устройства
	 * 
	 * @return значение модели устройства
	 */
	private String deviceModel() {
		return new String(Build.BRAND + " " + Build.MODEL);
	}

	/**
	 * Получение общего объёма оперативной памяти устройства
	 * 
	 * @param ctx
	 * @return количество оперативной памяти устройства
	 */

	@SuppressLint("NewApi")
	private long ram(Context ctx) {

		int sdk = Build.VERSION.SDK_INT;

		// From Jelly Bean on, total memory comes from ActivityManager. Older versions read the
		// first line of /proc/meminfo instead.
		if (sdk >= Build.VERSION_CODES.JELLY_BEAN) { // platform >= JellyBean
			ActivityManager actManager = (ActivityManager) ctx
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

			actManager.getMemoryInfo(memInfo);

			return memInfo.totalMem;

		} else {

			String path = "/proc/meminfo";
            FileReader fileReader;
            BufferedReader reader;
            String line;

			try {
				fileReader = new FileReader(path);
                reader = new BufferedReader(fileReader, 8192);
                line = reader.readLine();
                reader.close();

				// The line looks like "MemTotal: 123456 kB". The second field is in kilobytes, so
				// it is multiplied by 1024 to get bytes.
				String[] spaceParts = line.split("\\s+");

				return Long.valueOf(spaceParts[1]) * 1024;

			} catch (IOException e) {
				// If the file cannot be read, the reported RAM is 0.
				return 0;
			}
		}
	}

	/**
	 * Получение версии оборудования
	 * 
	 * @return значение версии оборудования
	 */
	private String hardwareVersion() {

		final String hardwareVersion = Build.HARDWARE;

		/** Лог */
		Log.i(TAG, "hardwareVersion= " + hardwareVersion);

		return hardwareVersion;
	}

	/**
	 * Получение версии ядра устройства
	 * 
	 * @return значение версии ядра
	 */
	private String kernelVersion() {
		
		final String kernelVersion = System.getProperty("os.version");
		
		/** Лог */
		Log.i(TAG, "kernelVersion= " + kernelVersion);
		
		return kernelVersion; 
	}

	/**
	 * Получение версии ОС устройства
	 * 
	 * @return значение версии ОС
	 */
	private String systemVersion() {
		
		final String systemVersion = Build.VERSION.RELEASE;
		
		/** Лог */
		Log.i(TAG, "systemVersion= " + systemVersion);
		
		return systemVersion; 
	}

	/**
	 * Получение имени ОС устройства
	 * 
	 * @return значение имени ОС
	 */
	private String systemName() {
		final String systemName = "droid_" + Build.VERSION.RELEASE;
		
		/** Лог */
		Log.i(TAG, "systemName= " + systemName);
		
		return systemName; 
	}

	/**
	 * Получение идентификатора устройства
	 * 
	 * @return значение идентификатора устройства
	 */
	private String udid(final TelephonyManager tel) {
		
		final String udid = tel.getDeviceId();
		
		/** Лог */
		Log.i(TAG, "udid= " + udid);
		
		return udid; 
	}

	/**
	 * Получение типа сети устройства
	 * 
	 * @param context
	 * @return тип сети
	 */
    private String typeWWAN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return "Network is not available";
        }

        final String typeWWAN = ni.getTypeName();

        /** Лог */
        Log.i(TAG, "typeWWAN= " + typeWWAN);

        return typeWWAN;
    }

	/**
	 * Получение мобильного кода страны устройства
	 * 
	 * @param tel
	 * @return мобильный код страны устройства
	 */
	private String mcc(TelephonyManager tel) {

		final String networkOperator = tel.getNetworkOperator();

		/** Лог */
		Log.i(TAG, "networkOperator= " + networkOperator);

		// The operator string is the mcc and mnc run together. For example, "310260" gives mcc
		// "310". An empty or null string gives an empty mcc.
		if (!StringUtils.isEmpty(networkOperator)) {

			final String mcc = networkOperator.substring(0, 3);

			/** Лог */
			Log.i(TAG, "mcc= " + mcc);

			return mcc;

		} else {
			return new String();
		}
	}

	/**
	 * Получение мобильного кода оператора устройства
	 * 
	 * @param tel
	 * @return мобильный код оператора устройства
	 */
	private String mnc(TelephonyManager tel) {

		final String networkOperator = tel.getNetworkOperator();

		/** Лог */
		Log.i(TAG, "networkOperator= " + networkOperator);

		if (!StringUtils.isEmpty(networkOperator)) {

			// Everything after the first three characters is the mnc. For example, "310260" gives
			// "260".
			final String mnc = networkOperator.substring(3);

			/** Лог */
			Log.i(TAG, "mnc= " + mnc);

			return mnc;

		} else {
			return new String();
		}
	}

	/**
	 * Получение размера внутренней памяти
	 * 
	 * @return размер внутренней памяти
	 */
	public static long phoneStorageSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		// The counts are cast to long before multiplying, so large volumes do not overflow int.
		// The result is the total size in bytes, not the free space.
		long totalSize = (long) stat.getBlockCount() * (long) stat.getBlockSize();

		return totalSize;
	}

	/**
	 * Получение размера внешней памяти
	 * 
	 * @return размер внешней памяти
	 */
	public static long sdCardSize() {
		String state = Environment.getExternalStorageState();

		// Unmounted or absent external storage reports 0 instead of querying StatFs.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return 0; // не доступна
		}

		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());

		long totalSize = (long) stat.getBlockCount() * (long) stat.getBlockSize();

		return totalSize;
	}

	/**
	 * These are the key names sent in the general, sensors and hardware maps. Renaming one changes
	 * both the JSON and the checksum.
	 */
	public class PropertyKeys {
		public static final String MCC = "mcc";
		public static final String MNC = "mnc";
		public static final String KERNEL_VERSION = "kernel_version";
		public static final String HARDWARE_VERSION = "hardware_version";
		public static final String RAM = "ram";
		public static final String DEVICE_MODEL = "device_model";
		public static final String DEVICE_NAME = "device_name";
		public static final String MANUFACTURER = "manufacturer";
		public static final String NAME = "name";
		public static final String WIFI = "wifi";
		public static final String API_LEVEL = "sdk_level";
		public static final String DISPLAY_SIZE = "display_size";
		public static final String ROM = "rom";
		public static final String SDCARD_TOTAL = "sdcard_total";
		public static final String BLUETOOTH = "bluetooth";
		public static final String GPS = "gps";
        public static final String MICROPHONE = "microphone";
		// sensors
		public static final String ACCELEROMETER = "accelerometer";
		public static final String GYROSCOPE = "gyroscope";
		public static final String LIGHT = "light";
		public static final String MAGNETIC_FIELD = "magnetic_field";
		public static final String BAROMETER = "barometer";
		public static final String PROXIMITY = "proximity";
		public static final String TEMPERATURE = "temperature";
		public static final String COMPASS = "compass";
        public static final String CAMERA = "camera";
        public static final String CAMERA_FRONT = "camera_front";
        public static final String USB_HOST = "usb_host";
		public static final String TELEVISION = "television";
		public static final String TELEPHONY_CDMA = "telephony_cdma";
		public static final String TELEPHONY_GSM = "telephony_gsm";
		public static final String OS_VERSION = "os_version";
		public static final String SERIAL_NUMBER = "serial_number";
		/** Таймзона девайса */
		public static final String TIME_ZONE = "time_zone";
		/** Код страны */
		public static final String COUNTRY_CODE = "country_code";
		/** Locale девайса */
		public static final String LOCALE = "locale";
	}

	/**
	 * These are the top-level group names inside "properties", and they are also part of the
	 * hashed structure.
	 */
	public class PropertyTypeKeys {
		public static final String GENERAL = "general";
		public static final String SENSORS = "sensors";
		public static final String HARDWARE = "hardware";
	}
	
	/**
	 * These are the keys of the top-level device JSON built by serialize.
	 */
	public class DeviceInfoKeys {
		public static final String PROPERTIES = "properties";
		public static final String UDID = "udid";
		public static final String SYSTEM_NAME = "system_name";
		public static final String SYSTEM_FINGERPRINT = "system_fingerprint";
		public static final String SYSTEM_VERSION = "system_version";
		public static final String PROPERTIES_CHECKSUM = "properties_checksum";
	}

}
