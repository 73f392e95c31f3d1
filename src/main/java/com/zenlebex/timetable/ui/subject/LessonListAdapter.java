/*
 * Array adapter that shows each Subject as one plan row: the week range on a background tinted
 * with the subject's colour, the weekday text in that colour, the section range and the location.
 * getView either reuses a recycled row or asks newView to inflate a new one, then bindView fills
 * it. bindView reaches the four text views through the SubjectViewHolder that newView stores as
 * the view's tag.
 */
package com.zenlebex.timetable.ui.subject;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.util.Str;

import java.util.List;

public class LessonListAdapter extends ArrayAdapter<Subject> {

    public LessonListAdapter(Context context, List<Subject> subjects) {
        super(context, R.layout.subject_detail_plan_item, subjects);
    }

    /**
     * Stacks a plain colour under the subject_detail_bg_week drawable, so the colour shows
     * wherever the top layer lets it through. A new drawable is built on every bind.
     */
    static Drawable createBackgroundForWeeks(Context context, int weekBackgroundColor) {
        Drawable bg = new ColorDrawable(weekBackgroundColor);

        Drawable arrow = context.getResources().getDrawable(R.drawable.subject_detail_bg_week);
        Drawable[] layers = new Drawable[2];
        layers[0] = bg;
        layers[1] = arrow;
        Drawable layerDrawable = new LayerDrawable(layers);

        return layerDrawable;
    }

    /**
     * Needs a view built by newView, since the holder is read back from the view's tag; any other
     * view would give a null holder.
     */
    public void bindView(View view, Context context, Subject s) {
        SubjectViewHolder holder = (SubjectViewHolder) view.getTag();
        holder.weeks.setText(Subject.getWeekRangeLabel(s.weekFrom, s.weekTo, s.oddEvenFlag));
        holder.weeks.setBackgroundDrawable(createBackgroundForWeeks(context, s.getColor()));

        holder.weekday.setText(Subject.getWeekday(s.weekday));
        holder.weekday.setTextColor(s.getColor());

        holder.sections.setText(Subject.getSectionRangeLabel(s.sectionFrom, s.sectionTo));

        holder.location.setText(Str.emptyToUnkown(s.location));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Subject item = getItem(position);
        if (convertView == null) {
            // Only a missing convertView costs an inflate, and the row is rebound in both cases.
            convertView = newView(getContext(), item, parent);
        }
        bindView(convertView, getContext(), item);
        return convertView;
    }

    public View newView(Context context, Subject item, ViewGroup parent) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.subject_detail_plan_item, parent, false);
        SubjectViewHolder holder = new SubjectViewHolder();
        holder.weeks = (TextView) layout.findViewById(R.id.weeks);
        holder.weekday = (TextView) layout.findViewById(R.id.weekday);
        holder.sections = (TextView) layout.findViewById(R.id.sections);
        holder.location = (TextView) layout.findViewById(R.id.location);
        // The tag keeps the four lookups, so bindView needs no findViewById call on each bind.
        layout.setTag(holder);
        return layout;
    }

    static class SubjectViewHolder {
        TextView weeks;
        TextView weekday;
        TextView sections;
        TextView location;
    }
}
