package com.app.mingshidao.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器
 */
public interface WheelViewAdapter {
    /**
	 * Gets items count
	 *
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	
	/**
	 * Gets a view item
	 *
	 * @param index the item index
	 * @param convertView the reused view 
	 * @param parent the parent view
	 * @return the view item, or null
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Gets a view item
	 *
	 * @param convertView the reused view
	 * @param parent the parent view
	 * @return the view item, or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 *
	 * @param observer the data set observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that is called when changes happen to the data
	 * used by this adapter.
	 *
	 * @param observer the data set observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
