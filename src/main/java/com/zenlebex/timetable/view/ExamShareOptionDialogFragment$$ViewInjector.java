/*
 * Binds the three buttons of the share-options layout to an ExamShareOptionDialogFragment, and
 * each click listener calls one public method on that fragment. findRequiredView looks up each id
 * in the given source view; the description string names the bound method for the error raised
 * when that view is absent. reset has nothing to clear because no fields are assigned.
 */
package com.zenlebex.timetable.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ExamShareOptionDialogFragment$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final ExamShareOptionDialogFragment target, Object source)
  {
    finder.findRequiredView(source, R.id.exam_share_btn_include_location, "method 'shareWithLocation'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.shareWithLocation();
      }
    });
    finder.findRequiredView(source, R.id.exam_share_btn_exclude_location, "method 'shareWithoutLocation'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.shareWithoutLocation();
      }
    });
    finder.findRequiredView(source, R.id.exam_share_btn_cancel, "method 'onCancel'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onCancel();
      }
    });
  }

  public static void reset(ExamShareOptionDialogFragment target) {}
}
