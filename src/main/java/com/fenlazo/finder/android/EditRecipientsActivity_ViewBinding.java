/*
 * Connects EditRecipientsActivity to its layout: it finds the autocomplete field, save button and
 * hint text by id, failing when one is missing or of the wrong type, and routes clicks on the
 * cancel view to cancelOnclick through a debouncing listener. The one-argument constructor
 * searches the window's decor view. unbind nulls those fields and removes the click listener. It
 * works once; a second call throws IllegalStateException.
 */
package com.fenlazo.finder.android;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.cydalix.finder.mobile.R;

public class EditRecipientsActivity_ViewBinding implements Unbinder {
  public EditRecipientsActivity target;

  public View cancelEditView;

  @UiThread
  public EditRecipientsActivity_ViewBinding(EditRecipientsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditRecipientsActivity_ViewBinding(final EditRecipientsActivity target,
      View source) {
    this.target = target;

    View view;
    target.recipientNameView = Utils.findRequiredViewAsType(source, R.id.autocomplete_name, "field 'recipientNameView'", AutoCompleteTextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", TrackedButton.class);
    target.selectOneRecipientTxt = Utils.findRequiredViewAsType(source, R.id.invite_msg, "field 'selectOneRecipientTxt'", TrackedTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_edit, "method 'cancelOnclick'");
    // Kept in a field so unbind can detach the listener from this view.
    cancelEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRecipientsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipientNameView = null;
    target.saveButton = null;
    target.selectOneRecipientTxt = null;

    cancelEditView.setOnClickListener(null);
    cancelEditView = null;
  }
}
