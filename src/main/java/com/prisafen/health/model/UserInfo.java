/*
 * Mutable profile record with all fields public, readable and writable by any code and stored
 * through Java serialization. The one constructor fills all ten fields from arguments in the same
 * order as the declarations.
 */
package com.prisafen.health.model;

import java.io.Serializable;

/**
 * A plain record; the constructor stores every argument as given, without checks. No
 * serialVersionUID is declared, so renaming or adding fields breaks reading earlier serialized
 * copies.
 */
public class UserInfo implements Serializable {
	public String userName;  //昵称
	public String userSex;   //性别
	public int userId;
	public int age;     //年龄
	/**
	 * Height is a float while age and grade are ints; an int passed for height widens silently,
	 * but a float passed for age does not compile.
	 */
	public float height;  //身高
	public String phoneNum; //手机号码
	public String signName; //我的签名
	public int grade; //我的等级
	public String email;
	public String userImage;  //头像文件路径


	/**
	 * Any argument may be null or zero; nothing here rejects an empty name or a negative age.
	 */
	public UserInfo(String userName, String userSex, int userId,
			int age, float height, String phoneNum, String signName,
			int grade, String email, String userImage) {
		super();
		this.userName = userName;
		this.userSex = userSex;
		this.userId = userId;
		this.age = age;

		this.height = height;
		this.phoneNum = phoneNum;
		this.signName = signName;
		this.grade = grade;
		this.email = email;
		this.userImage  = userImage;

	}


}
