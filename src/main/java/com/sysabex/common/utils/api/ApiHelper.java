/*
 * Lazily creates one shared instance that, based on the running SDK level, picks an IApiHelper
 * implementation and forwards each interface call to it. Callers get version-specific behaviour
 * through one object. The choice is made once in the private constructor and kept for the life of
 * the process.
 */
package com.sysabex.common.utils.api;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class ApiHelper implements IApiHelper {

    @Override
    public void setBackgroundDrawable(View view, Drawable background) {
        _current.setBackgroundDrawable(view, background);
    }

    @Override
    public void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        _current.removeOnGlobalLayoutListener(view, listener);
    }

    /**
     * volatile lets the double-checked locking in getInstance see only a fully built instance.
     */
    private static volatile ApiHelper _instance;

    public static ApiHelper getInstance() {
        if (_instance == null) {
            synchronized (ApiHelper.class) {
                if (_instance == null) {
                    _instance = new ApiHelper();
                }
            }
        }
        return _instance;
    }

    /**
     * Assigned only in the constructor.
     */
    private IApiHelper _current;

    private ApiHelper() {
        _current = getHelper();
    }

    public int getContextWordReadableMode() {
        return _current.getContextWordReadableMode();
    }

    /**
     * Levels 9 to 19 each map to their own class. Any level above 19 reuses the KitKat helper, and
     * any level below 9 gets the Froyo one. For example, level 21 yields ApiHelperKitKat and level
     * 8 yields ApiHelperFroyo.
     */
    private IApiHelper getHelper() {
        switch (Build.VERSION.SDK_INT) {
            case 9:
                return new ApiHelperGingerbread();
            case 10:
                return new ApiHelperGingerbreadMr1();
            case 11:
                return new ApiHelperHoneycomb();
            case 12:
                return new ApiHelperHoneycombM1();
            case 13:
                return new ApiHelperHoneycombM2();
            case 14:
                return new ApiHelperIceCreamSandwich();
            case 15:
                return new ApiHelperIceCreamSandwichM1();
            case 16:
                return new ApiHelperJellyBean();
            case 17:
                return new ApiHelperJellyBeanM1();
            case 18:
                return new ApiHelperJellyBeanM2();
            case 19:
                return new ApiHelperKitKat();
            default:
                return Build.VERSION.SDK_INT > 19 ? new ApiHelperKitKat() : new ApiHelperFroyo();
        }
    }
}
