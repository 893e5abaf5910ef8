package com.prisafen.health.model;

public class SportItem extends Item {

    public String note2;
    public float distance;

    /**
     * Type is fixed to "sport"; name is also used for the file lookup.
     */
    public SportItem(String name, String title, int id, float distance, String note2, float target, int isAlarm, String alarmTime, int[] dailyValues, int[] extraValues, String description) {
        super("sport", name, title, id, target, isAlarm, alarmTime, dailyValues, extraValues, description);
        this.note2 = note2;
        this.distance = distance;
    }
}
