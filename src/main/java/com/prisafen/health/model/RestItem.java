package com.prisafen.health.model;

public class RestItem extends Item {
    /**
     * label is passed as name and name as label, reversed from Item's order.
     */
    public RestItem(String label, String name, int subtype, float target, int sortOrder, String unit, int[] dailyValues, int[] extraValues, String description) {
        super("rest", label, name, subtype, target, sortOrder, unit, dailyValues, extraValues, description);
    }
}
