// Stand-in for MPAndroidChart v2.1.6, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.utils;

/** Handed to value formatters; the app's formatters read nothing from it. */
public class ViewPortHandler {
}
