/*
 * Binds the four views of a credit card row into a CreditCardsAdapter.ItemHolder and later
 * releases them. The constructor finds each view by id in the row. unbind nulls the fields and may
 * be called only once per binding.
 */
package com.dorrivik.lekste.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class CreditCardsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private CreditCardsAdapter.ItemHolder target;

  @UiThread
  public CreditCardsAdapter$ItemHolder_ViewBinding(CreditCardsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view has another type.
    target.cardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'cardType'", ImageView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    target.isPrimary = Utils.findRequiredViewAsType(source, R.id.is_primary, "field 'isPrimary'", TextView.class);
    target.deleteCard = Utils.findRequiredViewAsType(source, R.id.delete_card, "field 'deleteCard'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.cardType = null;
    target.cardNumber = null;
    target.isPrimary = null;
    target.deleteCard = null;
  }
}
