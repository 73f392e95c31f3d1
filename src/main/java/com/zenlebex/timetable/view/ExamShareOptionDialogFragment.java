/*
 * Shows a dialog whose custom layout holds two share buttons and a cancel button, which the
 * injector wires to the public handlers below. Each share handler dismisses the dialog first and
 * then reports a numeric share type to the registered OnShareListener, if there is one; cancel
 * only dismisses. onStart and onStop report to the ApplicationStateMonitor.
 */
package com.zenlebex.timetable.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.pridato.yuns.R;

@Instrumented
public class ExamShareOptionDialogFragment extends DialogFragment implements TraceFieldInterface{

	private OnShareListener mListener;

	public void onCancel(){
		dismiss();
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.exam_share_options, null);
		// Injection must follow inflation so the injector can find the three buttons in view;
		// their clicks then reach shareWithLocation, shareWithoutLocation and onCancel.
		ButterKnife.inject(this, view);
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onStart(){
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop(){
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}


	/**
	 * The listener is optional; when none is set, the share buttons only dismiss the dialog.
	 */
	public void setOnShareListener(OnShareListener listener){
		mListener = listener;
	}

	public void shareWithLocation(){
		dismiss();
		if(mListener !=null){
			mListener.onShare(1);
		}
	}

	public void shareWithoutLocation(){
		dismiss();
		if(mListener !=null){
			mListener.onShare(2);
		}
	}

	public interface OnShareListener{
		void onShare(int shareType);
	}

}
