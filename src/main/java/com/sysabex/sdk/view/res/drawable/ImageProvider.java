/*
 * Loads PNG images from class-loader resources, choosing a subfolder by screen density. Every
 * accessor builds a path from the cached density folder plus a file name and decodes it through
 * bitmap, so each call produces a new Bitmap and only the folder string is kept between calls.
 * getDrawable and getBitmap take the file name from the caller, and getStateDrawable and
 * getColorStateDrawable build state lists from those drawables for pressed, enabled and disabled
 * views.
 */
package com.sysabex.sdk.view.res.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.common.utils.StringUtils;

import java.io.InputStream;

public class ImageProvider {
  
  /**
   * Density folder path such as "utres/high/"; null until folder runs for the first time.
   */
  private static String _folder;  

  /**
   * The folder is chosen once and cached in a static field. Later calls return the first result
   * even if a different Context is passed. Two threads may both build it on the first call, but
   * each builds the same string and stores it only once it is whole.
   */
  private static String folder(Context context) {

    if (_folder != null) {
      return _folder;
    }

    String folder = "utres/";

    int density = DeviceInfo.getMetric(context).densityDpi;

    // For example densityDpi 240 matches DENSITY_HIGH and yields "utres/high/", 160 yields
    // "utres/medium/", while 320 or 480 reach the default and yield "utres/ultra/".
    switch (density) {
    case DisplayMetrics.DENSITY_HIGH: {
      folder += "high/";
      break;
    }

    case DisplayMetrics.DENSITY_MEDIUM: {
      folder += "medium/";
      break;
    }

    case DisplayMetrics.DENSITY_LOW: {
      folder += "low/";
      break;
    }

    default: {
      // any other density uses the largest images
      folder += "ultra/";
      break;
    }

    }

    _folder = folder;
    return folder;

  }

  private static Bitmap bitmap(Context context, String file) {
    // The path is resolved through the class loader of the Context's runtime class, so the images
    // must be reachable as resources from that loader.
    InputStream stream = context.getClass().getClassLoader().getResourceAsStream(file);
    // BitmapFactory returns null when the data cannot be decoded, and callers receive that null
    // unchanged.
    return BitmapFactory.decodeStream(stream);
  }

  /**
   * On a high-density screen this reads "utres/high/logo.png"; each accessor below follows the
   * same pattern with its own file name.
   */
  public static Bitmap logo(Context context) {
    return bitmap(context, folder(context) + "logo.png");
  }

  public static Bitmap down(Context context) {
    return bitmap(context, folder(context) + "down.png");
  }

  public static Bitmap right(Context context) {
    return bitmap(context, folder(context) + "right.png");
  }

  public static Bitmap delete(Context context) {
    return bitmap(context, folder(context) + "delete.png");
  }

  public static Bitmap delete_attachment(Context context) {
    return bitmap(context, folder(context) + "delete_screenshot.png");
  }

  public static Bitmap edit(Context context) {
    return bitmap(context, folder(context) + "edit.png");
  }

  public static Bitmap edit2(Context context) {
    return bitmap(context, folder(context) + "edit2.png");
  }

  public static Bitmap gallery(Context context) {
    return bitmap(context, folder(context) + "gallery.png");
  }

  public static Bitmap screenshot(Context context) {
    return bitmap(context, folder(context) + "screenshot.png");
  }

  public static Bitmap file(Context context) {
    return bitmap(context, folder(context) + "file.png");
  }

  public static Bitmap dialogDirectory(Context context) {
    return bitmap(context, folder(context) + "ic_osdialogs_dir.png");
  }

  public static Bitmap dialogFile(Context context) {
    return bitmap(context, folder(context) + "ic_osdialogs_file.png");
  }

  public static Bitmap marker(Context context) {
    return bitmap(context, folder(context) + "marker_icon.png");
  }

  public static Bitmap pen(Context context) {
    return bitmap(context, folder(context) + "pen.png");
  }

  public static Bitmap text(Context context) {
    return bitmap(context, folder(context) + "text.png");
  }

  public static Bitmap arrow(Context context) {
    return bitmap(context, folder(context) + "arrow.png");
  }

  public static Bitmap infoBlue(Context context) {
    return bitmap(context, folder(context) + "info.png");
  }

  public static Bitmap btnLogoIcon(Context context) {
    return bitmap(context, folder(context) + "btn_logo_icon.png");
  }

  public static Bitmap logoDisableIcon(Context context) {
    return bitmap(context, folder(context) + "disable_logo.png");
  }

  public static Bitmap disableCameraIcon(Context context) {
    return bitmap(context, folder(context) + "camera_icon.png");
  }

  public static Bitmap cameraIcon(Context context) {
    return bitmap(context, folder(context) + "white_camera.png");
  }

  public static Bitmap crop(Context context) {
    return bitmap(context, folder(context) + "crop.png");
  }

