/*
 * Keeps user profiles in a one-entry in-memory list shared through a single instance, backed by
 * the SQLite "user" table. loadUsers copies each stored row onto the cached entry with the same
 * userId, so a row reaches the cache only if its id equals the placeholder's. saveUser writes one
 * profile back as an update keyed by user_id.
 */
package com.prisafen.health.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisafen.health.DatabaseHelper;
import com.prisafen.health.model.UserInfo;

import java.util.ArrayList;

public class UserDao {

    private ArrayList<UserInfo> users;
    private SQLiteDatabase database;
    private static UserDao instance;

    private UserDao() {
        users = new ArrayList<UserInfo>();
        users.add(new UserInfo("", "", 0, 0, 0.0f, "", "", 1, "", ""));
    }

    public static UserDao getInstance() {

        if(instance == null) {
            instance = new UserDao();
        }

        return instance;
    }

    public ArrayList<UserInfo> getUsers() {

        if(instance == null) {
            instance = new UserDao();
        }

        return users;
    }

    /**
     * user_id is the third parameter and is used only to find the entry; userId itself is never
     * changed. Only the first match is updated, and an unmatched id does nothing.
     */
    public void updateUser(String user_name, String user_sex, int user_id, int age, float height, String phone_num, String sign_name, int grade, String email, String user_image) {
        for (int i=0; i< users.size(); i++) {
            if (users.get(i).userId == user_id) {
                users.get(i).userName = user_name;
                users.get(i).userSex = user_sex;
                users.get(i).age = age;
                users.get(i).height = height;
                users.get(i).phoneNum = phone_num;
                users.get(i).signName = sign_name;
                users.get(i).grade = grade;
                users.get(i).email = email;
                users.get(i).userImage = user_image;
                break;
            }
        }
    }

    //from sqlite
    public void loadUsers() {
        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("grain", ">>>> *** SqliteDatabase instance is null");
            return;
        }
        // Reads every row. Cursor indexes 0 to 9 follow the order of this column string, not the
        // order of updateUser's parameters.
        Cursor cursor = database.query( "user",
                new String[] { "user_id, user_name, user_sex, age, height, phone_num, sign_name,grade, email,user_image" },
                "",
                new String[] {},
                "",
                "",
                ""
        );

        while (cursor.moveToNext()) {

            // A null or non-numeric id, age, height or grade throws NumberFormatException out of
            // this method.
            int user_id = Integer.parseInt( cursor.getString( 0 ) );
            String user_name = cursor.getString( 1 );
            String user_sex = cursor.getString( 2 );
            int age = Integer.parseInt(cursor.getString(3));
            float height = Float.parseFloat( cursor.getString( 4 ) );
            String phone_num = cursor.getString(5);
            String sign_name = cursor.getString(6);
            int grade = Integer.parseInt(cursor.getString(7));
            String email = cursor.getString(8);
            String user_image = cursor.getString(9);

            // The reordering matters: name and sex come before user_id in updateUser's signature.
            updateUser(user_name, user_sex, user_id, age, height, phone_num, sign_name, grade, email,user_image);
        }
        cursor.close();
    }

    /**
     * Issues only an update, so no row is written if the table has no matching user_id. user_id is
     * also put in the values, but it only rewrites the id it matched.
     */
    public void saveUser(UserInfo user) {

        if(database == null)
            database = DatabaseHelper.getDatabase();

        if(database == null) {
            Log.i("user", ">>>> *** SqliteDatabase instance is null");
            return;
        }

        ContentValues values = new ContentValues();
        values.put( "user_id", user.userId);
        values.put( "user_name", user.userName);
        values.put( "user_sex", user.userSex);
        values.put( "age", user.age);
        values.put( "height", user.height);
        values.put( "phone_num", user.phoneNum);
        values.put("sign_name", user.signName);
        values.put("grade", user.grade);
        values.put("email", user.email);
        values.put("user_image", user.userImage);
        String whereClause = "user_id=?";
        String[] whereArgs = {String.valueOf(user.userId)};
        database.update( "user", values, whereClause, whereArgs);
    }
}
