/*
 * A counter widget that shows a label and a number between 1 and 99, with buttons to lower and
 * raise it. Construction reads the start value and label from XML attributes, inflates the layout,
 * binds the buttons and label, and then wires the clicks. Each click changes the shared quantity
 * field, redraws through updateViews and reports the new value to the listener. Button
 * clickability is recomputed on each redraw, which is how clicks keep the value inside the limits.
 */
package com.dorrivik.lekste.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class QuantityView extends FrameLayout {

	private static final int MIN_LIMIT = 1;

	/**
	 * The upper bound is enforced only by turning the more button's clickability off at this
	 * value.
	 */
	public static final int MAX_LIMIT = 99;

	@BindView(R.id.more)
	ImageButton more;

	@BindView(R.id.less)
	ImageButton less;

	@BindView(R.id.quantity)
	TextView quantityLabel;

	private int quantity = 1;

	private String text = "";

	public interface OnQuantityChangedListener {
		void onQuantityChanged(View view, int quantity);
	}

	private OnQuantityChangedListener mListener;

	public QuantityView(final Context context) {
		this(context, null);
	}

	public QuantityView(final Context context, AttributeSet attrs) {
		// Delegating with defStyleAttr 0 means no theme default style applies to this view.
		this(context, attrs, 0);

		readXmlValues(context, attrs);
	}

	public QuantityView(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readXmlValues(context, attrs);
		addQuantityView();
		setupViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public QuantityView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		readXmlValues(context, attrs);
		addQuantityView();
		setupViews();
	}

	private void readXmlValues(final Context context, AttributeSet attrs) {
		// Only attributes actually set in XML or style are visited by the index loop, so unset
		// ones keep the field defaults.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuantityView);

		final int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);

			// Indexes into R.styleable.QuantityView
			switch (attr) {
				case R.styleable.QuantityView_quantity:
					quantity = a.getInt(attr, 1);
					break;
				case R.styleable.QuantityView_quantityText:
					text = a.getString(attr);
					break;
			}
		}

		// An empty or absent quantityText falls back to the string resource, so the label always
		// has text before the number.
		if (text == null || text.isEmpty()) {
			text = context.getString(R.string.quantity);
		}

		// XML values below 1 are raised to 1, for example 0 or -5 becomes 1; larger values are
		// kept as given.
		if (quantity < MIN_LIMIT) {
			quantity = MIN_LIMIT;
		}

		// The TypedArray must be recycled after the last read from it.
		a.recycle();
	}

	private void addQuantityView() {
		// Attaching the inflated layout to this view lets ButterKnife find the bound views beneath
		// it.
		View root = inflate(getContext(), R.layout.layout_quantity, this);
		ButterKnife.bind(this, root);
	}

	private void setupViews() {
		less.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 1 the less button is not clickable, so a click cannot take the value below 1.
				quantity--;

				updateViews();

				if (mListener != null) {
					mListener.onQuantityChanged(QuantityView.this, quantity);
				}
			}
		});

		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quantity++;

				updateViews();

				if (mListener != null) {
					mListener.onQuantityChanged(QuantityView.this, quantity);
				}
			}
		});

		// The first call sets the label and clickability for the starting value.
		updateViews();
	}

	/**
	 * At 1 only more responds and at 99 only less does. For a label "Qty" and value 3 the text
	 * reads "Qty 3".
	 */
	private void updateViews() {
		less.setClickable(quantity > MIN_LIMIT);
		more.setClickable(quantity < MAX_LIMIT);

		quantityLabel.setText(String.format("%1$s %2$d", text, quantity));
	}

	public int getQuantity() {
		return this.quantity;
	}

	public void setQuantity(int quantity) {
		// The value is stored as given and the listener is not notified; only the display and
		// clickability change.
		this.quantity = quantity;

		updateViews();
	}

	public OnQuantityChangedListener getOnQuantityChangedListener() {
		return mListener;
	}

	public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
		this.mListener = listener;
	}
}
