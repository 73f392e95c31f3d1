/*
 * Supplies a list of strings to an auto-complete view and renders each entry as a row with the
 * simple_dropdown_item layout.
 */
package com.zenlebex.timetable.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pridato.yuns.R;

import java.util.List;

public class AutoCompleteStringAdapter extends ArrayAdapter<String> {

	public AutoCompleteStringAdapter(
		Context context, List<String> names){
		super(context, R.layout.simple_dropdown_item, names);
	}

}
