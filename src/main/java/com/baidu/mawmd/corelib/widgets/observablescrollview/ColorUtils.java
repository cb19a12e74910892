/*
 * Static helpers for colors and layout timing, with no shared state. clamp limits a float to a
 * range, and withAlpha replaces a color's alpha byte. runOnNextGlobalLayout runs an action once,
 * after the next layout pass. mixColors blends two colors in CMYK space by converting each with
 * rgbToCmyk, interpolating the four components, and converting back with cmykToRgb.
 */
package com.baidu.mawmd.corelib.widgets.observablescrollview;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Class to hold some color utility methods.
 */
public final class ColorUtils {
    
    /**
     * Prevents instantiation
     */
    private ColorUtils() {
    }
    
    /**
     * Clamps the value at min or max if it starts to exceed them.
     */
    public static float clamp(final float _value, final float _min, final float _max) {
        return Math.min(_max, Math.max(_min, _value));
    }
    
    /**
     * Scales _alpha from 0..1 to 0..255 by truncation, clamps it, and puts it in the top byte over
     * the color's low 24 bits; for example, 0.5 gives 127, so the result is 0x7F000000 plus the
     * RGB.
     */
    public static int withAlpha(final float _alpha, final int _color) {
        int alpha = (int) (255 * _alpha);
        alpha = Math.min(255, Math.max(0, alpha)) << 24;
        
        return alpha + (_color & 0xffffff);
    }
    
    public static void runOnNextGlobalLayout(final View _view, final Runnable _action) {
        final ViewTreeObserver viewTreeObserver = _view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before running the action, so the action runs on
                // only the first layout; older platforms have only the deprecated removal method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    _view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    _view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                
                _action.run();
            }
        });
    }
    
    /**
     * A _ratio of 0 gives the first color's CMYK and a _ratio of 1 gives the second's; each
     * component is capped at 1, and the alpha is forced to 0xff.
     */
    public static int mixColors(final int _spaceColor, final int _chartColor, final float _ratio) {
        final float[] spaceCMYK = ColorUtils.rgbToCmyk(_spaceColor);
        final float[] chartCMYK = ColorUtils.rgbToCmyk(_chartColor);
        
        final float[] result = new float[4];
        for (int i = 0; i < 4; i++) {
            result[i] = Math.min(1, spaceCMYK[i] * (1 - _ratio) + chartCMYK[i] * _ratio);
        }
        
        return 0xff000000 + (0xffffff & cmykToRgb(result));
    }
    
    public static float[] rgbToCmyk(final int _rgb) {
        final int red = (0xff0000 & _rgb) >> 16;
        final int green = (0xff00 & _rgb) >> 8;
        final int blue = 0xff & _rgb;
        
        // k is 1 minus the brightest channel, so pure white gives k = 0 and c = m = y = 0.
        final float k = Math.min(1 - red / 255f, Math.min(1 - green / 255f, 1 - blue / 255f));
        
        final float c, m, y;
        // For black, k is 1 and the divisor 1 - k would be zero, so c, m and y are set to 1
        // instead.
        if (k != 1) {
            c = (1 - red / 255f - k) / (1 - k);
            m = (1 - green / 255f - k) / (1 - k);
            y = (1 - blue / 255f - k) / (1 - k);
        } else {
            c = 1;
            m = 1;
            y = 1;
        }
        return new float[] { c, m, y, k };
    }
    
    public static int cmykToRgb(final float[] _cmyk) {
        final float c = _cmyk[0];
        final float m = _cmyk[1];
        final float y = _cmyk[2];
        final float k = _cmyk[3];
        
        // Each channel is truncated to an int and the sum is capped at 1, so every channel stays
        // within 0..255.
        final float red = (int) ((1 - Math.min(1, c * (1 - k) + k)) * 255);
        final float green = (int) ((1 - Math.min(1, m * (1 - k) + k)) * 255);
        final float blue = (int) ((1 - Math.min(1, y * (1 - k) + k)) * 255);
        
        int rgb = 0;
        rgb += ((int) red & 0xff) << 16;
        rgb += ((int) green & 0xff) << 8;
        rgb += (int) blue & 0Xff;
        
        return rgb;
    }
    
}
