package com.dorrivik.lekste.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ExtendedDialogFragment extends DialogFragment {
	//In order to ensure keyboard hides when user touches outside of EditText area we need to set onTouchListener to every custom fragment
	protected void setupKeyboardDismissListener(View view) {
		if (view != null) {
			//enable handling of touch events by setting focusable view to true
			view.setFocusableInTouchMode(true);
			// Returning true consumes every touch that reaches this view. getActivity() and
			// getView() must be non-null whenever a touch arrives.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm =
						(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
					v.clearFocus();
					return true;
				}
			});
		}
	}
}
