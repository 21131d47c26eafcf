package apputils.library.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

/**
 * A modal spinner that the user cannot cancel.
 */
public class ProgressDialog extends DialogFragment {

    private static final String TAG = "progress_dialog";

    private boolean showing;

    public ProgressDialog() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }

    /**
     * True from show until the dialog is dismissed.
     */
    public boolean isShowing() {
        return showing;
    }

    public void show(FragmentActivity activity) {
        showing = true;
        activity.getSupportFragmentManager().beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        showing = false;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }
}
