/*
 * ViewPager adapter whose pages are VideoCategoryView objects. Each page's own view serves as the
 * page key, and setPages swaps the whole list.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.utilView.VideoCategoryView;

import java.util.List;

public class VideoCategoryPagerAdapter extends PagerAdapter {
	private List<VideoCategoryView> pages;
	private Context context;
	private boolean enabled = true;

	public VideoCategoryPagerAdapter(Context context, List<VideoCategoryView> pages) {
		this.context = context;
		this.pages = pages;
	}
	
	public void setPages(List<VideoCategoryView> pages){
		this.pages = pages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page's adapter is released only when the page still has a view to remove.
		View view = pages.get(position).getView();
		if (view != null) {
			container.removeView(view);
			pages.get(position).releaseAdapter();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		VideoCategoryView holder = pages.get(position);
		// finishPlayback receives the page position before the view is attached.
		holder.finishPlayback(position);
		
		View view = holder.getView();

		// A View can have only one parent, so a view still held by another container is detached
		// before addView.
		if (view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}

		container.addView(view);
		return view;
	}
}
