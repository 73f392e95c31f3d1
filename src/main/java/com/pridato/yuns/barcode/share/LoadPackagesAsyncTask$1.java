/*
 * Array adapter for the app picker list: the base adapter fills each row's text, then the row's
 * icon view is set from the matching AppInfo.
 */
package com.pridato.yuns.barcode.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pridato.yuns.R;

import java.util.List;

class LoadPackagesAsyncTask$1 extends ArrayAdapter<AppInfo> {
    final LoadPackagesAsyncTask task;
    final List results;

    LoadPackagesAsyncTask$1(LoadPackagesAsyncTask task, Context context, int resource, int textViewResourceId, List objects, List results) {
        super(context, resource, textViewResourceId, objects);
        this.task = task;
        this.results = results;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // The icon is read from results at the adapter position, so results must be indexed like
        // the adapter's own items; a row without an icon keeps whatever image its layout or
        // recycled view already has.
        Drawable icon = ((AppInfo) this.results.get(position)).getIcon();
        if (icon != null) {
            ((ImageView) view.findViewById(R.id.app_picker_list_item_icon)).setImageDrawable(icon);
        }

        return view;
    }
}
