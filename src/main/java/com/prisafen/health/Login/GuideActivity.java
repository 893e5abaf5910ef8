/*
 * Shows a full-screen, four-page swipeable intro. onCreate decodes one bitmap per entry of
 * guideImages into an ImageView, hands these to a ViewPager through ViewPagerAdapter, and binds
 * the row of dot views that already sits in the layout. Swipes (via GuidePageListener) and dot
 * taps (via GuideDotClickListener) both end in updateDots. updateDots keeps currentIndex, the
 * disabled dot and the enter button in step, and the button shows only on the last page. That
 * button opens LoginActivity through GuideEnterClickListener, the activity finishes itself on
 * pause, and onDestroy releases the page bitmaps.
 */
package com.prisafen.health.Login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity
{
	/**
	 * Page order; its length sets the page count, the dot count and the last-page check in
	 * updateDots.
	 */
	private static final int[] guideImages = new int[] 
		{
		R.drawable.guid_21,
		R.drawable.guid_22,
		R.drawable.guid_23,
		R.drawable.guid_24 };
	private ViewPager pager;
	private List<View> pageViews;
	/**
	 * Holds only the most recently decoded bitmap, so after the loop in onCreate it is the last
	 * page's image.
	 */
	private Bitmap guideBitmap;
	/**
	 * Index of the page whose dot is disabled, which marks it as selected; initDots sets it to 0.
	 */
	private int currentIndex;
	private ImageView[] dotViews;
	private Button enterButton;
	private ViewPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.e("GuideActivity", "onCreate ");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		enterButton = (Button) findViewById(R.id.guide_btn_enter);
		pageViews = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		Log.e("GuideActivity", "onCreate 初始化引导图片列表");
		for (int i = 0; i < guideImages.length; i++)
		{
			ImageView iv = new ImageView(this);
			// FIT_XY stretches each image to fill the page whatever its aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(mParams);
			
			guideBitmap = HealthApplication.decodeRawBitmap(this, guideImages[i]);
			iv.setImageBitmap(guideBitmap);
			pageViews.add(iv);
		}

		pager = (ViewPager) findViewById(R.id.viewpager);
		Log.e("GuideActivity", "onCreate 初始化Adapter");
		pagerAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		Log.e("GuideActivity", "onCreate 绑定回调");
		pager.addOnPageChangeListener(new GuidePageListener(this));
		Log.e("GuideActivity", "onCreate 初始化底部小点");
		initDots();
		// Stays hidden until updateDots reaches the last page; INVISIBLE still reserves its layout
		// space.
		enterButton.setVisibility(View.INVISIBLE);
		enterButton.setOnClickListener(new GuideEnterClickListener(this));
		Log.e("GuideActivity", "--> onCreate end");
	}

	/** 初始化小点的Layout */
	private void initDots()
	{
		// The dots are existing children of this container taken by index, so it must hold at
		// least guideImages.length children, or getChildAt returns null and the calls below throw.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dotViews = new ImageView[guideImages.length];

		// 循环取得小点图片
		for (int i = 0; i < guideImages.length; i++)
		{
			dotViews[i] = (ImageView) ll.getChildAt(i);
			dotViews[i].setEnabled(true);
			dotViews[i].setOnClickListener(new GuideDotClickListener(this));
			dotViews[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentIndex = 0;
		dotViews[currentIndex].setEnabled(false); // 当前选中
	}

	/** 跳转到指定页并更新小点 */
	final void selectPage(int position)
	{
		// Out-of-range positions are ignored, so a bad tag value cannot move the pager.
		if ((position >= 0) && (position < guideImages.length))
		{
			pager.setCurrentItem(position);
			// If the pager already reported this page through onPageSelected, currentIndex equals
			// position and this call changes nothing.
			updateDots(position);
		}
	}

	/** 更新底部小点的选中状态 */
	final void updateDots(int position)
	{
		// 设置底部小点选中状态
		if ((position >= 0) && (position <= (guideImages.length - 1))
				&& currentIndex != position)
		{
			// Worked example: with currentIndex 1 and position 3, dot 3 is disabled, dot 1
			// re-enabled and currentIndex becomes 3; since 3 == 4 - 1 the enter button turns
			// visible.
			dotViews[position].setEnabled(false);
			dotViews[currentIndex].setEnabled(true);
			currentIndex = position;

			if (position == (guideImages.length - 1))
			{
				enterButton.setVisibility(View.VISIBLE);
			}
			else
			{
				enterButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onPause()
	{
		Log.e("GuideActivity", "onPause ");
		super.onPause();
		// Finishing on pause means any departure from the guide ends it, so returning to the app
		// never shows the guide again from the back stack.
		finish();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 四张引导图都要释放，guideBitmap 只是最后一张
		for (View page : pageViews) {
			// Each page was filled by setImageBitmap, and its drawable is cast to BitmapDrawable
			// before release.
			HealthApplication.recycleDrawable((BitmapDrawable) ((ImageView) page).getDrawable());
		}
		// guideBitmap is the same bitmap as the last page's, so this check keeps it from being
		// recycled a second time if recycleDrawable already did so.
		if (!guideBitmap.isRecycled()) {
			guideBitmap.recycle();	
			guideBitmap = null;
		}
		System.gc();
	}
}
