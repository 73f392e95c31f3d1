package com.pridato.yuns.ui.emoji;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.pridato.yuns.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel under the text field of a comment screen. Tapping an emoji puts it into the field
 * at the cursor, replacing any selected text. Emoji are inserted as Unicode characters.
 */
public class EnterEmojiLayout {
    private static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E,
            0x1F614, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F633, 0x1F644,
            0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F389, 0x1F339,
    };

    private final EditText mEditText;
    private final GridView mPanel;

    /**
     * Must be called once the fragment's view exists, e.g. from onViewCreated. The emoji go into
     * the fragment's R.id.comment field (the caller passes null for editText).
     */
    public EnterEmojiLayout(Fragment fragment, EditText editText) {
        mEditText = (EditText) fragment.getView().findViewById(R.id.comment);
        ViewGroup parent = (ViewGroup) mEditText.getParent();

        List<String> emojis = new ArrayList<String>();
        for (int codePoint : EMOJI_CODE_POINTS) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        mPanel = (GridView) LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.emoji_panel, parent, false);
        mPanel.setAdapter(new ArrayAdapter<String>(fragment.getActivity(), R.layout.emoji_item, emojis));
        mPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                insertEmoji((String) adapterView.getItemAtPosition(position));
            }
        });
        // The panel sits right below the text field.
        parent.addView(mPanel, parent.indexOfChild(mEditText) + 1);
    }

    void insertEmoji(String emoji) {
        Editable text = mEditText.getText();
        int start = Math.max(Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()), 0);
        text.replace(start, end, emoji);
        // A length filter on the field may drop the emoji, so the cursor stays inside the text.
        mEditText.setSelection(Math.min(start + emoji.length(), text.length()));
    }
}
