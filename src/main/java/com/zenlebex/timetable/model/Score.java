package com.zenlebex.timetable.model;

import android.content.ContentValues;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.provider.ProviderConfig;
import com.zenlebex.timetable.provider.ScoreContract;

/**
 * The grade of one course in one term, a row of the "scores" table (ScoreContract). A tag row
 * (isTag) is a heading shown above the scores, its text in cname.
 * term uses the school's term numbers (e.g. 2014151, see BaseSchool.curTerm).
 */
public class Score extends BaseModel implements Comparable<Score> {

    public static final Uri CONTENT_URI = Uri.parse("content://" + ProviderConfig.PACKAGE_NAME + ".provider/" + ScoreContract.TABLE_NAME);

    public static final String[] SCORE_QUERY_COLUMNS = {
            ScoreContract._ID, ScoreContract.CNAME, ScoreContract.GRADE, ScoreContract.CREDIT,
            ScoreContract.TERM, ScoreContract.TAG};

    public String cname;
    public String grade;
    public String credit;
    public int term;
    public boolean tag;

    public Score() {
    }

    /**
     * A score of the academic import: {"cname":"高等数学","grade":"92","credit":"4",
     * "term":2014151,"tag":false}; tag may be left out.
     */
    public Score(JSONObject json) {
        cname = json.getString("cname");
        grade = json.getString("grade");
        credit = json.getString("credit");
        term = json.getIntValue("term");
        tag = json.getBooleanValue("tag");
    }

    public int getTerm() {
        return term;
    }

    public boolean isTag() {
        return tag;
    }

    /**
     * Every column but _id.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ScoreContract.CNAME, cname);
        values.put(ScoreContract.GRADE, grade);
        values.put(ScoreContract.CREDIT, credit);
        values.put(ScoreContract.TERM, term);
        values.put(ScoreContract.TAG, tag ? 1 : 0);
        return values;
    }

    /**
     * The latest term first; inside a term its tag rows first, then the rows in the order they
     * were stored.
     */
    @Override
    public int compareTo(@NonNull Score another) {
        if (term != another.term) {
            return term > another.term ? -1 : 1;
        }
        if (tag != another.tag) {
            return tag ? -1 : 1;
        }
        return _id < another._id ? -1 : (_id == another._id ? 0 : 1);
    }
}
