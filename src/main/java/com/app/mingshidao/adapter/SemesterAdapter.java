/*
 * Lists semesters by name with one highlighted row, giving getSemester_name to
 * SelectableNameAdapter.
 */
package com.app.mingshidao.adapter;

import android.content.Context;

import com.app.mingshidao.bean.Semester;

import java.util.List;

public class SemesterAdapter extends SelectableNameAdapter<Semester> {
	
	public SemesterAdapter(List<Semester> list,Context context) {
		super(list, context);
	}
	
	@Override
	String getName(Semester item) {
		return item.getSemester_name();
	}

}
