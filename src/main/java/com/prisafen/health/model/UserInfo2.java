package com.prisafen.health.model;

import java.io.Serializable;

/**
 * A plain record; the constructor stores every argument as given, without checks. No
 * serialVersionUID is declared, so renaming or adding fields breaks reading earlier serialized
 * copies.
 */
public class UserInfo2 implements Serializable {
	public String category;
	public String title;
	public int startValue;   //开始值
	public int endValue;     //结束值
	public float measure;  //统计值
	public String comment; //备注
	public String location; //位置标志
	public int duration; //持续时间
	public String startTime;
	public String endTime;


	public UserInfo2(String category, String title, int startValue,
			int endValue, float measure, String comment, String location,
			int duration, String startTime, String endTime) {
		super();
		this.category = category;
		this.title = title;
		this.startValue = startValue;
		this.endValue = endValue;

		this.measure = measure;
		this.comment = comment;
		this.location = location;
		this.duration = duration;
		this.startTime = startTime;
		this.endTime  = endTime;

	}


}
