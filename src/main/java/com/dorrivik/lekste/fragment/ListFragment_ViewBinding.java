/*
 * Binds ListFragment's eight view fields. The constructor looks up each id in the inflated view
 * and casts it to the field's type, and unbind sets every field back to null. It writes the fields
 * directly, which requires them not to be private.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  @UiThread
  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted field name goes into that message.
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'mListLayout'", ViewGroup.class);
    target.mListTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'mListTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
    // mProgress and mEmptyListLayout are declared as plain View, so these lookups need no cast.
    target.mProgress = Utils.findRequiredView(source, R.id.list_progress, "field 'mProgress'");
    target.mEmptyListLayout = Utils.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout'");
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'mTextView'", TextView.class);
    target.mSubMessage = Utils.findRequiredViewAsType(source, R.id.empty_submessage, "field 'mSubMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the view hierarchy once its view is
    // gone.
    target.mListLayout = null;
    target.mListTitle = null;
    target.mListView = null;
    target.mProgress = null;
    target.mEmptyListLayout = null;
    target.mEmptyImage = null;
    target.mTextView = null;
    target.mSubMessage = null;
  }
}
