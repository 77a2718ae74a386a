/*
 * Lists courses by name with one highlighted row, giving the course name to SelectableNameAdapter;
 * setSelIndex only forwards to setSelectPosition.
 */
package com.app.mingshidao.adapter;

import android.content.Context;

import com.app.mingshidao.bean.Course;

import java.util.List;

public class CourseAdapter extends SelectableNameAdapter<Course> {
	
	public CourseAdapter(List<Course> list,Context context) {
		super(list, context);
	}
	
	public void setSelIndex(int selIndex) {
		setSelectPosition(selIndex);
	}
	
	@Override
	String getName(Course item) {
		return item.getCourse_name();
	}

}
