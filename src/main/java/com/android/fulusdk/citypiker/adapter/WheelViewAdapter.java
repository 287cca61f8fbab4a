package com.android.fulusdk.citypiker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel. getEmptyItem fills slots without data, and registered observers
 * hear about data set changes.
 */
public interface WheelViewAdapter {

	View getEmptyItem(View convertView, ViewGroup parent);
	/**
	 *@Description get total items count.
	 * @return int count
	 */
	int getItemsCount();

	/**
	 *@Description get display view by specified index and convertView.
	 * @param index specified index exclude unVisible index.
	 * @param convertView system specified views, not include all.
	 * @param parent viewParent
	 * @return view to display.
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 注销data set的观察者.
	 * @param observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);


	/**
	 * 注册data set的观察者.
	 * @param observer
	 */
	void registerDataSetObserver(DataSetObserver observer);
}
