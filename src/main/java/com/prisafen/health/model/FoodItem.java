/*
 * A food item with category "food", plus the meal name and amount passed in, and a detail string
 * that starts empty.
 */
package com.prisafen.health.model;

public class FoodItem extends Item {
    public String mealName;   //餐点名称
    public String detail;
    public float amount;

    public FoodItem(String name, String title, int id, float amount, String mealName, float target, int isAlarm, String alarmTime, int[] dailyValues, int[] extraValues, String description) {
        super("food", name, title, id, target, isAlarm, alarmTime, dailyValues, extraValues, description);
        this.mealName = mealName;
        this.detail = "";
        this.amount = amount;
    }
}
