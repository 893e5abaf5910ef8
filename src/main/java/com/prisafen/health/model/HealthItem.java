/*
 * Health item that adds no fields; all its state and the description-file load come from Item's
 * constructor.
 */
package com.prisafen.health.model;

public class HealthItem extends Item {
    /**
     * Type is fixed to "health".
     */
    public HealthItem(String name, String title, int id, float target, int isAlarm, String alarmTime, int[] dailyValues, int[] extraValues, String description) {
        super("health", name, title, id, target, isAlarm, alarmTime, dailyValues, extraValues, description);
    }
}
