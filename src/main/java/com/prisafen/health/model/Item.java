package com.prisafen.health.model;

import android.util.Log;

import com.prisafen.health.HealthApplication;

import java.io.Serializable;

/**
 * Base for every item kind; type holds the string that ReportAdapter switches on.
 */
public class Item implements  Serializable{

    public String type; //food, sport, rest, health
    public String name; //项目名称，相同的 type_name 必然是同一个项目
    public String label;  //项目显示名称
    public String note;
    public int subtype;

    public int selected;  //已选中或未选
    public float progress;  //已完成数 0 ~ target
    public float target;    //每轮目标次数
    public int sortOrder;  //排序号

    public String unit;
    public String description;

    public ConstitutionData details;   //从说明文件读取的数据

    public int[] dailyValues;     //每周7天
    public int[] extraValues;

    public Item(String type, String name, String label, int subtype, float target, int sortOrder, String unit, int[] dailyValues, int[] extraValues, String description) {
        this.type = type;
        this.name = name;
        this.label = label;
        this.note = "";
        this.subtype = subtype;
        this.selected = 0;  //初始值为未选中的
        this.progress = 0;
        this.target = target;
        this.sortOrder = sortOrder;
        this.unit = unit;

        // Copied into exactly 7 slots: shorter input is padded with 0 and longer input is cut, so
        // {3,4} becomes {3,4,0,0,0,0,0}. The input must not be null.
        this.dailyValues = new int[7];
        for (int i=0; i<7; i++) {
            if (i<dailyValues.length)
                this.dailyValues[i] = dailyValues[i];
            else
                this.dailyValues[i] = 0;
        }
        // The same rule applies to the 9 extra slots.
        this.extraValues = new int[9];
        for (int i=0; i<9; i++) {
            if (i<extraValues.length)
                this.extraValues[i] = extraValues[i];
            else
                this.extraValues[i] = 0;
        }
        this.description = description;
        this.details = new ConstitutionData();
        // Reads <asset dir>/Files/<type>_<name>.txt; if the file is absent, details stays empty.
        details.loadFile(HealthApplication.getAssetDir()+"/Files/"+type+"_"+name+".txt");
    }

    public void logState() {
        Log.i("OpBaseItem", "---===---===--->OpBaseItem mName="+name+", isSelect="+selected + ", target= " + this.target);
    }
}
