/*
 * Reads the default display's size once, in the constructor, and keeps it both in raw pixels and
 * in density-independent units. The getters only return these stored values.
 */
package com.belvinix.app.Tools;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

// tools to calculate the dimensions of the device

public class DimensionTools
{
    private float dpheight;
    private float dpwidth;
    private int height;
    private int width;

    private Activity activity;

    public DimensionTools(Activity activity)
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = activity.getResources().getDisplayMetrics().density;
        // Pixels divided by density give dp. For example, 1080 pixels at density 3.0 give 360 dp.
        dpheight = outMetrics.heightPixels / density;
        dpwidth  = outMetrics.widthPixels / density;

        height = outMetrics.heightPixels;
        width = outMetrics.widthPixels;
    }

    public float getDpWidth() {
        return dpwidth;
    }
    public float getDpHeight() {
        return dpheight;
    }

    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
}
