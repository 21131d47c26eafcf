/*
 * Wires a DeliveryFragment's view fields and two click handlers to views in an inflated layout. It
 * builds on whatever the base order binding wires, and unbind undoes all of it. The constructor
 * runs on the UI thread with the fragment's root view. The fields stay live until unbind nulls
 * them, detaches both click listeners and then lets the base class clear its own fields.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.CustomInputLayout;

public class DeliveryFragment_ViewBinding extends BaseOrderFragment_ViewBinding {
  /**
   * Held only so unbind can reach the fragment; it is null after unbind, which makes a second
   * unbind throw.
   */
  private DeliveryFragment target;

  /**
   * Kept so unbind can detach the listener from the add-contact-number view.
   */
  private View view2131296288;

  /**
   * Kept so unbind can detach the listener from the add-comment view.
   */
  private View view2131296287;

  @UiThread
  public DeliveryFragment_ViewBinding(final DeliveryFragment target, View source) {
    // The base binding runs first, so the fields it fills are already set before this class fills
    // the delivery-specific ones.
    super(target, source);
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error message.
    target.deliveryPrice = Utils.findRequiredViewAsType(source, R.id.delivery_price, "field 'deliveryPrice'", TextView.class);
    target.deliveryEstimate = Utils.findRequiredViewAsType(source, R.id.delivery_estimate, "field 'deliveryEstimate'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", Spinner.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextInputEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextInputEditText.class);
    // The view is found once as a plain View because it serves both as a field and as a click
    // source; the typed cast follows.
    view = Utils.findRequiredView(source, R.id.add_contact_number, "field 'addContactNumber' and method 'onAddContactPhoneClick'");
    target.addContactNumber = Utils.castView(view, R.id.add_contact_number, "field 'addContactNumber'", TextView.class);
    view2131296288 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap runs the fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContactPhoneClick();
      }
    });
    target.contactPhoneInput = Utils.findRequiredViewAsType(source, R.id.contact_phone_input, "field 'contactPhoneInput'", CustomInputLayout.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", TextInputEditText.class);
    // Same pattern as the contact button: one lookup feeds both the typed field and the click
    // wiring.
    view = Utils.findRequiredView(source, R.id.add_comment, "field 'addComment' and method 'onAddCommentClick'");
    target.addComment = Utils.castView(view, R.id.add_comment, "field 'addComment'", TextView.class);
    view2131296287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommentClick();
      }
    });
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInput'", CustomInputLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextInputEditText.class);
    target.invoice = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoice'", AppCompatCheckBox.class);
    target.voucherNextStep = Utils.findRequiredViewAsType(source, R.id.voucher_next_step, "field 'voucherNextStep'", TextView.class);
    target.singleAddress = Utils.findRequiredViewAsType(source, R.id.single_address, "field 'singleAddress'", FrameLayout.class);
    target.typeDelivery = Utils.findRequiredViewAsType(source, R.id.type_delivery, "field 'typeDelivery'", RadioButton.class);
    target.typePickup = Utils.findRequiredViewAsType(source, R.id.type_pickup, "field 'typePickup'", RadioButton.class);
    target.typeEatIn = Utils.findRequiredViewAsType(source, R.id.type_eat_in, "field 'typeEatIn'", RadioButton.class);
    // Bound without a type check, so any view kind with this id is accepted.
    target.deliveryHolder = Utils.findRequiredView(source, R.id.delivery_holder, "field 'deliveryHolder'");
  }

  @Override
  public void unbind() {
    DeliveryFragment target = this.target;
    // Guards against a second unbind; clearing the target on the next line is what makes the check
    // trip on a later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveryPrice = null;
    target.deliveryEstimate = null;
    target.date = null;
    target.time = null;
    target.name = null;
    target.phone = null;
    target.addContactNumber = null;
    target.contactPhoneInput = null;
    target.contactPhone = null;
    target.addComment = null;
    target.commentInput = null;
    target.comment = null;
    target.invoice = null;
    target.voucherNextStep = null;
    target.singleAddress = null;
    target.typeDelivery = null;
    target.typePickup = null;
    target.typeEatIn = null;
    target.deliveryHolder = null;

    // Removing the listeners releases the anonymous classes that capture the fragment, so the
    // views no longer hold a reference to it.
    view2131296288.setOnClickListener(null);
    view2131296288 = null;
    view2131296287.setOnClickListener(null);
    view2131296287 = null;

    // The base class clears its fields last, after this class has cleared its own.
    super.unbind();
  }
}
