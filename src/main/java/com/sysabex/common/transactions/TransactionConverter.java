/*
 * Converts between JSON strings and the shared model objects using org.json. PackageInfo JSON
 * nests AppInfo and LibraryInfo objects under "app_info" and "lib_info" through toJsonObject, and
 * parsing reverses this through toAppInfo and toLibInfo. Readers set only the fields whose keys
 * are present. They catch JSONException and return the partly filled object. Null or empty input
 * strings return null.
 */
package com.sysabex.common.transactions;

import com.sysabex.common.containers.ExtraDataMap;
import com.sysabex.common.models.ActivationMode;
import com.sysabex.common.models.AppInfo;
import com.sysabex.common.models.InitData;
import com.sysabex.common.models.LibraryInfo;
import com.sysabex.common.models.LockingMode;
import com.sysabex.common.models.PackageInfo;
import com.sysabex.common.utils.JSONSerializeHelper;
import com.sysabex.common.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionConverter {
	/**
	 * Writers and readers share these keys. Changing a value makes JSON written under the old key
	 * invisible to the readers.
	 */
	private final static String ACTIVATION_MODE = "activation_mode";
	private final static String LOCKING_MODE = "locking_mode";
    private final static String HASH_MAP = "hash_map";
    private final static String IS_IGNORED  = "is_ignored";
    private final static String APP_DIR = "app_dir";
    private final static String APP_INFO = "app_info";
    private final static String LIB_INFO = "lib_info";
    private final static String APP_ID = "app_id";
    private final static String VERSION_NAME = "version_name";
    private final static String VERSION_CODE = "version_code";
    private final static String API_KEY = "api_key";
    private final static String PACKAGE_NAME = "package_name";
    private final static String VERSION = "version";
    private final static String BUILD = "build";
    private final static String API = "api";
    private final static String TYPE = "type";

    /**
     * Null input yields null. Each map entry becomes a top-level JSON key.
     */
    public static String toJson(ExtraDataMap extra_data_map) {
        if(extra_data_map == null) {
            return null;
        }

        JSONObject jo = new JSONObject(extra_data_map.getHashMap());

        return jo.toString();
    }

    /**
     * The cast requires the Map returned by the helper to be a HashMap at runtime. If the JSON is
     * malformed, the new ExtraDataMap is returned without setHashMap ever having been called.
     */
    public static ExtraDataMap toExtraDataMap(String json) {
        if(StringUtils.isNullOrEmpty(json)) {
            return null;
        }

        ExtraDataMap extra_data_map = new ExtraDataMap();

        try {
            JSONObject jo = new JSONObject(json);

            Map<String,String> map = JSONSerializeHelper.toMap(jo);

            extra_data_map.setHashMap((HashMap<String,String>) map);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return extra_data_map;
    }
	
	/**
	 * Both modes must be non-null, because only JSONException is caught here. The reader parses
	 * these values with valueOf, so the round trip depends on toString returning the constant's
	 * name.
	 */
	public static String toJson(InitData initData) {
        JSONObject jo = new JSONObject();

        try {
        	jo.put(ACTIVATION_MODE, initData.getActivationMode().toString());
        	jo.put(LOCKING_MODE, initData.getLockingMode().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return jo.toString();
    }
	
	/**
	 * A missing key leaves that mode null. valueOf throws IllegalArgumentException on an unknown
	 * name, and that exception is not caught, so it reaches the caller. The library version is
	 * never read.
	 */
	public static InitData toInitData(String json) {
        if(StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        
        InitData initData = new InitData();
        
        try {
        	JSONObject jo = new JSONObject(json);
        	
        	if(jo.has(ACTIVATION_MODE)) {
        		ActivationMode activationMode = ActivationMode.valueOf(jo.getString(ACTIVATION_MODE));
        		initData.setActivationMode(activationMode);
        	}
        	
        	if(jo.has(LOCKING_MODE)) {
        		LockingMode lockingMode = LockingMode.valueOf(jo.getString(LOCKING_MODE));
        		initData.setLockingMode(lockingMode);
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return initData;
	}

    /**
     * Both modes must be non-null. A null AppInfo or LibraryInfo makes toJsonObject return null,
     * and put with a null value removes the key, so the reader's has() check skips that key.
     */
    public static String toJson(PackageInfo packageInfo) {
        JSONObject jo = new JSONObject();

        try {
        	jo.put(ACTIVATION_MODE, packageInfo.getActivationMode().toString());
        	jo.put(LOCKING_MODE, packageInfo.getLockingMode().toString());
            jo.put(IS_IGNORED, packageInfo.getIsIgnored());
            jo.put(APP_DIR, packageInfo.getAppDir());
            jo.put(APP_INFO, toJsonObject(packageInfo.getAppInfo()));
            jo.put(LIB_INFO, toJsonObject(packageInfo.getLibraryInfo()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return jo.toString();
    }

    /**
     * All keys share one try block. If getJSONObject or getBoolean hits a value of the wrong type,
     * the JSONException stops parsing, and every later key stays unset.
     */
    public static PackageInfo toPackageInfo(String json) {
        if(StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        
        PackageInfo packageInfo = new PackageInfo();
        
        try {
        	JSONObject jo = new JSONObject(json);
        	
        	if(jo.has(ACTIVATION_MODE)) {
        		ActivationMode activationMode = ActivationMode.valueOf(jo.getString(ACTIVATION_MODE));
        		packageInfo.setActivationMode(activationMode);
        	}
        	
        	if(jo.has(LOCKING_MODE)) {
        		LockingMode lockingMode = LockingMode.valueOf(jo.getString(LOCKING_MODE));
        		packageInfo.setLockingMode(lockingMode);
        	}
        	
        	if(jo.has(IS_IGNORED)) {
        		packageInfo.setIsIgnored(jo.getBoolean(IS_IGNORED));
        	}
        	
        	if(jo.has(APP_DIR)) {
        		packageInfo.setAppDir(jo.getString(APP_DIR));
        	}

            if(jo.has(APP_INFO)) {
                AppInfo app_info = toAppInfo(jo.getJSONObject(APP_INFO));

                packageInfo.setAppInfo(app_info);
            }

            if(jo.has(LIB_INFO)) {
                LibraryInfo lib_info = toLibInfo(jo.getJSONObject(LIB_INFO));

                packageInfo.setLibInfo(lib_info);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return packageInfo;
    }

    /**
     * Null input yields null, which toJson(PackageInfo) relies on to omit the "app_info" key.
     */
    public static JSONObject toJsonObject(AppInfo appInfo) {
        if(appInfo == null) {
            return null;
        }

        JSONObject jo = new JSONObject();

        try {
        	 jo.put(APP_ID, appInfo.getAppId());
             jo.put(VERSION_NAME, appInfo.getVersionName());
             jo.put(VERSION_CODE, appInfo.getVersionCode());
             jo.put(API_KEY, appInfo.getApiKey());
             jo.put(PACKAGE_NAME, appInfo.getPackageName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return jo;
    }

    /**
     * Creates the object through its declared no-arg constructor, made accessible so that the
     * constructor need not be public. getString turns a numeric version_code into text. Any
     * exception, including a missing class or constructor, is printed. The result is null if
     * instantiation failed, or a partly filled object if a later step failed.
     */
    private static AppInfo toAppInfo(JSONObject jo) {
        if(jo == null) {
            return null;
        }

        AppInfo app_info = null;

        try {
            Class<?>        cls            = Class.forName("com.sysabex.common.models.AppInfo");
            Constructor<?>  cst            = cls.getDeclaredConstructor();
            cst.setAccessible(true);
            app_info                       = (AppInfo)cst.newInstance((Object[]) null);

            if(jo.has(APP_ID)) {
                app_info.setAppId(jo.getString(APP_ID));
            }

            if(jo.has(VERSION_NAME)) {
                app_info.setVersionName(jo.getString(VERSION_NAME));
            }

            if(jo.has(VERSION_CODE)) {
                app_info.setVersionCode(jo.getString(VERSION_CODE));
            }

            if(jo.has(API_KEY)) {
                app_info.setApiKey(jo.getString(API_KEY));
            }

            if(jo.has(PACKAGE_NAME)) {
                app_info.setPackageName(jo.getString(PACKAGE_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return app_info;
    }

    /**
     * Null input yields null, so the "lib_info" key is omitted from PackageInfo JSON.
     */
    public static JSONObject toJsonObject(LibraryInfo libInfo) {
        if(libInfo == null) {
            return null;
        }

        JSONObject jo = new JSONObject();

        try {
        	 jo.put(VERSION, libInfo.getVersion());
             jo.put(BUILD, libInfo.getBuild());
             jo.put(API, libInfo.getApi());
             jo.put(TYPE, libInfo.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return jo;
    }

    /**
     * Uses the same reflective construction and presence checks as toAppInfo, but this method is
     * public. If instantiation fails, it returns null.
     */
    public static LibraryInfo toLibInfo(JSONObject jo) {
        if(jo == null) {
            return null;
        }

        LibraryInfo lib_info = null;

        try {
            Class<?>        cls            = Class.forName("com.sysabex.common.models.LibraryInfo");
            Constructor<?>  cst            = cls.getDeclaredConstructor();
            cst.setAccessible(true);
            lib_info                       = (LibraryInfo)cst.newInstance((Object[]) null);

            if(jo.has(VERSION)) {
                lib_info.setVersion(jo.getString(VERSION));
            }

            if(jo.has(BUILD)) {
                lib_info.setBuild(jo.getString(BUILD));
            }

            if(jo.has(API)) {
                lib_info.setApi(jo.getString(API));
            }

            if(jo.has(TYPE)) {
                lib_info.setType(jo.getString(TYPE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lib_info;
    }

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private TransactionConverter() {}
}
