/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself: it is added to the pager when the pager asks for it and removed when the pager drops it.
 * Page state is neither saved nor restored.
 */
package com.prisafen.health.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager的适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

        private List<View> pages;

        /**
         * pages may be null; getCount then reports zero pages.
         */
        public ViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }


        @Override
        public Object instantiateItem(View view, int index) {
            ((ViewPager) view).addView(pages.get(index), 0);

            // Returning the view as the key is what lets isViewFromObject match by identity.
            return pages.get(index);
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            if (pages != null) {
                return pages.size();
            }
            return 0;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison, matching instantiateItem, which returns the page view itself.
            return view == object;
        }

        /**
         * Nothing is restored, matching saveState, which returns null.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
