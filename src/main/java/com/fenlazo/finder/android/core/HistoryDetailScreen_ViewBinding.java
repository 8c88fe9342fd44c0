/*
 * Binds HistoryDetailScreen's views on top of the base map activity's bindings. The base
 * constructor binds the inherited views first; this class then finds the OK button, wires its
 * debounced click to ok, and fills the text and divider fields. unbind clears these fields and the
 * click listener, then calls the base unbind to clear the base class's fields.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class HistoryDetailScreen_ViewBinding extends BaseMapActivity_ViewBinding {
  /**
   * Kept in its own field, separate from the base binding's target, and cleared by unbind to
   * detect a repeated call.
   */
  public HistoryDetailScreen target5;

  public View okButtonView;

  @UiThread
  public HistoryDetailScreen_ViewBinding(HistoryDetailScreen target) {
    // Searches from the window's decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDetailScreen_ViewBinding(final HistoryDetailScreen target5, View source) {
    // The base bindings are set before any of this screen's views are looked up.
    super(target5, source);

    this.target5 = target5;

    View view;
    view = Utils.findRequiredView(source, R.id.ok_history_detail_button, "field 'okButton' and method 'ok'");
    target5.okButton = Utils.castView(view, R.id.ok_history_detail_button, "field 'okButton'", TrackedButton.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target5.ok();
      }
    });
    target5.addressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTextView'", TrackedTextView.class);
    target5.accuracyTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_type, "field 'accuracyTypeTextView'", TrackedTextView.class);
    target5.accuracyTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'accuracyTextView'", TrackedTextView.class);
    target5.accuracyTextViewDivider = Utils.findRequiredView(source, R.id.accuracy_divider, "field 'accuracyTextViewDivider'");
    target5.elapsedTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time_elapsed, "field 'elapsedTimeTextView'", TrackedTextView.class);
  }

  @Override
  public void unbind() {
    HistoryDetailScreen target = this.target5;
    // A second call throws before anything is cleared and before the base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target.okButton = null;
    target.addressTextView = null;
    target.accuracyTypeTextView = null;
    target.accuracyTextView = null;
    target.accuracyTextViewDivider = null;
    target.elapsedTimeTextView = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;

    // Called last, so the base class clears its fields only after this class has released its own.
    super.unbind();
  }
}
