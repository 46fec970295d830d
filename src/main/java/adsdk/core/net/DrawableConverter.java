/*
 * Single-method hook that turns a BitmapDrawable into some Drawable.
 */
package adsdk.core.net;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public interface DrawableConverter {
    Drawable convert(BitmapDrawable drawable);

}
