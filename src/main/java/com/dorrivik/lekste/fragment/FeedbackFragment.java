/*
 * Shows a dialog that lets the user rate one order's food, delivery and service and leave a
 * comment, then sends the ratings to the server. getInstance stores the order in the arguments
 * bundle, and onActivityCreated reads it back to pre-fill the three rating bars and the comment
 * box. Tapping the button calls update, which checks the ratings, builds a request from the widget
 * values and runs RestClient.updateOrderRating in a background Task. The callback then shows an
 * error and re-enables the button, or thanks the user, notifies the optional listener and
 * dismisses the dialog.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.widget.CustomToast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.request.UpdateOrderRatingRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.CustomDialog;

public class FeedbackFragment extends ExtendedDialogFragment {

    /**
     * Arguments key under which the Order is stored as a Serializable and read back in
     * onActivityCreated.
     */
    private static final String ORDER = "order";

    private Order order;

    @BindView(R.id.submit_review)
    FloatingActionButton submit;
    @BindView(R.id.rating_bar1)
    AppCompatRatingBar ratingBarFood;
    @BindView(R.id.rating_bar2)
    AppCompatRatingBar ratingBarDelivery;
    @BindView(R.id.rating_bar3)
    AppCompatRatingBar ratingBarService;
    @BindView(R.id.message)
    EditText editText;

    /**
     * May be null; the success path checks it before calling. It lives only in this field, not in
     * the arguments bundle.
     */
    private OnFeedbackSavedListener mListener;

    /**
     * Use this factory rather than the constructor, because onActivityCreated dereferences the
     * Order from the arguments without a null check.
     */
    static public FeedbackFragment getInstance(Order order, OnFeedbackSavedListener listener) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER, order);
        fragment.setArguments(bundle);
        fragment.setOnFeedbackSavedListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(getActivity(), Analytics.FEEDBACK);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, view);
        super.setupKeyboardDismissListener(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog already exists at this point, so its window can be given the enter and exit
        // animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        order = (Order) getArguments().getSerializable(ORDER);
        // Each rating getter must return a non-null number, and intValue() drops any fraction, so
        // a stored 4.5 shows as 4 stars.
        ratingBarFood.setRating(order.getRatingFood().intValue());
        ratingBarDelivery.setRating(order.getRatingDelivery().intValue());
        ratingBarService.setRating(order.getRatingService().intValue());
        editText.setText(order.getRatingComment());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
    }

    @TaskStartMethod
    public void update() {
        // Every category needs at least one star. A bar left at 0, or at 0.5 if the bar allows
        // halves, blocks the request and shows only the snackbar.
        if (ratingBarFood.getRating() < 1.0f || ratingBarDelivery.getRating() < 1.0f || ratingBarService.getRating() < 1.0f) {
            Snackbar.make(submit, R.string.label_rate_order_please, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Stays disabled while the request is in flight so repeated taps cannot send duplicates;
        // the error branches turn it back on.
        submit.setEnabled(false);

        // Built on the UI thread from the widget values at tap time and made final so the
        // background task can read it.
        final UpdateOrderRatingRequest request = new UpdateOrderRatingRequest();
        request.setOrderId(order.getId());
        request.setRatingFood((double) ratingBarFood.getRating());
        request.setRatingDelivery((double) ratingBarDelivery.getRating());
        request.setRatingService((double) ratingBarService.getRating());
        request.setMessage(editText.getText().toString().trim());

        Callback< Response > callback = new Callback< Response >() {
            @Override
            public void onResponseReceived(Response data, Exception e) {
                // A null response means the request failed. The user is told, and the button comes
                // back so the user can retry.
                if (data == null) {
                    CustomDialog.connectionErrorDialog().show(getActivity());
                    submit.setEnabled(true);
                    return;
                }

                // The server answered but reported failure; the status code supplies the string
                // resource shown in the error dialog.
                if (!data.getStatus()) {
                    CustomDialog.errorDialog(data.getStatusCode().getMessageRes()).show(getActivity());
                    submit.setEnabled(true);
                    return;
                }

                // The listener runs before dismiss(), so the host can react while the dialog is
                // still attached.
                CustomToast.shortToast(getContext(), R.string.label_thank_you_feedback);
                if (mListener != null) {
                    mListener.onFeedbackSaved();
                }

                dismiss();
            }
        };

        Task< Response > task = new Task< Response >(callback) {
            @Override
            protected Response doInBackground() throws Exception {
                // Only the network call runs in doInBackground; its result is passed to the
                // callback above.
                return RestClient.updateOrderRating(request);
            }
        };
        TaskManager.startTask(FeedbackFragment.this, task);
    }

    public void setOnFeedbackSavedListener(OnFeedbackSavedListener listener) {
        mListener = listener;
    }

    public interface OnFeedbackSavedListener {
        void onFeedbackSaved();
    }
}
