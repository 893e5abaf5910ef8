package com.prisafen.health.model;

import android.util.Log;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.Util.AlarmScheduler;

import java.io.Serializable;

/**
 * Base for every item kind; category holds the string that ReportAdapter switches on.
 */
public class Item implements  Serializable{

    public String category; //food, sport, rest, health
    public String name; //项目名称，相同的 type_name 必然是同一个项目
    public String title;  //项目显示名称
    public String note;
    public int id;

    public int selected;  //已选中或未选
    public String selectedTime;  //选中时间 yyyy-MM-dd HH:mm:ss
    public float finished;  //已完成数 0 ~ target
    public float target;    //每轮目标次数
    public int isAlarm;  //是否提醒 0/1

    public String alarmTime;  //提醒时间 HH:mm
    public String description;

    public ConstitutionData details;   //从说明文件读取的数据

    public int[] weekdays;     //每周7天
    public int[] slots;

    public Item(String type, String name, String title, int id, float target, int isAlarm, String alarmTime, int[] dailyValues, int[] extraValues, String description) {
        this.category = type;
        this.name = name;
        this.title = title;
        this.note = "";
        this.id = id;
        this.selected = 0;  //初始值为未选中的
        this.finished = 0;
        this.target = target;
        this.isAlarm = isAlarm;
        this.alarmTime = alarmTime;

        // Copied into exactly 7 slots: shorter input is padded with 0 and longer input is cut, so
        // {3,4} becomes {3,4,0,0,0,0,0}. The input must not be null.
        this.weekdays = new int[7];
        for (int i=0; i<7; i++) {
            if (i<dailyValues.length)
                this.weekdays[i] = dailyValues[i];
            else
                this.weekdays[i] = 0;
        }
        // The same rule applies to the 9 extra slots.
        this.slots = new int[9];
        for (int i=0; i<9; i++) {
            if (i<extraValues.length)
                this.slots[i] = extraValues[i];
            else
                this.slots[i] = 0;
        }
        this.description = description;
        this.details = new ConstitutionData();
        // Reads <asset dir>/Files/<type>_<name>.txt; if the file is absent, details stays empty.
        details.loadFile(HealthApplication.getAssetDir()+"/Files/"+type+"_"+name+".txt");
    }

    /**
     * Called after the item's settings are edited: stamps selectedTime, which the caches store.
     */
    public void update() {
        this.selectedTime = AlarmScheduler.getNowTime();
        logState();
    }

    public void logState() {
        Log.i("OpBaseItem", "---===---===--->OpBaseItem mName="+name+", isSelect="+selected + ", target= " + this.target);
    }
}
