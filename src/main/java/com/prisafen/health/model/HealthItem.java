package com.prisafen.health.model;

public class HealthItem extends Item {
    /**
     * Type is fixed to "health"; the type argument becomes the name.
     */
    public HealthItem(String type, String label, int subtype, float target, int sortOrder, String unit, int[] dailyValues, int[] extraValues, String description) {
        super("health", type, label, subtype, target, sortOrder, unit, dailyValues, extraValues, description);
    }
}
