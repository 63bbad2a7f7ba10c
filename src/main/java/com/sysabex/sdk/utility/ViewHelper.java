package com.sysabex.sdk.utility;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's window views: the root view of every window the app has added (activities,
 * dialogs) as the window manager holds them, and views of a given class inside one of them.
 */
public class ViewHelper {

    /**
     * The root views in the order their windows were added, or null when they can't be read.
     */
    public View[] getWindowDecorViews() {
        try {
            // The window list lives in a platform class outside the public API, so it is reached
            // by reflection. A missing class, method or field lands in the catch and gives null.
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            Field viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);

            Object global = getInstance.invoke(null);
            synchronized (global) {
                @SuppressWarnings("unchecked")
                List<View> views = (List<View>) viewsField.get(global);
                // Copying to an array gives callers a fixed list that later window additions or
                // removals do not change.
                return views.toArray(new View[views.size()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The shown window that has focus, else the last shown one added.
     */
    public View getRecentDecorView(View[] views) {
        if (views == null)
            return null;

        View recent = null;

        for (View view : views) {
            // Hidden windows are skipped, and a null entry is skipped rather than failing.
            if (view == null || !view.isShown())
                continue;

            if (view.hasWindowFocus())
                return view;

            recent = view;
        }

        return recent;
    }

    /**
     * Views under parent, parent included, of exactly the given class, or also of its subclasses.
     */
    public <T extends View> ArrayList<T> getCurrentViews(Class<T> classToFilterBy, View parent, boolean includeSubclasses) {
        ArrayList<T> views = new ArrayList<T>();
        addViews(classToFilterBy, parent, includeSubclasses, views);
        return views;
    }

    private <T extends View> void addViews(Class<T> classToFilterBy, View view, boolean includeSubclasses, ArrayList<T> views) {
        if (view == null)
            return;

        // Exact mode compares classes with ==, so asking for SurfaceView does not return a
        // GLSurfaceView.
        if (includeSubclasses ? classToFilterBy.isInstance(view) : view.getClass() == classToFilterBy)
            views.add(classToFilterBy.cast(view));

        if (!(view instanceof ViewGroup))
            return;

        ViewGroup group = (ViewGroup) view;
        // Depth first, with each view added before its children, so results follow drawing order.
        for (int i = 0; i < group.getChildCount(); i++)
            addViews(classToFilterBy, group.getChildAt(i), includeSubclasses, views);
    }
}
