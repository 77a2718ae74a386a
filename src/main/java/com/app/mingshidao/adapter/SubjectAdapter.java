/*
 * Lists subjects by name with one highlighted row, giving getSubject_name to
 * SelectableNameAdapter.
 */
package com.app.mingshidao.adapter;

import android.content.Context;

import com.app.mingshidao.bean.Subjects;

import java.util.List;

public class SubjectAdapter extends SelectableNameAdapter<Subjects> {
	
	public SubjectAdapter(List<Subjects> list,Context context) {
		super(list, context);
	}
	
	@Override
	String getName(Subjects item) {
		return item.getSubject_name();
	}

}
