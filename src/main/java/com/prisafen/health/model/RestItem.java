/*
 * Rest item that adds no fields; it passes "rest" as the category, which also picks its
 * description file.
 */
package com.prisafen.health.model;

public class RestItem extends Item {
    public RestItem(String name, String title, int id, float target, int isAlarm, String alarmTime, int[] dailyValues, int[] extraValues, String description) {
        super("rest", name, title, id, target, isAlarm, alarmTime, dailyValues, extraValues, description);
    }
}
