/*
 * Shows a modal dialog for editing a teacher name, pre-filled with the previous value, and passes
 * the trimmed entry to the listener when OK is pressed; Cancel just closes it.
 */
package com.zenlebex.timetable.ui.subject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.pridato.yuns.R;
import com.zenlebex.timetable.util.DialogMaster;

public class TeacherEditorDialog {

    public interface OnTeacherChangeListener {
        public void onTeacherChange(String teacher);
    }

    public static void show(Activity context, final OnTeacherChangeListener listener, String oldTeacher) {
        View layout = context.getLayoutInflater().inflate(R.layout.lesson_teacher_edit, null);
        final EditText input = (EditText) layout.findViewById(R.id.input_teacher);
        if (oldTeacher != null) {
            input.setText(oldTeacher);
            // Moves the cursor to the end of the existing text, so typing appends instead of
            // inserting at the start.
            input.setSelection(oldTeacher.length());
        }
        AlertDialog dialog = DialogMaster.builder(context)
                .setTitle(R.string.label_teacher)
                .setView(layout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Trimming means a whitespace-only entry arrives as an empty string,
                            // and "  x  " arrives as "x".
                            listener.onTeacherChange(input.getText().toString().trim());
                        }
                    }
                })
                .create();
        // Asks for the soft keyboard to open along with the dialog so the field can be typed into
        // at once; this is set before show().
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }
}
