/*
 * Builds and shows one reusable dialog fragment in three working forms, all inflated from one
 * layout: error with an OK button, info with an OK button, and yes/no with two image buttons.
 * Static factories fill the marked state fields, and a show method adds the fragment under a tag
 * for its type. onCreateDialog then restores those fields after recreation, binds the views and
 * picks a builder method by dialogType. Button clicks either pop the back stack and call the
 * target fragment's onActivityResult, or resolve an OnSelectedListener from the set listener, the
 * parent fragment or the activity. Cancelability is stored first and applied in onActivityCreated.
 */
package com.dorrivik.lekste.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.stateable.StateUtil;
import apputils.library.stateable.StateVariable;
import apputils.library.utility.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;

import java.io.Serializable;

/**
 * Custom error, info and yes/no dialogs. Results are delivered either to the target fragment's
 * onActivityResult(...) or to an {@link OnSelectedListener}.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Each constant carries the fragment tag that show uses. Showing a new dialog therefore
     * removes an earlier dialog of the same type in the same transaction.
     */
    public enum DialogType implements Serializable {
        ERROR_DIALOG("error_dialog"),
        ABOUT_DIALOG("about_dialog"),
        YES_NO_DIALOG("yes_no_dialog"),
        INFO_DIALOG("info_dialog");

        private String tag;

        public String getTag() {
            return tag;
        }

        /**
         * Enum constants are shared, so changing the tag here changes it for every later dialog of
         * that type.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        DialogType(String tag) {
            this.setTag(tag);
        }
    }

    /**
     * Used only when no target fragment is set. A parent fragment or the host activity may
     * implement it instead of a listener being passed to setOnSelectedListener.
     */
    public interface OnSelectedListener extends Serializable {
        /**
         * Triggered on "ok" button of info dialog
         * @param data the hosting activity's intent
         */
        void onNeutralSelected(int requestCode, Intent data);

        /**
         * Triggered on "yes" button of dialog
         * @param data the hosting activity's intent, with the dialog's arguments added as extras
         */
        void onYesSelected(int requestCode, Intent data);

        /**
         * Triggered on "no" button of dialog
         * @param data the hosting activity's intent
         */
        void onNoSelected(int requestCode, Intent data);

    }

    /**
     * Filled by ButterKnife.bind in onCreateDialog, so these views exist only after that call, and
     * the builder methods below must run after it.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.ok)
    ImageButton okButton;
    @BindView(R.id.yes)
    ImageButton yesButton;
    @BindView(R.id.no)
    ImageButton noButton;

    @BindView(R.id.dialogLayout)
    LinearLayout dialogLayout;
    @BindView(R.id.yesNoButtonsLayout)
    FrameLayout yesNoButtonsLayout;

    @StateVariable
    private DialogType dialogType;
    /**
     * Defaults to true. The setCancelable override stores it here, and it reaches the fragment
     * only in onActivityCreated.
     */
    @StateVariable
    private boolean cancelable = true;
    @StateVariable
    private String titleText;
    @StateVariable
    private String messageText;
    /**
     * Null means yesNoDialog uses its default drawable; otherwise this is a drawable resource id.
     */
    @StateVariable
    private Integer yesButtonRes;
    @StateVariable
    private Integer noButtonRes;
    /**
     * Passed to the OnSelectedListener callbacks. It is separate from the target request code,
     * which is the one used when a target fragment is set.
     */
    @StateVariable
    private int requestCode;

    private OnSelectedListener mListener;

    /**
     * Returns this so it chains between a factory call and show.
     */
    public CustomDialog setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores here because dialogType must be known before the switch below. A fresh instance
        // keeps the values its factory set.
        if (savedInstanceState != null) {
            StateUtil.restoreState(this, savedInstanceState);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        AlertDialog dialog = null;

        View view = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(view);

        // Must follow inflation: this fills the @BindView fields from the inflated view before the
        // builder methods touch them.
        ButterKnife.bind(this, view);

        Logger.i("CustomDialog", "Creating dialog: " + dialogType.name());
        // Picks the builder method from the restored or factory-set type. Each method configures
        // the bound views before calling builder.create().
        switch(dialogType) {
            case ERROR_DIALOG:
                dialog = errorDialog(builder);
                break;
            case YES_NO_DIALOG:
                dialog = yesNoDialog(builder);
                break;
            case INFO_DIALOG:
                dialog = infoDialog(builder);
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A null dialog means onCreateDialog produced none, so the fragment is told not to show
        // one before the superclass call.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        // Applies the stored flag through the superclass, because this class's setCancelable only
        // records it.
        super.setCancelable(cancelable);
        // A transparent window background leaves only the layout's own background visible behind
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Logger.i("CustomDialog", "Title: " + title);
        Logger.i("CustomDialog", "Message: " + message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every @StateVariable field into the bundle so that onCreateDialog can restore it.
        StateUtil.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Dialog with yes & no buttons
     */
    private AlertDialog yesNoDialog(AlertDialog.Builder builder)  {
        // All types share one layout, so the yes/no form hides the single OK button, shows the
        // button pair and swaps in its own background.
        okButton.setVisibility(View.GONE);
        yesNoButtonsLayout.setVisibility(View.VISIBLE);
        dialogLayout.setBackgroundResource(R.drawable.bg_two_circles);

        // An empty title or message hides its view rather than showing empty text.
        if (titleText.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }

        if (messageText.isEmpty()) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(messageText);
        }

        // Back is handled by onBackClickListener, which dismisses without calling any result
        // callback.
        builder.setOnKeyListener(onBackClickListener);

        // With a target fragment, a yes click pops the back-stack entry that show added and sends
        // RESULT_OK with the activity's intent. Otherwise it resolves a listener in the order: set
        // listener, parent fragment, activity. Casting a parent or activity that does not
        // implement OnSelectedListener throws ClassCastException.
        View.OnClickListener yesListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSelectedListener singleListener;

                // if attached to a target fragment, pop back stack and deliver the result to it...
                if (getTargetFragment() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                }
                // ... otherwise send dialog information to CustomDialog.OnSelectedListener
                else {
                    if (mListener != null) {
                        singleListener = mListener;
                    } else if (getParentFragment() != null) {
                        singleListener = (OnSelectedListener) getParentFragment();
                    } else {
                        singleListener = (OnSelectedListener) getActivity();
                    }

                    // The arguments are added as extras on the activity's own intent, so they stay
                    // on that intent after the callback returns.
                    Bundle bundleExtras = getArguments();
                    if (bundleExtras != null) {
                        getActivity().getIntent().putExtras(bundleExtras);
                    }

                    // Null here means no listener was set, there is no parent fragment and
                    // getActivity() returned null.
                    if (singleListener == null) {
                        throw new NullPointerException("OnSelectedListener is not set or implemented in either activity or fragment");
                    }

                    singleListener.onYesSelected(requestCode, getActivity().getIntent());
                }

                // Dismisses after delivering the result, in both paths.
                getDialog().dismiss();
            }
        };

        // Null falls back to the confirm drawable, as happens with the factories that pass no
        // button resources.
        if (yesButtonRes == null) {
            this.yesButton.setImageResource(R.drawable.confirm);
        } else {
            this.yesButton.setImageResource(yesButtonRes);
        }

        this.yesButton.setOnClickListener(yesListener);

        // The no click mirrors the yes path but sends RESULT_CANCELED or onNoSelected. It does not
        // copy the arguments into the intent.
        View.OnClickListener noListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSelectedListener singleListener;

                // if attached to a target fragment, pop back stack and deliver the result to it...
                if (getTargetFragment() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED,getActivity().getIntent());
                }
                // ... otherwise send dialog information to CustomDialog.OnSelectedListener
                else {
                    if (mListener != null) {
                        singleListener = mListener;
                    } else if (getParentFragment() != null) {
                        singleListener = (OnSelectedListener) getParentFragment();
                    } else {
                        singleListener = (OnSelectedListener) getActivity();
                    }

                    if (singleListener == null) {
                        throw new NullPointerException("OnSelectedListener is not set or implemented in either activity or fragment");
                    }
                    singleListener.onNoSelected(requestCode, getActivity().getIntent());
                }

                getDialog().dismiss();
            }
        };

        // Null falls back to the close drawable.
        if (noButtonRes == null) {
            this.noButton.setImageResource(R.drawable.close_modal);
        } else {
            this.noButton.setImageResource(noButtonRes);
        }

        this.noButton.setOnClickListener(noListener);

        return builder.create();
    }

    /**
     * Error dialog with OK button
     */
    private AlertDialog errorDialog(AlertDialog.Builder builder) {
        // Title and message are set even when empty. The OK button only dismisses and delivers no
        // result to any listener or target.
        title.setText(titleText);
        message.setText(messageText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        return builder.create();
    }

    /**
     * A click on OK delivers RESULT_OK to a target fragment, or onNeutralSelected to the resolved
     * listener, then dismisses. It does not copy the arguments into the intent.
     */
    private AlertDialog infoDialog(AlertDialog.Builder builder) {
        title.setText(titleText);
        message.setText(messageText);

        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSelectedListener singleListener;

                // if attached to a target fragment, pop back stack and deliver the result to it...
                if (getTargetFragment() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                }
                // ... otherwise send dialog information to CustomDialog.OnSelectedListener
                else {
                    if (mListener != null) {
                        singleListener = mListener;
                    } else if (getParentFragment() != null) {
                        singleListener = (OnSelectedListener) getParentFragment();
                    } else {
                        singleListener = (OnSelectedListener) getActivity();
                    }

                    if (singleListener == null) {
                        throw new NullPointerException("OnSelectedListener is not set or implemented in either activity or fragment");
                    }
                    singleListener.onNeutralSelected(requestCode, getActivity().getIntent());
                }

                CustomDialog.this.dismiss();
            }
        };

        okButton.setOnClickListener(okListener);

        return builder.create();
    }

    // ================================================================================
    // Dialog creators
    // ================================================================================

    // Yes/No callback dialogs
    public static CustomDialog yesNoDialog(int titleRes, int messageRes) {
        // Resolves both string resources through the application context. The two-string overload
        // keeps the default cancelable value and the default button drawables.
        return yesNoDialog(App.getContext().getString(titleRes), App.getContext().getString(messageRes));
    }

    public static CustomDialog yesNoDialog(int titleRes, int messageRes, boolean cancelable) {
        // Passes null button resources, so yesNoDialog falls back to the confirm and close
        // drawables.
        return yesNoDialog(App.getContext().getString(titleRes), App.getContext().getString(messageRes),
                null, null, cancelable);
    }

    public static CustomDialog yesNoDialog(String title, String message,
                                           Integer yesButtonRes, Integer noButtonRes, boolean cancelable) {

        // Fills every configurable field. The returned dialog is not shown until a show method is
        // called.
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.YES_NO_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setYesButtonRes(yesButtonRes);
        dialog.setNoButtonRes(noButtonRes);
        dialog.setCancelable(cancelable);

        return dialog;
    }

    public static CustomDialog yesNoDialog(String title, String message) {
        // Leaves the button resources null and cancelable at its default of true.
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.YES_NO_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);

        return dialog;
    }

    // Error/Info dialogs
    public static CustomDialog connectionErrorDialog() {
        // Both the title and the message come from fixed string resources.
        return errorDialog(App.getContext().getString(R.string.connection_problem), App.getContext().getString(R.string.cannot_load_information));
    }

    public static CustomDialog errorDialog(String message) {
        // Uses the generic error string as the title.
        return errorDialog(App.getContext().getString(R.string.error), message);
    }

    public static CustomDialog errorDialog(int messageRes) {
        return errorDialog(App.getContext().getString(R.string.error), App.getContext().getString(messageRes));
    }

    public static CustomDialog errorDialog(int titleRes, int messageRes) {
        return CustomDialog.errorDialog(App.getContext().getString(titleRes), App.getContext().getString(messageRes));
    }

    public static CustomDialog errorDialog(String title, String message) {
        // Error dialogs keep the default cancelable value of true.
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.ERROR_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);

        return dialog;
    }

    public static CustomDialog infoDialog(String title, String message) {
        // Info dialogs built through these shorter overloads are not cancelable.
        return infoDialog(title, message, false);
    }

    public static CustomDialog infoDialog(int titleRes, String message) {
        return infoDialog(App.getContext().getString(titleRes), message, false);
    }

    public static CustomDialog infoDialog(int titleRes, int messageRes) {
        return infoDialog(App.getContext().getString(titleRes), App.getContext().getString(messageRes), false);
    }

    public static CustomDialog infoDialog(String title, String message, boolean cancelable) {
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.INFO_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setCancelable(cancelable);

        return dialog;
    }

    // ================================================================================
    // Dialog display
    // ================================================================================

    /** Results are delivered to the target fragment's onActivityResult(...) */
    public void show(Fragment targetFragment, int requestCode) {
        // The target and its request code go into the fragment's target fields, which the click
        // listeners check first. Passing null keeps the stored requestCode, and because a target
        // is set, show also puts the transaction on the back stack.
        setTargetFragment(targetFragment, requestCode);
        this.show(targetFragment.getActivity(), null);
    }

    public void show(FragmentActivity activity) {
        // Keeps the stored requestCode.
        show(activity, null);
    }

    public void show(FragmentManager fragmentManager) {
        // Runs the same transaction as show(FragmentActivity, Integer) but with no checks on the
        // host and no change to the request code. dialogType must already be set or getTag throws.
        String dialogTag = dialogType.getTag();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment prev = fragmentManager.findFragmentByTag(dialogTag);
        if (prev != null) {
            transaction.remove(prev);
        } else if ( getTargetFragment() != null) {
            transaction.addToBackStack(null);
        }

        transaction.add(this, dialogTag);
        // Does not throw if the host state is already saved, but the change can then be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /** Param requestCode overrides existing one */
    public void show(FragmentActivity activity, Integer requestCode) {

        // Silently does nothing for a missing, finishing or destroyed activity. It also does
        // nothing for an instance not made by a factory, whose dialogType is null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || this.dialogType == null) {
            return;
        }

        // Null keeps the current value. For example, show(activity, 5) makes the listener
        // callbacks receive 5.
        if (requestCode != null) {
            setRequestCode(requestCode);
        }

        String dialogTag = dialogType.getTag();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A fragment already shown with the same type tag is removed in the same transaction, so
        // the new dialog replaces it. For example, a second error dialog replaces the first under
        // "error_dialog". Only when there is none and a target fragment is set does the
        // transaction go on the back stack, which the click listeners later pop.
        Fragment prev = fm.findFragmentByTag(dialogTag);
        if (prev != null) {
            transaction.remove(prev);
        } else if ( getTargetFragment() != null) {
            transaction.addToBackStack(null);
        }

        transaction.add(this, dialogTag);
        transaction.commitAllowingStateLoss();
    }

    // ================================================================================
    // Setters
    // ================================================================================

    private void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setYesButtonRes(Integer yesButtonRes) {
        this.yesButtonRes = yesButtonRes;
    }

    public void setNoButtonRes(Integer noButtonRes) {
        this.noButtonRes = noButtonRes;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Overrides without calling super, so the value is only stored. It survives recreation as
     * state and reaches the fragment in onActivityCreated.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Returns true for every key, so the dialog consumes all key events. Back dismisses the dialog
     * without notifying any listener or target.
     */
    private DialogInterface.OnKeyListener onBackClickListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }

            return true;
        }
    };
}