  public static Bitmap drop(Context context) {
    return bitmap(context, folder(context) + "drop.png");
  }

  public static Bitmap openUT(Context context) {
    return bitmap(context, folder(context) + "open_ut.png");
  }

  public static Bitmap takeScreenshot(Context context) {
    return bitmap(context, folder(context) + "make_screen.png");
  }

  public static Bitmap circle(Context context) {
    return bitmap(context, folder(context) + "color.png");
  }

  public static Bitmap lock(Context context) {
    return bitmap(context, folder(context) + "lock.png");
  }

  public static Bitmap update(Context context) {
    return bitmap(context, folder(context) + "update.png");
  }

  public static Bitmap user(Context context) {
    return bitmap(context, folder(context) + "user.png");
  }

  public static Bitmap info(Context context) {
    return bitmap(context, folder(context) + "infoicon.png");
  }

  public static Bitmap sysabexIconBg(Context context) {
    return bitmap(context, folder(context) + "gray_bg.png");
  }

  public static Bitmap photoIconBg(Context context) {
    return bitmap(context, folder(context) + "orange_bg.png");
  }

  public static Bitmap sysabexIconBig(Context context) {
    return bitmap(context, folder(context) + "ut_bttn_big.png");
  }

  public static Bitmap sysabexBigBtnBackground(Context context) {
    return bitmap(context, folder(context) + "logo_bg.png");
  }

  public static Bitmap photoIconBig(Context context) {
    return bitmap(context, folder(context) + "screenshot_bttn_big.png");
  }

  public static Bitmap cameraBigBg(Context context) {
    return bitmap(context, folder(context) + "camera_bg.png");
  }

  public static Bitmap back(Context context) {
    return bitmap(context, folder(context) + "back_bttn.png");
  }

  public static Bitmap pressedBack(Context context) {
    return bitmap(context, folder(context) + "back_bttn_pressed.png");
  }

  /**
   * Passing Resources lets the BitmapDrawable scale by the device density; when file is empty the
   * bitmap handed over is null.
   */
  public static Drawable getDrawable(Context context, String file) {
    return new BitmapDrawable(context.getResources(), ImageProvider.getBitmap(context, file));
  }

  /**
   * The caller supplies the file name with its extension, for example "pen.png", which becomes
   * "utres/high/pen.png" on a high-density screen.
   */
  public static Bitmap getBitmap(Context context, String file) {
    if (StringUtils.isEmpty(file)) {
      return null;
    }

    return bitmap(context, folder(context) + file);
  }

  /**
   * For name "tool" the list uses tool.png when enabled and not pressed, and tool_active.png both
   * when pressed and when disabled; each entry decodes its own bitmap, so the active image is read
   * twice.
   */
  public static Drawable getStateDrawable(Context context, String name) {
    StateListDrawable drawable = new StateListDrawable();

    // A pressed view fails this entry's not-pressed test and reaches the pressed entry.
    drawable.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, ImageProvider.getDrawable(context, name + ".png"));

    drawable.addState(new int[] { android.R.attr.state_pressed }, ImageProvider.getDrawable(context, name + "_active.png"));

    // A disabled, unpressed view fails both earlier entries and lands here.
    drawable.addState(new int[] { -android.R.attr.state_enabled }, ImageProvider.getDrawable(context, name + "_active.png"));

    return drawable;
  }

  /**
   * Tints color.png with the given color for the normal state, and for the pressed state stacks a
   * white outline over the same tinted instance.
   */
  public static Drawable getColorStateDrawable(Context context, int color) {

    StateListDrawable drawable = new StateListDrawable();

    Drawable normalDrawable = ImageProvider.getDrawable(context, "color.png");
    // SRC_ATOP paints the color only where the image has pixels and keeps the image's own
    // transparency, so the result is the image shape in the new color.
    normalDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

    // With no Shape given, ShapeDrawable defaults to a rectangle, so this outlines the full bounds
    // with a 4-pixel white stroke; the width is in raw pixels, not scaled by density.
    ShapeDrawable selection = new ShapeDrawable();
    selection.getPaint().setColor(Color.WHITE);
    selection.getPaint().setStyle(Paint.Style.STROKE);
    selection.getPaint().setStrokeWidth(4);

    // normalDrawable is placed both here and in the normal entry, so the tint set above shows in
    // both states.
    LayerDrawable selectedDrawable = new LayerDrawable(new Drawable[] { normalDrawable, selection });

    drawable.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, normalDrawable);

    drawable.addState(new int[] { android.R.attr.state_pressed }, selectedDrawable);

    return drawable;

  }

  /**
   * Uses the same folder-prefixed load as the other accessors and returns null if the file cannot
   * be decoded.
   */
  public static Bitmap autorisationLogo(Context context) {
    return bitmap(context, folder(context) + "autorisation_logo.png");
  }

}
