/*
 * Pages through all stored exams, one detail fragment per exam in a ViewPager. onCreate loads and
 * sorts the exams, and the adapter builds a fragment for each list entry, passing the exam as an
 * argument under "com.zenlebex.youjia.exam". A fragment fills its text views and handles delete
 * and share. Share draws an offscreen layout 600 pixels wide into a PNG in the public Pictures
 * directory and sends it with ACTION_SEND. Editing from the fragment's menu starts the editor with
 * request code 1, and the activity reloads the list when the result code is 2.
 */
package com.zenlebex.timetable.ui.exam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.timetable.view.ExamShareOptionDialogFragment;
import com.zenlebex.youjia.util.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import zenlebex.ui.Toasts;

/**
 * 考试详情界面
 */
public class ExamDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound by the injector; onCreate needs it bound before it sets the adapter.
     */
    ViewPager mViewPager;
    /**
     * Shared by the adapter and onClick: a page index is an index into this sorted list.
     */
    private List<Exam> mExamList;

    /**
     * Replaces the list with a fresh query and orders it with Exam's natural ordering; the sort
     * and the date logging are skipped for an empty list.
     */
    private void getExamListFromDB() {
        mExamList = TimetableDatabaseHelper.getHelper(mContext).findExams();
        if (!mExamList.isEmpty()) {
            Collections.sort(mExamList);
            for (Exam exam : mExamList) {
                Log.i("ExamDetailActivity", exam.getDate() + "");
            }
        }
    }

    /**
     * Not started for a result, and this activity finishes, so no edit result comes back here,
     * unlike editCurrentExam.
     */
    private void goToEditThisExam(Exam currentExam) {
        Intent i = new Intent(this, TimeTableApp.appConfig().examEditorActivity());
        i.putExtra("com.zenlebex.youjia.exam", currentExam);
        startActivity(i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches editCurrentExam, and result code 2 is taken as the editor's
        // signal to reload. Setting the same adapter again makes the pager drop its current pages
        // and rebuild them from the reloaded list, with getCount reading the new size.
        if ((1 == requestCode) && (2 == resultCode)) {
            getExamListFromDB();
            mViewPager.setAdapter(mViewPager.getAdapter());
            mViewPager.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        Exam currentExam = (Exam) v.getTag();
        // Edits the exam on the visible page, using the pager position as the list index.
        if (v.getId() == R.id.menu_edit) {
            goToEditThisExam(mExamList.get(mViewPager.getCurrentItem()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_detail_wrapper);
        ButterKnife.inject(this);
        getExamListFromDB();
        // The list must be loaded first, because getCount and getItem read mExamList.
        mViewPager.setAdapter(new ExamDetailFragmentPageAdapter(getSupportFragmentManager()));
        // Defaults to the first page; for example, position 3 opens the fourth exam in sorted
        // order, so the caller's index must follow the same ordering.
        int currentExamPosition = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(currentExamPosition);
    }

    /**
     * Static, with its exam passed in arguments, so it can be recreated from state; instances come
     * from appConfig, which lets a subclass override the hooks getLayoutView, bindExam and
     * onDelete.
     */
    public static class ExamDetailFragment extends BaseFragment {

        TextView mExamName;
        TextView mExamTime;
        TextView mExamLocation;
        TextView mExamDays;
        TextView mExamRemark;

        /**
         * Read from the arguments in onCreate; when it stays null, onCreate only logs the problem.
         */
        protected Exam mExam;

        /**
         * Offscreen share layout, rebuilt by createView on each share and read by createBitmap.
         */
        private View layoutView;

        /**
         * File Uri of the last saved share picture; a failed save resets it to null.
         */
        private Uri mShowPicURL;

        /**
         * The view is never attached to a window, so it must be measured and laid out by hand or
         * its size stays 0 and Bitmap.createBitmap throws. The exact width of 600 and the
         * unspecified height let the content choose its height; for example, content 400 pixels
         * tall gives a 600x400 ARGB_8888 bitmap of 960,000 bytes.
         */
        private Bitmap createBitmap() {
            int width = 600;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            layoutView.measure(widthSpec, heightSpec);
            layoutView.layout(0, 0, layoutView.getMeasuredWidth(),
                    layoutView.getMeasuredHeight());

            int height = layoutView.getHeight();
            Bitmap b;
            b = Bitmap.createBitmap(layoutView.getWidth(), height,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(b);
            layoutView.draw(canvas);
            return b;
        }

        /**
         * Inflated with no parent so it stays detached; shareType 1 shows the location and any
         * other value hides it.
         */
        private void createView(int shareType, Exam exam) {
            layoutView = LayoutInflater.from(mContext).inflate(
                    R.layout.exam_share_layout, null);
            ExamShareViewHolder holder = new ExamShareViewHolder(layoutView);
            holder.bind(exam, shareType == 1);

        }

        private void editCurrentExam() {
            Log.v("ExamDetailActivity", "editCurrentExam" + mExam);
            Intent i = new Intent(mContext, TimeTableApp.appConfig().examEditorActivity());
            i.putExtra("com.zenlebex.youjia.exam", mExam);
            // Started from the hosting activity so the result with request code 1 reaches
            // ExamDetailActivity.onActivityResult rather than this fragment.
            getActivity().startActivityForResult(i, 1);
        }

        /**
         * Message sent as EXTRA_TEXT beside the picture: a fixed prefix, the exam name, then a
         * fixed suffix.
         */
        private String getShowText() {
            StringBuilder sb = new StringBuilder();
            sb.append("又要考试啦。。。");
            sb.append(mExam.getName()).append(" 考试详情");
            return sb.toString();
        }

        final void goToExamShare(int shareType) {
            // createView must run first, because createBitmap draws the layoutView it sets;
            // sharing goes ahead only when a saved picture Uri exists.
            createView(shareType, mExam);
            Bitmap resultBitmap = createBitmap();
            if (resultBitmap != null) {
                saveBitmap(resultBitmap);
            }
            if (mShowPicURL != null) {
                Log.i("ExamDetailActivity", "sharePicUri=" + mShowPicURL);
                realShare();
            }
        }

        private void realShare() {

            // Sends the PNG both as EXTRA_STREAM and as the data Uri, with read permission granted
            // on it, through a chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_STREAM, mShowPicURL);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String showText = getShowText();
            intent.putExtra(Intent.EXTRA_TEXT, showText);
            intent.putExtra(Intent.EXTRA_TITLE, "分享考试详情");
            intent.setDataAndType(mShowPicURL, "image/png");
            startActivity(Intent.createChooser(intent, "分享考试"));
        }

        private void saveBitmap(Bitmap bitmap) {
            saveBitmapToPublicDirectory(bitmap);
        }

        private void saveBitmapToPublicDirectory(Bitmap bitmap) {
            try {
                final File storagePublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The file name is fixed, so each share overwrites the picture from the previous
                // one.
                final File outputFile = new File(storagePublicDir, "youjia_share_exam_pic.png");
                if (!storagePublicDir.exists()) {
                    storagePublicDir.mkdirs();
                }

                FileOutputStream outputStream = new FileOutputStream(outputFile);
                // PNG is lossless, so the quality of 100 has no effect; a false return becomes an
                // IOException so the one catch handles it.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    outputStream.close();
                    throw new IOException("could not write share picture");
                }

                mShowPicURL = Uri.fromFile(outputFile);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing the Uri stops goToExamShare from sending a stale or partly written
                // file.
                mShowPicURL = null;
                Toasts.showFailure(R.string.failed_to_save_share_picture);
            }
        }

        /**
         * Hook called at the end of onCreateView after the base fields are filled; empty here.
         */
        public void bindExam() {

        }

        /**
         * When VersionUtils.IS_YUNS is true it defers to onDelete with no confirmation; otherwise
         * the dialog's positive button deletes and cancel does nothing.
         */
        public void delete(View v) {
            if (VersionUtils.IS_YUNS) {
                onDelete();
            } else {
                DialogMaster.builder(getActivity())
                        .setTitle(R.string.title_warn)
                        .setMessage("确定要删除吗？")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCurrentItem();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();
            }

        }

        public void deleteCurrentItem() {
            // The application context is used so the toast does not depend on the activity that is
            // about to finish.
            Context appContext = getActivity().getApplicationContext();
            final boolean success = TimetableDatabaseHelper.getHelper(appContext).
                    removeExamById(mExam._id);
            if (success) {
                Toasts.showShort(appContext, "删除成功");
                // On success the whole activity closes, so the pager never has to show the removed
                // exam.
                getActivity().finish();
            } else {
                Toasts.showShort(appContext, "删除失败");

            }
        }

        /**
         * Hook for the detail layout, inflated with no parent.
         */
        protected View getLayoutView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.activity_exam_detail, null);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without this the fragment's menu callbacks are never invoked.
            this.setHasOptionsMenu(true);
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Same key the pager adapter uses when it builds the arguments.
                mExam = (Exam) arguments.getSerializable("com.zenlebex.youjia.exam");
            }
            if (mExam == null) {
                Log.e("ExamDetailActivity", "current Exam is null");
            }

        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_exam_detail_fragment, menu);
        }

        @Override
        public View onCreateView
                (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView;
            rootView = getLayoutView(inflater);
            // The text fields stay null until this injection; each required view throws if the
            // layout lacks it.
            ButterKnife.inject(this, rootView);

            mExamName.setText(mExam.getName());
            mExamTime.setText(mExam.timeLabel());
            mExamLocation.setText(mExam.getLocation());
            // mExamDays is optional in the layout
            if (mExamDays != null) {
                mExamDays.setText(mExam.daysLabel());
            }
            mExamRemark.setText(mExam.remarksLabel());
            bindExam();

            return rootView;

        }

        /**
         * Delete hook used when IS_YUNS is true; does nothing here.
         */
        public void onDelete() {
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean consumed;
            // Only menu_edit is handled here; every other item goes to the superclass.
            if (R.id.menu_edit == item.getItemId()) {
                editCurrentExam();
                consumed = true;
            } else {
                consumed = super.onOptionsItemSelected(item);
            }
            return consumed;
        }

        public void share(View v) {
            // Both branches show a share option dialog whose choice is passed to goToExamShare as
            // the share type.
            if (VersionUtils.IS_YUNS) {
                ExamShareOptionDialogFragment shareDialog = new ExamShareOptionDialogFragment();
                shareDialog.setOnShareListener(new ExamShareOptionDialogFragment.OnShareListener() {
                    @Override
                    public void onShare(int shareType) {
                        goToExamShare(shareType);
                    }
                });
                shareDialog.show(getFragmentManager(), "examShareOptionsDialog");
            } else {
                new ExamShareOptionDialog(getActivity(), new ExamShareOptionDialogFragment.OnShareListener() {
                    @Override
                    public void onShare(int shareType) {
                        goToExamShare(shareType);
                    }
                }).show();
            }

        }

        /**
         * Holds the views of the offscreen share layout, bound in its constructor.
         */
        static class ExamShareViewHolder {

            TextView mExamShareTitle;

            TextView mExamShareTime;

            TextView mExamShareLocation;

            TextView mExamShareDays;

            ExamShareViewHolder(View v) {
                ButterKnife.inject(this, v);
            }

            public void bind(Exam exam, boolean withLocation) {
                mExamShareTitle.setText(exam.getName());
                mExamShareTime.setText(exam.timeLabel());
                // INVISIBLE rather than GONE keeps the location row's space, so the picture layout
                // is the same with or without the location.
                mExamShareLocation.setVisibility(withLocation ? View.VISIBLE : View.INVISIBLE);
                if (withLocation) {
                    mExamShareLocation.setText(exam.getLocation());
                }
                mExamShareDays.setText(exam.daysLabel());

            }
        }
    }

    /**
     * Inner class so it reads the activity's current mExamList; as a FragmentStatePagerAdapter it
     * keeps only saved state for pages out of range.
     */
    class ExamDetailFragmentPageAdapter extends FragmentStatePagerAdapter {

        public ExamDetailFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mExamList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment per position from appConfig; its arguments are set here, before it
            // is attached.
            ExamDetailFragment fragment = TimeTableApp.appConfig().getExamDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("com.zenlebex.youjia.exam", mExamList.get(position));
            fragment.setArguments(args);
            return fragment;
        }
    }

}
