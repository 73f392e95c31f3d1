/*
 * Looks up the four views of one feedback message row from a source object through a ButterKnife
 * finder and stores them on the row's holder. reset sets the same four fields back to null.
 */
package com.pridato.yuns.ui.setting;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeedbackActivity$FbMsgsAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, FeedbackActivity.FbMsgsAdapter.ViewHolder holder, Object source)
  {
    holder.mTime = ((TextView)finder.findRequiredView(source, R.id.time, "field 'mTime'"));
    // The progress bar uses an optional lookup, so this field is null when the row layout has no
    // such id. The other three lookups are required and fail with the quoted field name when their
    // view is missing.
    holder.mSendProgressbar = ((ProgressBar)finder.findOptionalView(source, R.id.send_progressbar));
    holder.mContent = ((TextView)finder.findRequiredView(source, R.id.content, "field 'mContent'"));
    holder.mAvatarView = ((CircleImageView)finder.findRequiredView(source, R.id.avatar_view, "field 'mAvatarView'"));
  }

  public static void reset(FeedbackActivity.FbMsgsAdapter.ViewHolder holder)
  {
    holder.mTime = null;
    holder.mSendProgressbar = null;
    holder.mContent = null;
    holder.mAvatarView = null;
  }
}
