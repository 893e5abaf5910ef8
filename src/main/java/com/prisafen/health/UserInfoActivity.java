package com.prisafen.health;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.prisafen.health.Breakfast.MyListView;
import com.prisafen.health.adapter.UserInfoAdapter;
import com.prisafen.health.cache.UserDao;
import com.prisafen.health.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile screen. imageData holds the single avatar row, and dataList holds one row per label, in
 * label order. Edits come back through onActivityResult and are saved to the user when the screen
 * is left.
 */
public class UserInfoActivity extends AppCompatActivity {
	private final static String imageAttribute = "image";
	private final static String textAttribute = "text";
	private final static String nameAttr = "name";
	private UserInfoAdapter adapter;
	String avatarPath;
	List<Map<String, Object>> dataList;
	private List<Map<String, Object>> imageData;
	private String labels[] = { "昵称", "性别", "年龄", "身高", "手机号码", "我的签名", "我的等级", "我的邮箱" };
	private MyListView listView;
	int selectedIndex;

	private UserInfo userInfo;
	UserDao userManager;
	Intent pendingIntent = null;

	// Crops the centred square of the bitmap and clips it to a rounded rectangle.
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float roundPx = 0;
		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;
		float dst_right = 0;
		float dst_bottom = 0;
		// A portrait or square source gives the top w×w region. A landscape source gives a
		// horizontally centred h×h region. Example: w=200, h=100 gives left=50 and right=150, a
		// 100×100 output, and roundPx = 100/2 - 5 = 45.
		if (w <= h) {
			roundPx = w / 2 - 5;
			right = w;
			bottom = w;
			top = 0;
			dst_right = right;
			dst_bottom = bottom;
		} else {
			roundPx = h / 2 - 5;
			left = (w - h) / 2;
			right = w - left;
			top = 0;
			bottom = h;
			dst_right = h;
			dst_bottom = h;
		}

		Bitmap output = Bitmap.createBitmap((int) dst_right, (int) dst_bottom,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		Rect dst = new Rect((int) top, (int) top, (int) dst_right,
				(int) dst_bottom);
		// The mask is inset 15 px on the top and left and 20 px on the right and bottom. For a
		// 100×100 output that is (15,15)-(80,80), so the image also shrinks inside a transparent
		// margin.
		RectF rectF = new RectF(top + 15, top + 15, dst_right - 20,
				dst_bottom - 20);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps bitmap pixels only where the rounded rect was already painted, so the mask
		// must be drawn before the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or data-less results change nothing.
		if (resultCode == RESULT_OK && data != null) {
			String str = null;
			switch (requestCode) {
			default:
				return;
			case 1:
				Uri uri = data.getData();
				String imaging_path[] = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri,
						imaging_path, null, null, null);
				cursor.moveToFirst();

				String img_str = cursor.getString(cursor
						.getColumnIndex(imaging_path[0]));
				cursor.close();
				Bitmap b = BitmapFactory.decodeFile(img_str);
				// A pick with no path or one that does not decode keeps the current avatar.
				if (b == null)
					break;
				// The picked file path is stored in userImage, which onCreate reads back as the
				// avatar path.
				userInfo.userImage = img_str;
				imageData.get(0).put(imageAttribute, toRoundBitmap(b));
				b.recycle();
				break;
			case 2:
				str = data.getStringExtra("value");
				// selectedIndex is one past the dataList index. The switch maps rows to the same
				// fields, in the same order, that onCreate reads them from.
				dataList.get(selectedIndex - 1).put(textAttribute, str);
				switch (selectedIndex - 1) {
				default:
					break;
				case 1:
					userInfo.userSex = str;
					break;
				case 0:
					userInfo.userName = str;
					break;
				case 2:
					// Empty or non-numeric text is stored as 0, which onCreate shows as blank.
					try {
						userInfo.age = Integer.parseInt(str);
					} catch (NumberFormatException e) {
						userInfo.age = 0;
					}
					break;
				case 7:
					userInfo.email = str;
					break;
				case 6:
					userInfo.grade = 1;
					break;
				case 5:
					userInfo.signName = str;
					break;
				case 4:
					userInfo.phoneNum = str;
					break;
				case 3:
					// An empty or non-numeric height is stored as 0, which onCreate then shows as
					// blank because it is below 1.
					if (str.compareTo("") != 0) {
						try {
							userInfo.height = Float.parseFloat(str);
						} catch (NumberFormatException e) {
							userInfo.height = 0;
						}
					} else {
						userInfo.height = 0;

					}
					break;
				}
				break;
			}
			adapter.notifyDataSetChanged();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
		listView = (MyListView) findViewById(R.id.lv_list_view);
		toolbar.setTitle("个人信息");
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		userManager = UserDao.getInstance();
		ArrayList<?> users = UserDao.getInstance().getUsers();
		// Only the last user in the list is kept. If the list is empty, userInfo stays null.
		for (int i = 0; i < users.size(); i++) {
			userInfo = (UserInfo) users.get(i);
		}
		dataList = new ArrayList<Map<String, Object>>();
		imageData = new ArrayList<Map<String, Object>>();
		avatarPath = userInfo.userImage;
		HashMap<String, Object> avatarRow = new HashMap<String, Object>();
		avatarRow.put(nameAttr, "头像");
		imageData.add(avatarRow);
		// The avatar bitmap is set only when the stored path names an existing file that decodes,
		// so the row may have no image entry.
		if (HealthApplication.fileExists(avatarPath) && avatarPath != "") {
			Bitmap b = BitmapFactory.decodeFile(avatarPath);
			if (b != null) {
				imageData.get(0).put(imageAttribute, toRoundBitmap(b));
				b.recycle();
			}
		}
		String text = "";
		for (int j = 0; j < labels.length; j++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put(nameAttr, labels[j]);
			switch (j) {
			default:
				break;
			case 0:
				text = userInfo.userName;
				break;
			case 1:
				text = userInfo.userSex;
				break;
			case 2:
				// Ages below 1 show as blank rather than 0.
				if (userInfo.age < 1) {
					text = "";
				} else {
					text = userInfo.age + "";
				}
				break;
			case 3:
				if (userInfo.height < 1) {
					text = "";
				} else {
					text = userInfo.height + "";
				}
				break;
			case 4:
				text = userInfo.phoneNum;
				break;
			case 5:
				text = userInfo.signName;
				break;
			case 6:
				text = userInfo.grade + "";
				break;
			case 7:
				text = userInfo.email;
				break;
			}
			hashMap.put(textAttribute, text);
			dataList.add(hashMap);
		}
		adapter = new UserInfoAdapter(this, dataList, imageData);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new UserInfoItemClickListener(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// userId is reset before saving on every back press, whatever was edited.
			userInfo.userId = 0;
			userManager.saveUser(userInfo);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		case android.R.id.home:
			onBackPressed();

			userInfo.userId = 0;
			userManager.saveUser(userInfo);
			return true;
		}
	}

}
