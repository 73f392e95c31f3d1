package com.zenlebex.timetable.ui.base;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of rows loaded from a content provider. The loader (loaderId()) queries contentUri();
 * each result is turned into items by cursorToList, kept in mList, and shown through the adapter
 * that createAdapter builds on mList.
 */
public abstract class GeneralListFragmentLoader<T> extends MyListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /** The items shown; the adapter holds this same list. */
    protected ArrayList<T> mList = new ArrayList<T>();

    private ArrayAdapter<T> mAdapter;

    protected abstract Uri contentUri();

    /** Id of the loader, unique among the loaders of the host. */
    protected abstract int loaderId();

    protected abstract ArrayAdapter<T> createAdapter(ArrayList<T> allItems);

    protected abstract Collection<T> cursorToList(Cursor cursor);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(loaderId(), null, this);
    }

    /** Queries every row of contentUri(); subclasses narrow the query. */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), contentUri(), null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mList.clear();
        if (data != null) {
            mList.addAll(cursorToList(data));
        }
        if (mAdapter == null) {
            mAdapter = createAdapter(mList);
            setListAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
