// Stand-in for MPAndroidChart v2.1.6, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

/** Legend settings. The app switches the legend off, and this stand-in draws none. */
public class Legend extends ComponentBase {
    /**
     * MPAndroidChart has more positions; only these two exist here.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, ABOVE_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    /** Size in dp. */
    public void setFormSize(float size) {
        mFormSize = size;
    }
}
