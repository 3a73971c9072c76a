package com.cynera.ltdseller.common.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font asset once and hands out the same Typeface afterwards.
 */
public class FontCache {

    /**
     * Lives for the whole process; fonts are never evicted.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Null when no name is given or the asset cannot be read.
     */
    public static Typeface getTypeface(String assetName, Context context) {
        if (assetName == null) return null;
        Typeface typeface = cache.get(assetName);
        if (typeface == null) {
            try {
                // Throws a RuntimeException for an unreadable asset. Failures are not cached, so a
                // later call tries again.
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            } catch (RuntimeException e) {
                return null;
            }
            cache.put(assetName, typeface);
        }
        return typeface;
    }
}
