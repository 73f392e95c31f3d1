/*
 * Array adapter that shows each UpModule as a grid cell with its label and icon. It reuses
 * recycled cells by keeping their child views in a ModuleViewHolder stored as the cell's tag.
 */
package com.pridato.yuns.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridato.yuns.R;

import java.util.List;

public class UpHomeModuleAdapter extends ArrayAdapter<UpModule> {
    
    private LayoutInflater mInflater;

    public UpHomeModuleAdapter(Context context, List<UpModule> objects) {
        super(context, R.layout.up_home_module_item, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        // A new cell is inflated and its two child views are looked up once. A recycled cell takes
        // the holder from its tag and skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.up_home_module_item, parent, false);
            holder = new ModuleViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.module_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.module_icon);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }

        /* 插入数据 */
        UpModule module = getItem(position);
        holder.nameView.setText(module.label);
        // Icon 0 means there is no resource. INVISIBLE keeps the icon's space so labels stay
        // aligned, and the VISIBLE branch shows the icon again on a recycled cell that was hidden
        // before.
        if (module.icon == 0) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(module.icon);
        }

        return convertView;
    }

    static class ModuleViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }
}
