/*
 * Binds the emotion picker fragment's views by resource id and wires its click handling. inject
 * fills ten image and checkbox fields plus the share button, then attaches one listener per
 * clickable view, and each listener forwards to a single fragment method. reset clears the same
 * fields so the fragment keeps no view references once its view is gone. The description strings
 * passed to findRequiredView name the field or method each id feeds.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

// Generated code from Butter Knife.
public class ScoreShareActivity$ChooseEmotionFragment$$ViewInjector {
  /**
   * The five emotion container ids are looked up only to attach listeners and are not stored, so
   * only those listeners hold them. Each listener is its own class in this package and keeps a
   * reference to target.
   */
  public static void inject(ButterKnife.Finder finder, final ScoreShareActivity.ChooseEmotionFragment target, Object source) {
    View view;
    target.mEmotion1Image = (ImageView) finder.findRequiredView(source, R.id.emotion1_image, "field 'mEmotion1Image'");
    target.mEmotion2Image = (ImageView) finder.findRequiredView(source, R.id.emotion2_image, "field 'mEmotion2Image'");
    target.mEmotion3Image = (ImageView) finder.findRequiredView(source, R.id.emotion3_image, "field 'mEmotion3Image'");
    target.mEmotion4Image = (ImageView) finder.findRequiredView(source, R.id.emotion4_image, "field 'mEmotion4Image'");
    target.mEmotion5Image = (ImageView) finder.findRequiredView(source, R.id.emotion5_image, "field 'mEmotion5Image'");
    target.mEmotion1CheckBox = (CheckBox) finder.findRequiredView(source, R.id.emotion1_checkbox, "field 'mEmotion1CheckBox'");
    target.mEmotion2CheckBox = (CheckBox) finder.findRequiredView(source, R.id.emotion2_checkbox, "field 'mEmotion2CheckBox'");
    target.mEmotion3CheckBox = (CheckBox) finder.findRequiredView(source, R.id.emotion3_checkbox, "field 'mEmotion3CheckBox'");
    target.mEmotion4CheckBox = (CheckBox) finder.findRequiredView(source, R.id.emotion4_checkbox, "field 'mEmotion4CheckBox'");
    target.mEmotion5CheckBox = (CheckBox) finder.findRequiredView(source, R.id.emotion5_checkbox, "field 'mEmotion5CheckBox'");
    // share_button feeds both a field and a click method, so a single lookup through the local
    // view serves both the cast assignment and the listener.
    view = finder.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'onShareButton'");
    target.mShareButton = (Button) view;
    view.setOnClickListener(new ShareButtonClickListener(target));
    view = finder.findRequiredView(source, R.id.emotion1, "method 'onSelectEmotion1'");
    view.setOnClickListener(new SelectEmotion1ClickListener(target));
    view = finder.findRequiredView(source, R.id.emotion2, "method 'onSelectEmotion2'");
    view.setOnClickListener(new SelectEmotion2ClickListener(target));
    view = finder.findRequiredView(source, R.id.emotion3, "method 'onSelectEmotion3'");
    view.setOnClickListener(new SelectEmotion3ClickListener(target));
    view = finder.findRequiredView(source, R.id.emotion4, "method 'onSelectEmotion4'");
    view.setOnClickListener(new SelectEmotion4ClickListener(target));
    view = finder.findRequiredView(source, R.id.emotion5, "method 'onSelectEmotion5'");
    view.setOnClickListener(new SelectEmotion5ClickListener(target));
  }

  /**
   * Only the eleven fields assigned in inject are nulled; the listeners set in inject stay
   * attached to their views.
   */
  public static void reset(ScoreShareActivity.ChooseEmotionFragment target) {
    target.mEmotion1Image = null;
    target.mEmotion2Image = null;
    target.mEmotion3Image = null;
    target.mEmotion4Image = null;
    target.mEmotion5Image = null;
    target.mEmotion1CheckBox = null;
    target.mEmotion2CheckBox = null;
    target.mEmotion3CheckBox = null;
    target.mEmotion4CheckBox = null;
    target.mEmotion5CheckBox = null;
    target.mShareButton = null;
  }
}
