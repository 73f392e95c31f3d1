/*
 * Binds the score list fragment's views and its two click handlers. inject looks up the next step
 * and share buttons and gives each one an anonymous debounced listener. It then stores the emotion
 * image, the course hint text, the share layout with its top, bottom and image parts, and the
 * final image view. reset clears all nine fields.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

// Generated code from Butter Knife.
public class ScoreShareActivity$ScoreShareFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScoreShareActivity.ScoreShareFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next_step_button, "field 'mNextStepButton' and method 'onNextStep'");
    target.mNextStepButton = (Button) view;
    // DebouncingOnClickListener calls doClick, which here forwards to onNextStep; that method
    // moves the activity to step 2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'share'");
    target.mShareButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    target.mEmotionImageView = (ImageView) finder.findRequiredView(source, R.id.emotion, "field 'mEmotionImageView'");
    target.mChooseCourseTextview = (TextView) finder.findRequiredView(source, R.id.choose_course_textview, "field 'mChooseCourseTextview'");
    // These layouts are stored as plain View because the fragment only toggles their visibility;
    // mShareLayout is also what createBitmap draws.
    target.mShareLayout = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
    target.mShareLayoutTop = finder.findRequiredView(source, R.id.share_layout_top, "field 'mShareLayoutTop'");
    target.mShareLayoutBottom = finder.findRequiredView(source, R.id.share_layout_bottom, "field 'mShareLayoutBottom'");
    target.mShareImageLayout = finder.findRequiredView(source, R.id.share_image_layout, "field 'mShareImageLayout'");
    target.mShareImage = (ImageView) finder.findRequiredView(source, R.id.share_image, "field 'mShareImage'");
  }

  public static void reset(ScoreShareActivity.ScoreShareFragment target) {
    target.mNextStepButton = null;
    target.mShareButton = null;
    target.mEmotionImageView = null;
    target.mChooseCourseTextview = null;
    target.mShareLayout = null;
    target.mShareLayoutTop = null;
    target.mShareLayoutBottom = null;
    target.mShareImageLayout = null;
    target.mShareImage = null;
  }
}
