/*
 * Loads a typeface from the app's assets and applies it to one or many text views, leaving a
 * view's typeface unchanged when loading fails.
 */
package com.veldazo.mobile.tools.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Collection;

public class FontUtils {

    public static void setFont(Collection<? extends TextView> textViews, String font, Context context) {
        // The font asset is loaded again for each view, not once for the whole collection.
        for (TextView textView : textViews) {
            setFont(textView, font, context);
        }
    }

    public static void setFont(TextView textView, String font, Context context) {
        try {
            Typeface face = Typeface.createFromAsset(context.getAssets(), font);
            textView.setTypeface(face);
        } catch (Exception ignored) {
            // missing or unreadable font asset: keep the current typeface
        }
    }
}
