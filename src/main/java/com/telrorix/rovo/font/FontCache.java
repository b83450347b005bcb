/*
 * Loads Roboto typefaces from the app's assets and keeps each successful load in a static cache
 * keyed by its full name, so later requests for that style reuse the same Typeface. FontStyle maps
 * the integer typeface attribute used by RVTextView to a style and builds the Roboto-prefixed file
 * name.
 */
package com.telrorix.rovo.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class FontCache {

    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(Context context, FontStyle style) {
        String fontName = style.getFullName();
        Typeface tf = typefaceCache.get(fontName);

        if (tf == null) {
            try {
                // MEDIUM, for example, is read from fonts/Roboto-Medium.ttf.
                String font = "fonts/" + fontName + ".ttf";
                tf = Typeface.createFromAsset(context.getAssets(), font);
                typefaceCache.put(fontName, tf);
            } catch (Exception e) {
                // On failure Roboto-Regular is returned without being cached, so the next call for
                // this style tries the asset again.
                return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            }
        }

        return tf;
    }

    public enum FontStyle {
        LIGHT("Light"),
        LIGHT_ITALIC("Light-Italic"),
        REGULAR("Regular"),
        REGULAR_ITALIC("Regular-Italic"),
        MEDIUM("Medium"),
        MEDIUM_ITALIC("Medium-Italic");

        private String name;

        FontStyle(String name) {
            this.name = name;
        }

        /**
         * Any index outside 0 to 5 maps to REGULAR.
         */
        public static FontStyle valueOf(int index) {
            switch (index) {
                case 0:
                    return LIGHT;
                case 1:
                    return LIGHT_ITALIC;
                case 2:
                    return REGULAR;
                case 3:
                    return REGULAR_ITALIC;
                case 4:
                    return MEDIUM;
                case 5:
                    return MEDIUM_ITALIC;
                default:
                    return REGULAR;
            }
        }

        public String getFullName() {
            return "Roboto-" + name;
        }

        public String getName() {
            return name;
        }
    }
}
