/*
 * Connects ManageFamilyMemberActivity's fields to views in its layout and sends four taps to its
 * handlers: photo, child name, remove child and resend consent. Each clickable view is looked up
 * once, cast into the activity's field, kept in one of this binder's own fields, and given a
 * debouncing listener that calls the matching activity method. unbind undoes both: it sets the
 * activity's fields to null and detaches the listeners through the kept views.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMEditTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;

public class ManageFamilyMemberActivity_ViewBinding implements Unbinder {
  public ManageFamilyMemberActivity target;

  /**
   * Kept apart from the activity's typed fields so that unbind can still remove listeners after
   * those fields are set to null.
   */
  public View photoView;
  public View childNameView;
  public View removeChildView;
  public View resendConsentView;

  @UiThread
  public ManageFamilyMemberActivity_ViewBinding(final ManageFamilyMemberActivity target) {
    // When only the activity is given, lookups start from its window's decor view, so the layout
    // must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageFamilyMemberActivity_ViewBinding(final ManageFamilyMemberActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception raised when the id is absent, and names both
    // the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.photo_image_view, "field \'mPhotoImageView\' and method \'onChangePhotoButtonClick\'");
    target.mPhotoImageView = Utils.castView(view, R.id.photo_image_view, "field \'mPhotoImageView\'", TrackedImageView.class);
    photoView = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself on the main
    // thread, so a fast double tap does not call onChangePhotoButtonClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhotoButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.child_name, "field \'childNameTextView\' and method \'onChangeNameButtonClick\'");
    target.childNameTextView = Utils.castView(view, R.id.child_name, "field \'childNameTextView\'", WMEditTextView.class);
    childNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNameButtonClick();
      }
    });
    // The phone number, updating screen, consent icon and consent status text are only bound; none
    // of them gets a click handler.
    target.phoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field \'phoneNumberTextView\'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.remove_child, "field \'removeChildTextView\' and method \'removeChild\'");
    target.removeChildTextView = Utils.castView(view, R.id.remove_child, "field \'removeChildTextView\'", TrackedTextView.class);
    removeChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeChild();
      }
    });
    target.mUpdatingScreen = Utils.findRequiredView(source, R.id.updating_screen, "field \'mUpdatingScreen\'");
    target.mConsentPendingOfDeniedView = Utils.findRequiredViewAsType(source, R.id.consent_pending_or_denied_view2, "field \'mConsentPendingOfDeniedView\'", ImageView.class);
    target.mLocationConsentStatusTextView = Utils.findRequiredViewAsType(source, R.id.location_consent_status_text, "field \'mLocationConsentStatusTextView\'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.resend_consent_request, "field \'mResentConsentRequestLayout\' and method \'resendConsentRequest\'");
    target.mResentConsentRequestLayout = Utils.castView(view, R.id.resend_consent_request, "field \'mResentConsentRequestLayout\'", RelativeLayout.class);
    resendConsentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendConsentRequest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageFamilyMemberActivity target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoImageView = null;
    target.childNameTextView = null;
    target.phoneNumberTextView = null;
    target.removeChildTextView = null;
    target.mUpdatingScreen = null;
    target.mConsentPendingOfDeniedView = null;
    target.mLocationConsentStatusTextView = null;
    target.mResentConsentRequestLayout = null;

    // Listeners are removed from the views themselves, so the views stop calling into the activity
    // even if something else still holds them.
    photoView.setOnClickListener(null);
    photoView = null;
    childNameView.setOnClickListener(null);
    childNameView = null;
    removeChildView.setOnClickListener(null);
    removeChildView = null;
    resendConsentView.setOnClickListener(null);
    resendConsentView = null;
  }
}
