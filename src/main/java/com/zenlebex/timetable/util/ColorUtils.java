package com.zenlebex.timetable.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Random;

/**
 * Colour helpers: parsing colours sent by the server, and colours for new courses.
 */
public class ColorUtils {

    private static final Random sRandom = new Random();

    /** Parses "#rrggbb", "#aarrggbb" or a colour name; null, empty or bad text gives def. */
    public static int parseColor(String color, int def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** A new random colour for a course: any hue, with a saturation and brightness that read well. */
    public static int newColor() {
        float hue = sRandom.nextInt(360);
        return Color.HSVToColor(new float[]{hue, 0.55f, 0.85f});
    }

    /** Makes a stored colour value opaque, so 0xRRGGBB without alpha draws as 0xFFRRGGBB. */
    public static int int2color(int color) {
        return 0xFF000000 | color;
    }
}
