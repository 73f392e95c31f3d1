/*
 * Runs a three-step flow that turns the current term's scores into a shareable picture. Step 1 is
 * ScoreShareFragment, a list of this term's scores where tapping a row hides its grade behind a
 * mosaic. Its next button calls transitionToState(2), which pushes ChooseEmotionFragment onto the
 * back stack. Picking an emotion and pressing share passes the drawable id up, pops back to the
 * list, reveals the share header and footer, renders that layout into a bitmap, saves it as a PNG
 * and hands the file Uri and an emotion-based caption to Share.socialShare. mCurrentStep is kept
 * alongside the fragment back stack, and every share outcome finishes the activity.
 */
package com.zenlebex.timetable.ui.score;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Score;
import com.zenlebex.timetable.provider.ScoreContract;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.ui.base.GeneralListFragmentLoader;
import com.zenlebex.youjia.ui.webapp.Share;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class ScoreShareActivity extends BaseActivity {

    /**
     * Uri of the saved PNG. It is set only after a successful write and reset to null on failure,
     * and shareScore shares only while it is non-null.
     */
    private Uri mShowPicURL;
    /**
     * 1 is the score list and 2 is the emotion picker. 3 is set only briefly by prepareShareScore.
     * goPreviousStep refuses to go below 1.
     */
    private int mCurrentStep = 1;
    /**
     * Drawable id of the chosen emotion. At 0, meaning no choice yet, getShareContent returns an
     * empty caption.
     */
    private int mEmotionRes = 0;

    /**
     * The single step-1 fragment. fragmentByStep reuses it and onCreate finds it again by tag
     * after recreation. createBitmap, setEmotionRes and shareScore all read it.
     */
    private ScoreShareFragment mScoreShareFragment = null;

    /**
     * Renders the share layout off screen at a fixed width. The list is first stretched so no row
     * needs scrolling. The list must already have its adapter, because getAdapter is used without
     * a check.
     */
    private Bitmap createBitmap() {
        View shareScoreLayout = mScoreShareFragment.getShareView();
        ListView listView = (ListView) shareScoreLayout.findViewById(android.R.id.list);
        ListAdapter adapter = listView.getAdapter();
        // Expand the list to its full height so every item ends up in the bitmap
        int totalHeight = 0;
        // Each row is built fresh through getView with a null convertView and measured with 0, 0
        // specs (UNSPECIFIED), so it reports its natural height. Rows come from the adapter, so
        // mosaic state set through setMosaicked shows up here.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // n rows have n - 1 dividers between them. For example, 3 rows of 48 px with a 1 px
        // divider give 144 + 2 = 146 px.
        totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);

        // The width is fixed at 400 dp converted to pixels, and the height is UNSPECIFIED so the
        // layout grows to the full expanded list. layout() then sets the getWidth and getHeight
        // values used for the bitmap size.
        int fixedWidth = G.dp2px(400);
        shareScoreLayout.measure(View.MeasureSpec.makeMeasureSpec(fixedWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareScoreLayout.layout(0, 0, shareScoreLayout.getMeasuredWidth(), shareScoreLayout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(shareScoreLayout.getWidth(), shareScoreLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareScoreLayout.draw(canvas);
        // Requests a fresh layout after drawing so the on-screen view is measured again by its
        // parent rather than keeping the off-screen 400 dp measurement.
        shareScoreLayout.requestLayout();
        return bitmap;
    }

    /**
     * Step 1 reuses the single list fragment and step 2 builds a new picker each time. Step 3
     * returns null so that transitionToState adds nothing, and any other step throws.
     */
    private Fragment fragmentByStep(int step) {
        Fragment fragment = null;
        switch (step) {
            case 1:
                if (mScoreShareFragment == null) {
                    mScoreShareFragment = new ScoreShareFragment();
                }
                fragment = mScoreShareFragment;
                break;
            case 2:
                fragment = new ChooseEmotionFragment();
                break;
            case 3:
                break;
            default:
                throw new IllegalStateException("Unkown step");
        }
        return fragment;
    }

    /**
     * Picks the caption from the chosen emotion drawable. Any unmatched value, including 0, leaves
     * the caption empty.
     */
    private String getShareContent() {
        String shareText = "";
        switch (mEmotionRes) {
            case R.drawable.up_score_emotion_1:
                shareText = "传说很多人膜拜我……";
                break;
            case R.drawable.up_score_emotion_2:
                shareText = "啦~今年不补考啊，不补考！";
                break;
            case R.drawable.up_score_emotion_3:
                shareText = "呀！我可以过个好年。";
                break;
            case R.drawable.up_score_emotion_4:
                shareText = "我距离神已经很近了~";
                break;

            case R.drawable.up_score_emotion_5:
                shareText = "感觉自己神一般的存在。";
                break;
        }
        return shareText;
    }

    /**
     * Uses a fixed file name in the public Pictures directory, so each share overwrites the
     * previous image. If the directory cannot be created, opening the stream throws an
     * IOException, which the catch below handles.
     */
    private void saveBitmapToPublicDirectory(Bitmap shareScoreBitmap) {
        try {
            File externalFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File shareScoreImageFile = new File(externalFileDir, "youjia_share_score_pic.png");
            if (!externalFileDir.exists()) {
                externalFileDir.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(shareScoreImageFile);
            // A false result from compress is turned into an IOException so that one catch handles
            // both failures. The stream is closed first.
            if (!shareScoreBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.close();
                throw new IOException("could not write share picture");
            }
            mShowPicURL = Uri.fromFile(shareScoreImageFile);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Cleared so that shareScore does not share after a failed write.
            mShowPicURL = null;
            Toasts.showFailure(R.string.failed_to_save_share_picture);
        }
    }

    /**
     * Step 1 gives "1_step". onCreate uses this tag to find the list fragment again, while back
     * stack entries use a different name, "step" plus the number.
     */
    private static String tagForStep(int step) {
        return String.format("%d_step", step);
    }

    /**
     * Sets the same title and up arrow at every step. It is called on each step change and after
     * recreation.
     */
    private void updateDisplayHomeAsUpState() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("晒成绩");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Throws when already at step 1 or when the back stack holds one entry or none. onBackPressed
     * relies on these exceptions to fall back to finish. Note that popBackStack runs
     * asynchronously, while mCurrentStep is lowered at once.
     */
    public void goPreviousStep() {
        if (mCurrentStep == 1) {
            throw new IllegalStateException("Current step is first step");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        if (entryCount <= 1) {
            throw new IllegalStateException("No BackState In backstack");
        }
        fragmentManager.popBackStack();
        mCurrentStep--;
        updateDisplayHomeAsUpState();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        if (entryCount == 1) {
            finish();
        } else {
            try {
                goPreviousStep();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_score_share_activity);
        if (savedInstanceState == null) {
            transitionToState(1);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mScoreShareFragment = (ScoreShareFragment) fragmentManager.findFragmentByTag(tagForStep(1));
            mCurrentStep = Math.max(1, fragmentManager.getBackStackEntryCount());
            updateDisplayHomeAsUpState();
        }
    }

    /**
     * Order matters here. transitionToState(3) sets the counter to 3 but adds no fragment.
     * goPreviousStep then pops the picker's entry and lowers the counter to 2. prepareShare makes
     * the header and footer visible before shareScore measures and draws the layout.
     */
    public void prepareShareScore() {
        transitionToState(3);
        goPreviousStep();
        mScoreShareFragment.prepareShare();
        shareScore();
    }

    /**
     * Kept here for the caption and passed to the fragment so the emotion image appears inside the
     * drawn layout. Both must happen before prepareShareScore.
     */
    public void setEmotionRes(int emotionRes) {
        mEmotionRes = emotionRes;
        mScoreShareFragment.setEmotionRes(emotionRes);
    }

    /**
     * Saves the rendered bitmap and, only if that worked, swaps the list for the static image and
     * starts the social share with the caption, download text and file Uri. The ShareListener
     * callback then ends the activity.
     */
    public void shareScore() {
        Bitmap shareScoreBitmap = createBitmap();
        if (shareScoreBitmap != null) {
            saveBitmapToPublicDirectory(shareScoreBitmap);
        }
        if (mShowPicURL != null) {
            mScoreShareFragment.setShareImage(shareScoreBitmap);
            Share.socialShare(this,
                    "晒成绩",
                    getShareContent() + "\r\n ———— 点击下载「指尖大学」查成绩 http://www.download.example/m/?src=share_score",
                    "http://www.download.example/m/?src=share_score", mShowPicURL,
                    new ShareListener());
        }
    }

    /**
     * Uses add rather than replace, so earlier fragments stay in the container underneath. Each
     * add is one back stack entry named "step" plus the number, which keeps the entry count equal
     * to the step. For step 3 only the counter and action bar change.
     */
    public void transitionToState(int step) {
        Log.i("ScoreShareActivity", "transitionToState " + step);
        mCurrentStep = step;
        updateDisplayHomeAsUpState();

        Fragment fragment = fragmentByStep(step);
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            String fragTag = tagForStep(step);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, fragment, fragTag);
            transaction.addToBackStack("step" + step);
            transaction.commit();
        }
    }

    /**
     * Lets the user pick one of five emotions. Each emotion is a clickable container with an image
     * and a checkbox that behave like a radio group through selectEmotion. The share button hands
     * the choice to the activity.
     */
    public static class ChooseEmotionFragment extends BaseFragment {

        @InjectView(R.id.emotion1_image)
        ImageView mEmotion1Image;
        @InjectView(R.id.emotion2_image)
        ImageView mEmotion2Image;
        @InjectView(R.id.emotion3_image)
        ImageView mEmotion3Image;
        @InjectView(R.id.emotion4_image)
        ImageView mEmotion4Image;
        @InjectView(R.id.emotion5_image)
        ImageView mEmotion5Image;
        @InjectView(R.id.emotion1_checkbox)
        CheckBox mEmotion1CheckBox;
        @InjectView(R.id.emotion2_checkbox)
        CheckBox mEmotion2CheckBox;
        @InjectView(R.id.emotion3_checkbox)
        CheckBox mEmotion3CheckBox;
        @InjectView(R.id.emotion4_checkbox)
        CheckBox mEmotion4CheckBox;
        @InjectView(R.id.emotion5_checkbox)
        CheckBox mEmotion5CheckBox;
        @InjectView(R.id.share_button)
        Button mShareButton;

        /**
         * Stays 0 until an emotion is tapped, and onShareButton refuses to continue while it is 0.
         */
        private int mEmotionRes = 0;

        /**
         * Clears all five boxes, then checks one and records its drawable. For example,
         * selectEmotion(3) leaves only box 3 checked with emotion_3. Values outside 1..5 fall back
         * to emotion 1.
         */
        private void selectEmotion(int emotion) {
            mEmotion1CheckBox.setChecked(false);
            mEmotion2CheckBox.setChecked(false);
            mEmotion3CheckBox.setChecked(false);
            mEmotion4CheckBox.setChecked(false);
            mEmotion5CheckBox.setChecked(false);

            switch (emotion) {
                case 1:
                    mEmotion1CheckBox.setChecked(true);
                    mEmotionRes = R.drawable.up_score_emotion_1;
                    break;
                case 2:
                    mEmotion2CheckBox.setChecked(true);
                    mEmotionRes = R.drawable.up_score_emotion_2;
                    break;
                case 3:
                    mEmotion3CheckBox.setChecked(true);
                    mEmotionRes = R.drawable.up_score_emotion_3;
                    break;
                case 4:
                    mEmotion4CheckBox.setChecked(true);
                    mEmotionRes = R.drawable.up_score_emotion_4;
                    break;
                case 5:
                    mEmotion5CheckBox.setChecked(true);
                    mEmotionRes = R.drawable.up_score_emotion_5;
                    break;
                default:
                    mEmotion1CheckBox.setChecked(true);
                    mEmotionRes = R.drawable.up_score_emotion_1;
                    break;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // ButterKnife.inject runs the view injector, which both fills the fields and attaches
            // the click listeners, so none of the @OnClick methods fire before this call.
            View root = inflater.inflate(R.layout.up_score_share_emotion_fragment, container, false);
            ButterKnife.inject(this, root);
            return root;
        }

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.emotion1)
        public void onSelectEmotion1() {
            selectEmotion(1);
        }

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.emotion2)
        public void onSelectEmotion2() {
            selectEmotion(2);
        }

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.emotion3)
        public void onSelectEmotion3() {
            selectEmotion(3);
        }

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.emotion4)
        public void onSelectEmotion4() {
            selectEmotion(4);
        }

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.emotion5)
        public void onSelectEmotion5() {
            selectEmotion(5);
        }

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.share_button)
        public void onShareButton() {
            // With no choice the user gets a toast and stays on step 2. Otherwise setEmotionRes
            // must come before prepareShareScore so the emotion image is set before the layout is
            // drawn.
            if (mEmotionRes == 0) {
                Toasts.showShort("请选择一个表情");
            } else {
                ((ScoreShareActivity) getActivity()).setEmotionRes(mEmotionRes);
                ((ScoreShareActivity) getActivity()).prepareShareScore();
            }

        }
    }

    /**
     * Loads score rows through a cursor loader and shows only the current term's scores. Its
     * mShareLayout is the view that the activity draws into the share picture.
     */
    public static class ScoreShareFragment extends GeneralListFragmentLoader<Score> {

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.next_step_button)
        public void onNextStep() {
            ((ScoreShareActivity) getActivity()).transitionToState(2);
        }

        @SuppressWarnings("UnusedDeclaration")
        @InjectView(R.id.next_step_button)
        Button mNextStepButton;

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.share_button)
        void share() {
            ((ScoreShareActivity) getActivity()).shareScore();
        }

        @InjectView(R.id.share_button)
        Button mShareButton;

        @InjectView(R.id.emotion)
        ImageView mEmotionImageView;

        @InjectView(R.id.choose_course_textview)
        TextView mChooseCourseTextview;

        @InjectView(R.id.share_layout)
        View mShareLayout;

        @InjectView(R.id.share_layout_top)
        View mShareLayoutTop;

        @InjectView(R.id.share_layout_bottom)
        View mShareLayoutBottom;

        @InjectView(R.id.share_image_layout)
        View mShareImageLayout;

        @InjectView(R.id.share_image)
        ImageView mShareImage;

        /**
         * Keeps only the leading run of scores whose term equals currentTerm and stops at the
         * first mismatch. For example, terms [5, 5, 4, 5] with currentTerm 5 give the first two
         * scores. If the first score belongs to another term, the result is empty.
         */
        static List<Score> getCurrentTermScore(List<Score> scoreList, int currentTerm) {
            List<Score> currentTermScoreList = new ArrayList<>();
            for (Score score : scoreList) {
                if (score.getTerm() == currentTerm) {
                    currentTermScoreList.add(score);
                } else {
                    break;
                }
            }
            return currentTermScoreList;
        }
        /**
         * Set in createAdapter and kept so onListItemClick can record mosaic state by position.
         */
        private ShareScoreListAdapter mShareScoreListAdapter;

        @Override
        protected Uri contentUri() {
            return Score.CONTENT_URI;
        }

        @Override
        protected ArrayAdapter<Score> createAdapter(ArrayList<Score> list) {
            mShareScoreListAdapter = new ShareScoreListAdapter(mContext, list);
            return mShareScoreListAdapter;
        }

        @Override
        protected Collection<Score> cursorToList(Cursor cursor) {
            // Sorts with Score's natural ordering before filtering, because getCurrentTermScore
            // only reads the leading run.
            List<Score> scoreList = ScoreContract.cursorToScores(cursor);
            Collections.sort(scoreList);
            return getCurrentTermScore(scoreList, mLogin.getCurrentTerm());
        }

        public View getShareView() {
            return mShareLayout;
        }

        @Override
        protected int loaderId() {
            return 30;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Queries every score row with no selection or sort order. Filtering and ordering happen
         * in cursorToList.
         */
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(),
                    Score.CONTENT_URI, Score.SCORE_QUERY_COLUMNS,
                    null, null, null);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.up_score_share_fragment, container, false);
            ButterKnife.inject(this, root);
            return root;
        }

        /**
         * Flips the tapped row between grade and mosaic and records the change in the adapter.
         * This way getView, including the row rebuilds in createBitmap, shows the same state.
         */
        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            super.onListItemClick(l, v, position, id);
            ImageView mosaicImageView = (ImageView) v.findViewById(R.id.mosaic_image);
            TextView scoreTextView = (TextView) v.findViewById(R.id.grade);
            // Tag rows inflate score_list_tag, which has neither view, so a click on one changes
            // nothing.
            if (mosaicImageView != null && scoreTextView != null) {
                if (mosaicImageView.getVisibility() == View.VISIBLE) {
                    mosaicImageView.setVisibility(View.GONE);
                    scoreTextView.setVisibility(View.VISIBLE);
                    mShareScoreListAdapter.setMosaicked(position, false);
                } else {
                    mosaicImageView.setVisibility(View.VISIBLE);
                    scoreTextView.setVisibility(View.GONE);
                    mShareScoreListAdapter.setMosaicked(position, true);
                }

            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            super.onLoadFinished(loader, data);
            // A non-null cursor that leaves mList empty means this term has no scores. The user is
            // told, and the whole activity finishes rather than just this fragment.
            if (data != null && mList.isEmpty()) {
                Toasts.showShort("没有本学期成绩");
                getActivity().finish();
            }
        }

        /**
         * Hides the step-1 controls and shows the share button plus the header and footer. It must
         * run before createBitmap so these parts are included in the measured and drawn layout.
         */
        public void prepareShare() {
            mChooseCourseTextview.setVisibility(View.GONE);
            mNextStepButton.setVisibility(View.GONE);
            mShareButton.setVisibility(View.VISIBLE);
            mShareLayoutTop.setVisibility(View.VISIBLE);
            mShareLayoutBottom.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the chosen emotion inside the share layout, so it is included when that layout is
         * drawn.
         */
        public void setEmotionRes(int emotionRes) {
            mEmotionImageView.setImageResource(emotionRes);
            mEmotionImageView.setVisibility(View.VISIBLE);
        }

        /**
         * Once the picture exists, the live share layout is hidden and the rendered bitmap is
         * shown in its place.
         */
        public void setShareImage(Bitmap shareScoreBitmap) {
            mShareImage.setImageBitmap(shareScoreBitmap);
            mShareLayout.setVisibility(View.GONE);
            mShareImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows two row kinds: tag headers, for Scores where isTag is true, and score rows whose grade
     * can be hidden behind a mosaic image.
     */
    public static class ShareScoreListAdapter extends ArrayAdapter<Score> {


        private final LayoutInflater mInflater;
        /**
         * Maps a row position to its mosaic flag, and a missing entry means the grade is shown.
         * The key is the position rather than the Score, so the state stays tied to row indexes.
         */
        private LinkedHashMap<Integer,Boolean> mosaickedItemMap = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        public ShareScoreListAdapter(Context context, List<Score> objects) {
            super(context, R.layout.score_item, objects);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Score score = getItem(position);
            if (score.isTag()) {
                ScoreViewTag holder;
                // A recycled view may be the other row kind, so it is reused only if it contains
                // this kind's id; otherwise a new one is inflated. The same check guards score
                // rows below.
                if (convertView == null || convertView.findViewById(R.id.score_tag_textview) == null) {
                    convertView = mInflater.inflate(R.layout.score_list_tag, null);
                    holder = new ScoreViewTag();
                    holder.tag = (TextView) convertView.findViewById(R.id.score_tag_textview);
                    convertView.setTag(holder);
                } else {
                    holder = (ScoreViewTag) convertView.getTag();
                }
                holder.tag.setText(score.cname);
            } else {
                ScoreViewHolder holder;
                if (convertView == null || convertView.findViewById(R.id.cname) == null) {
                    convertView = mInflater.inflate(R.layout.up_score_share_list_item, null);
                    holder = new ScoreViewHolder();
                    holder.cname = (TextView) convertView.findViewById(R.id.cname);
                    holder.grade = (TextView) convertView.findViewById(R.id.grade);
                    holder.mosaic = (ImageView) convertView.findViewById(R.id.mosaic_image);
                    convertView.setTag(holder);
                } else {
                    holder = (ScoreViewHolder) convertView.getTag();
                }
                holder.cname.setText(score.cname);
                // A true flag hides the grade and shows the mosaic. A missing or false flag sets
                // the grade text and shows it.
                Boolean result = mosaickedItemMap.get(position);
                if (result != null && result) {
                    holder.grade.setVisibility(View.GONE);
                    holder.mosaic.setVisibility(View.VISIBLE);
                } else {
                    holder.grade.setText(score.grade);
                    holder.grade.setVisibility(View.VISIBLE);
                    holder.mosaic.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            Score scoreItem = getItem(position);
            return !scoreItem.isTag();
        }

        public void setMosaicked(int position, boolean mosaicked) {
            mosaickedItemMap.put(position, mosaicked);
        }
        static class ScoreViewHolder {
            TextView cname;
            TextView grade;
            ImageView mosaic;
        }

        static class ScoreViewTag {
            TextView tag;
        }

    }

    /**
     * Every outcome (cancel, failure with its code and message, or success) shows a toast and
     * finishes the activity, so each share attempt ends the flow.
     */
    private class ShareListener implements FrontiaSocialShareListener {

        @Override
        public void onCancel() {
            Toasts.showShort("取消分享");
            finish();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            Toasts.showShort("分享失败：(" + errorCode + ")" + errorMessage);
            finish();
        }

        @Override
        public void onSuccess() {
            Toasts.showShort("分享成功");
            finish();
        }
    }
}
