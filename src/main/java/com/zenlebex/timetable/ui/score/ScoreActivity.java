/*
 * Lists the current term's scores, read again from the content provider on each resume. The import
 * button and the import menu item both ask the login to refresh the score target. The share item
 * appears only when the list has entries. onResume fills mScores before it invalidates the options
 * menu, so onCreateOptionsMenu sees the fresh list.
 */
package com.zenlebex.timetable.ui.score;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Score;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.provider.ScoreContract;
import com.zenlebex.timetable.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's scores of the current term. From here the scores are imported again from the
 * academic system, or shared (ScoreShareActivity).
 */
public class ScoreActivity extends BaseActivity {

    ListView mListView;
    private List<Score> mScores = new ArrayList<>();

    /**
     * Same selection as the share screen: sorted so the current term comes first, then only that
     * term is kept.
     */
    private List<Score> loadCurrentTermScores() {
        // The whole score table is read; the cursor is closed in finally even if the conversion
        // throws.
        Cursor cursor = getContentResolver().query(Score.CONTENT_URI, Score.SCORE_QUERY_COLUMNS, null, null, null);
        List<Score> scores;
        try {
            scores = ScoreContract.cursorToScores(cursor);
        } finally {
            cursor.close();
        }
        Collections.sort(scores);
        return ScoreShareActivity.ScoreShareFragment.getCurrentTermScore(scores, mLogin.getCurrentTerm());
    }

    final void importScores() {
        // Only starts the import through the login; the new rows show up when the list is reloaded
        // on the next resume.
        mLogin.refresh(this, Targets.SCORE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_activity);
        enableHomeAsUp();
        getSupportActionBar().setTitle(R.string.title_score);

        mListView = (ListView) findViewById(R.id.score_list);
        // Shows in place of the list when the adapter has no rows, for example when no score
        // belongs to the current term.
        mListView.setEmptyView(findViewById(R.id.score_empty));
        findViewById(R.id.score_import_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importScores();
            }
        });
    }

    /**
     * Reloads on every resume, so scores imported meanwhile show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mScores = loadCurrentTermScores();
        // A new adapter on each resume, using the same row adapter as the share screen.
        mListView.setAdapter(new ScoreShareActivity.ShareScoreListAdapter(mContext, mScores));
        // Rebuilds the menu so the share item follows whether this reload found any scores.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Share is added only when there is something to share; import is always added, with a
        // later order than share.
        if (!mScores.isEmpty()) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_share, 0, R.string.share_score),
                    MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_import, 1, R.string.import_score),
                MenuItemCompat.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                startActivity(new Intent(mContext, ScoreShareActivity.class));
                return true;
            case R.id.menu_import:
                importScores();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
