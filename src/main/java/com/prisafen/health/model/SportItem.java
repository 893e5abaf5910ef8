package com.prisafen.health.model;

public class SportItem extends Item {

    public String note2;
    public float distance;

    /**
     * Type is fixed to "sport"; the type argument becomes the name used for the file lookup.
     */
    public SportItem(String type, String label, int subtype, float distance, String note2, float target, int sortOrder, String unit, int[] dailyValues, int[] extraValues, String description) {
        super("sport", type, label, subtype, target, sortOrder, unit, dailyValues, extraValues, description);
        this.note2 = note2;
        this.distance = distance;
    }
}
