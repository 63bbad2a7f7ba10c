package com.sysabex.common.utils.api;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Facade that picks one version-specific IApiHelper when it is built and forwards every call to
 * it, so callers never branch on the API level themselves.
 */
public class ApiHelper implements IApiHelper {

    private static volatile ApiHelper _instance;

    private IApiHelper _current;

    @Override
    public void setBackgroundDrawable(View view, Drawable background) {
        _current.setBackgroundDrawable(view, background);
    }

    @Override
    public void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        _current.removeOnGlobalLayoutListener(view, listener);
    }

    private ApiHelper(){
        // The helper is chosen once, so SDK_INT is read only when the singleton is first created.
        _current = getHelper();
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building one.
     */
    public static ApiHelper getInstance(){
        if (_instance == null){
            synchronized (ApiHelper.class) {
                if (_instance == null){
                    _instance = new ApiHelper();
                }
            }
        }
        return _instance;
    }

    @Override
    public int getContextWordReadableMode() {
        return _current.getContextWordReadableMode();
    }

    @Override
    public float getViewX(View view) {
        return _current.getViewX(view);
    }

    @Override
    public float getViewY(View view) {
        return _current.getViewY(view);
    }

    @Override
    public void setRotation(View view, float rotation) {
        _current.setRotation(view, rotation);
    }

    @Override
    public Point getScreenSize(Context context) {
        return _current.getScreenSize(context);
    }

    /**
     * Matches exact API levels only. A level above the last one listed gets the KitKat helper, any
     * other level not listed gets the Froyo helper through the default branch.
     */
    private IApiHelper getHelper(){
        int ver = Build.VERSION.SDK_INT;
        switch (ver){
            case Build.VERSION_CODES.FROYO:
                return new ApiHelperFroyo();
            case Build.VERSION_CODES.GINGERBREAD:
                return new ApiHelperGingerbread();
            case Build.VERSION_CODES.GINGERBREAD_MR1:
                return new ApiHelperGingerbreadMr1();
            case Build.VERSION_CODES.HONEYCOMB:
                return new ApiHelperHoneycomb();
            case Build.VERSION_CODES.HONEYCOMB_MR1:
                return new ApiHelperHoneycombM1();
            case Build.VERSION_CODES.HONEYCOMB_MR2:
                return new ApiHelperHoneycombM2();
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                return new ApiHelperIceCreamSandwich();
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                return new ApiHelperIceCreamSandwichM1();
            case Build.VERSION_CODES.JELLY_BEAN:
                return new ApiHelperJellyBean();
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                return new ApiHelperJellyBeanM1();
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                return new ApiHelperJellyBeanM2();
            case Build.VERSION_CODES.KITKAT:
                return new ApiHelperKitKat();
            default:
                return ver > Build.VERSION_CODES.KITKAT ? new ApiHelperKitKat() : new ApiHelperFroyo();
        }
    }

}
