package zenlebex.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import zenlebex.G;

/**
 * Small view animations.
 */
public class Anims {

    /** Shakes the view sideways, to point at an input that is empty or wrong. */
    public static void shake(View view) {
        Animation shake = new TranslateAnimation(0, G.dp2px(8), 0, 0);
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(500);
        view.startAnimation(shake);
    }
}
