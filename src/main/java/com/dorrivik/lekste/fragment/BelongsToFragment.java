/*
 * Dialog that edits an order item's group and comments. The item and an edit-mode flag travel in
 * the fragment arguments, so they survive re-creation of the fragment. onActivityCreated fills
 * both text fields from the item, and the update button writes them back before dismissing. On
 * dismiss, if a view inside the dialog has focus, the soft keyboard is hidden before the normal
 * dismiss runs.
 */
package com.dorrivik.lekste.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.OrderItem;

/**
 * Lets the user set who an order item belongs to and add a comment
 */
public class BelongsToFragment extends ExtendedDialogFragment {

    public static BelongsToFragment getInstance(OrderItem orderItem, boolean isEditMode){
        BelongsToFragment fragment = new BelongsToFragment();
        Bundle args = new Bundle();
        // putSerializable needs OrderItem to be Serializable; getOrderItem reads the item back
        // from this Bundle.
        args.putSerializable("order_item", orderItem);
        args.putBoolean("is_edit_mode", isEditMode);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderItem getOrderItem(){
        return (OrderItem) getArguments().getSerializable("order_item");
    }

    public boolean isEditMode(){
        // Defaults to true when the flag is absent, for example when the fragment was built
        // without getInstance.
        return getArguments().getBoolean("is_edit_mode", true);
    }

    @BindView(R.id.belongs_to)
    EditText belongsTo;

    @BindView(R.id.comment)
    EditText comment;

    @BindView(R.id.update)
    FloatingActionButton button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, titleless theme lets the layout draw its own frame.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_belongs_to, container, false);
        ButterKnife.bind(this, view);
        super.setupKeyboardDismissListener(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the dialog exists only after onCreateDialog, which runs before
        // onActivityCreated.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Final so the update listener can write back to the same item.
        final OrderItem orderItem = getOrderItem();
        if(orderItem != null){
            belongsTo.setText(orderItem.getGroup());
            comment.setText(orderItem.getComments());
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes both texts back into the item, if there is one, on update, then closes
                // the dialog.
                if (orderItem != null) {
                    orderItem.setGroup(belongsTo.getText().toString());
                    orderItem.setComments(comment.getText().toString());
                }
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // getActivity can be null if the dialog is dismissed after the fragment is detached; in
        // that case the keyboard is left alone.
        if(getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getDialog() != null && imm.isActive()) {
                View currentlyFocusedView = getDialog().getCurrentFocus();
                if (currentlyFocusedView != null) {
                    // The focused view's window token is needed to close the keyboard, and it must
                    // be read before super.onDismiss tears the dialog down.
                    imm.hideSoftInputFromWindow(currentlyFocusedView.getWindowToken(), 0);
                }
            }
        }
        super.onDismiss(dialog);
    }

}
