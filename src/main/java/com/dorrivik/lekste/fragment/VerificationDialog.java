/*
 * Shows a frameless dialog for one REASON, read back from the fragment arguments. The reason
 * decides the title, the message, the two button labels, and whether the underlined cancel link or
 * the terms checkbox shows. onCreateView binds the views with ButterKnife. onActivityCreated fills
 * them per reason, lets setCustomTitle and setCustomMessage override the text, and wires the
 * buttons to the OnVerificationCallback. Each button reports its action with the reason and then
 * dismisses the dialog. The one exception is ACCEPT_TERMS with the checkbox unchecked: there the
 * primary button reports onError to a callback that supports it and leaves the dialog open.
 */
package com.dorrivik.lekste.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.TermsHandler;

public class VerificationDialog extends DialogFragment {

	private static final String ARG_REASON = "reason";

	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.message)
	TextView message;
	@BindView(R.id.primary)
	Button primary;
	@BindView(R.id.secondary)
	Button secondary;
	@BindView(R.id.cancel_order)
	TextView cancel;
	@BindView(R.id.checkbox)
	CheckBox checkbox;

	/**
	 * Held only in this field, not in the arguments, so it is null again if the framework
	 * recreates the dialog; every click handler then skips it and just dismisses.
	 */
	private OnVerificationCallback callback;

	/**
	 * The reason goes into the arguments as a Serializable enum so onActivityCreated can read it
	 * back even after recreation.
	 */
	public static VerificationDialog newInstance(REASON reason, OnVerificationCallback callback) {
		VerificationDialog dialog = new VerificationDialog();

		Bundle arguments = new Bundle();
		arguments.putSerializable(ARG_REASON, reason);

		dialog.setArguments(arguments);
		dialog.setOnVerificationCallback(callback);

		return dialog;
	}

	void setOnVerificationCallback(OnVerificationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_verification, container, false);

		ButterKnife.bind(this, view);

		// OR-ing adds the underline while keeping the flags already set on the paint.
		cancel.setPaintFlags(cancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These run after super.onActivityCreated, which applies the fragment's own cancelable
		// setting to the dialog, so the false values set here take effect: neither back nor an
		// outside touch closes it.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		// The switch needs a non-null reason; switching on a null enum throws
		// NullPointerException.
		final REASON reason = (REASON) getArguments().getSerializable(ARG_REASON);

		// Only the cases that set cancel to GONE hide it, and only ACCEPT_TERMS shows the
		// checkbox; every other case keeps the layout's own visibility.
		switch (reason) {
			case ADDRESS:
				title.setText(R.string.cant_deliver_address_title);
				message.setText(R.string.cant_deliver_address_message);
				// Button roles vary by reason: here primary offers pickup, while SUM puts pickup
				// on secondary, so a callback must branch on the reason it gets back.
				primary.setText(R.string.cant_deliver_pickup);
				secondary.setText(R.string.cant_deliver_address);

				break;

			case ADDRESS_NO_PICKUP:
				title.setText(R.string.cant_deliver_address_title);
				message.setText(R.string.cant_deliver_address_message_no_pickup);
				primary.setText(R.string.cant_deliver_address);
				secondary.setText(R.string.cant_deliver_cancel);
				cancel.setVisibility(View.GONE);
				break;

			case SUM:
				title.setText(R.string.cant_deliver_basked_title);
				message.setText(R.string.cant_deliver_basked_message);
				primary.setText(R.string.cant_deliver_basket);
				secondary.setText(R.string.cant_deliver_pickup);
				break;

			case SUM_NO_PICKUP:
				title.setText(R.string.cant_deliver_basked_title);
				message.setText(R.string.cant_deliver_basked_message_no_pickup);
				primary.setText(R.string.cant_deliver_basket);
				secondary.setText(R.string.cant_deliver_cancel);
				cancel.setVisibility(View.GONE);
				break;

			case ITEMS:
				title.setText(R.string.cant_deliver_items_title);
				message.setText(R.string.cant_deliver_items_message);
				primary.setText(R.string.cant_deliver_times);
				secondary.setText(R.string.cant_deliver_items);
				break;

			case REST_CLOSED:
				title.setText(R.string.restaurant_closed_title);
				message.setText(R.string.restaurant_closed_message);
				primary.setText(R.string.restaurant_closed_button_primary);
				secondary.setText(R.string.restaurant_closed_button_secondary);
				cancel.setVisibility(View.GONE);
				break;

			// No title or message is set, so the layout's own texts show unless a custom title or
			// message is supplied.
			case DELIVERY_TOMORROW:
				primary.setText(R.string.check_delivery_date_continue);
				secondary.setText(R.string.check_delivery_date_back);
				cancel.setVisibility(View.GONE);
				break;

			case PREORDERS_ONLY:
				// The title is blanked, and the continue and back labels are swapped relative to
				// DELIVERY_TOMORROW.
				title.setText("");
				message.setText(R.string.restaurant_closed_for_orders);
				primary.setText(R.string.check_delivery_date_back);
				secondary.setText(R.string.check_delivery_date_continue);
				cancel.setVisibility(View.GONE);
				break;

			case ACCEPT_TERMS:
				title.setText(R.string.updated_terms_title);
				message.setText(R.string.updated_terms);
				// Runs after the message text is set, since it is handed the message view that now
				// holds the terms text.
				TermsHandler.addTermsAndConditionsLink(getActivity(), message);
				primary.setText(R.string.i_agree);
				secondary.setText(R.string.cancel);
				cancel.setVisibility(View.GONE);

				checkbox.setVisibility(View.VISIBLE);
				checkbox.setText(R.string.read_and_agree_terms);
				break;
		}

		// Applied after the switch so a custom text replaces the reason's text; a null or empty
		// value keeps the reason's text.
		if (customTitle != null && !customTitle.isEmpty()) {
			title.setText(customTitle);
		}
		if (customMessage != null && !customMessage.isEmpty()) {
			message.setText(customMessage);
		}

		primary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					// An unchecked box on ACCEPT_TERMS returns before dismiss(), so the dialog
					// stays open; a plain OnVerificationCallback gets no signal then. With no
					// callback set, this check is skipped and the dialog dismisses whatever the
					// checkbox state.
					if (reason == REASON.ACCEPT_TERMS && !checkbox.isChecked()) {
						if (callback instanceof OnVerificationCallbackWithCheckbox) {
							((OnVerificationCallbackWithCheckbox) callback).onError();
						}
						// keep the dialog open until the terms are accepted
						return;
					} else {
						callback.onPrimaryAction(reason);
					}
				}
				dismiss();
			}
		});

		// Secondary and cancel always dismiss, whatever the reason or the checkbox state.
		secondary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.onSecondaryAction(reason);
				}
				dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.onCancel();
				}
				dismiss();
			}
		});
	}

	/**
	 * Read only in onActivityCreated, so it must be set before that runs; like callback, it is not
	 * kept across recreation.
	 */
	private String customTitle;

	public void setCustomTitle(String title) {
		this.customTitle = title;
	}

	private String customMessage;

	public void setCustomMessage(String message) {
		this.customMessage = message;
	}

	/**
	 * Both button actions get the reason back so one callback can serve several dialog kinds;
	 * onCancel gets no reason.
	 */
	public interface OnVerificationCallback {
		void onPrimaryAction(REASON reason);
		void onSecondaryAction(REASON reason);
		void onCancel();
	}

	/**
	 * Only callbacks of this subtype are told that the primary button was pressed with the terms
	 * checkbox unchecked.
	 */
	public interface OnVerificationCallbackWithCheckbox extends OnVerificationCallback {
		void onError();
	}

	public enum REASON {
		ADDRESS, ADDRESS_NO_PICKUP, SUM, SUM_NO_PICKUP, ITEMS, REST_CLOSED, DELIVERY_TOMORROW, PREORDERS_ONLY, ACCEPT_TERMS
	}

}
