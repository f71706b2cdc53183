package com.bridafen.manubhai.lib.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies one typeface to a view and, for a ViewGroup, to every TextView (buttons and edit texts
 * included) inside it. The typeface is an asset font (loaded once per file and shared), or the
 * app's default serif family (which xApplication points at the app font through TypefaceUtil).
 * The (Context, int) form also sets the text size, in sp, of every TextView it touches.
 */
public class OverrideFont {
    private static final String TAG = "OverrideFont";
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private final Typeface typeface;
    private final int textSizeSp;

    public OverrideFont(Context context) {
        this.typeface = Typeface.SERIF;
        this.textSizeSp = 0;
    }

    public OverrideFont(Context context, int textSizeSp) {
        this.typeface = Typeface.SERIF;
        this.textSizeSp = textSizeSp;
    }

    public OverrideFont(Context context, String assetFontFile) {
        this.typeface = load(context, assetFontFile);
        this.textSizeSp = 0;
    }

    /**
     * An asset that cannot be read falls back to the default typeface.
     */
    private static Typeface load(Context context, String assetFontFile) {
        synchronized (CACHE) {
            Typeface cached = CACHE.get(assetFontFile);
            if (cached != null) {
                return cached;
            }
            Typeface loaded;
            try {
                loaded = Typeface.createFromAsset(context.getAssets(), assetFontFile);
            } catch (Exception e) {
                Log.e(TAG, "Font asset " + assetFontFile + " could not be loaded", e);
                return Typeface.DEFAULT;
            }
            CACHE.put(assetFontFile, loaded);
            return loaded;
        }
    }

    public Typeface getTypeFace() {
        return typeface;
    }

    public void overrideFonts(View view) {
        if (view == null) {
            return;
        }
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    overrideFonts(group.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(typeface);
                if (textSizeSp > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "overrideFonts", e);
        }
    }
}
