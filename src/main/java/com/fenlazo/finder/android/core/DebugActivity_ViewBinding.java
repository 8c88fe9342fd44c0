/*
 * Wires a DebugActivity to its layout. The constructor looks up each required view by id, stores
 * it in the matching activity field, and attaches a click listener that calls one activity method
 * per button. The binding keeps its own reference to every clickable view so that unbind can
 * detach those listeners after it has nulled the activity's fields. Two of those views, build
 * details and phone details, have no activity field at all. Construct it only after the activity's
 * content is in place; unbind may run once, and a second call throws IllegalStateException.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  public DebugActivity target;

  /**
   * Each View field here holds one clickable view so unbind can remove its listener; all of them
   * are set by the constructor and stay non-null until unbind.
   */
  public View rateMyAppView;

  public View crashView;

  public View crashAndCatchView;

  public View clearCacheView;

  public View clearMockAuthView;

  public View permissionsView;

  public View clearTosConsentView;

  public View carouselImageSetAView;

  public View carouselImageSetBView;

  public View carouselImageSetCView;

  public View singleIconView;

  public View stepHeaderView;

  public View ccpaItemView;

  /**
   * For the build-details row, this field and phoneDetailsView below are the only references kept,
   * because the activity gets no field for either view; unbind relies on them to detach the
   * listeners.
   */
  public View buildDetailsView;

  public View phoneDetailsView;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    // Searches from the window's decor view, so every id must exist somewhere in the activity's
    // whole window hierarchy by the time this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not a
    // Spinner; the quoted text names the field in that error.
    target.environmentsSpinner = Utils.findRequiredViewAsType(source, R.id.environments, "field 'environmentsSpinner'", Spinner.class);
    // Clickable views are fetched untyped first and then cast for the field, because the same View
    // is also kept for the listener and for unbind. The description names both the field and the
    // method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.rate_my_app, "field 'rateMyAppBtn' and method 'showRateMyAppDialog'");
    target.rateMyAppBtn = Utils.castView(view, R.id.rate_my_app, "field 'rateMyAppBtn'", TrackedButton.class);
    rateMyAppView = view;
    // Debouncing listener: a tap that arrives before the previous debounced click has finished on
    // the main thread is ignored, so a quick double tap calls showRateMyAppDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRateMyAppDialog();
      }
    });
    // Same find, cast, keep and listen sequence as above; each button maps to exactly one activity
    // method.
    view = Utils.findRequiredView(source, R.id.crash_now_button, "field 'crashBtn' and method 'forceCrash'");
    target.crashBtn = Utils.castView(view, R.id.crash_now_button, "field 'crashBtn'", TrackedButton.class);
    crashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forceCrash();
      }
    });
    view = Utils.findRequiredView(source, R.id.trapped_exception_button, "field 'crashAndCatchBtn' and method 'forceCrashAndCatch'");
    target.crashAndCatchBtn = Utils.castView(view, R.id.trapped_exception_button, "field 'crashAndCatchBtn'", TrackedButton.class);
    crashAndCatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forceCrashAndCatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_button, "field 'clearCacheBtn' and method 'clearCacheAndExit'");
    target.clearCacheBtn = Utils.castView(view, R.id.clear_cache_button, "field 'clearCacheBtn'", TrackedButton.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCacheAndExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_mock_authtoken, "field 'clearMockAuthBtn' and method 'clearMockAuthToken'");
    target.clearMockAuthBtn = Utils.castView(view, R.id.clear_mock_authtoken, "field 'clearMockAuthBtn'", TrackedButton.class);
    clearMockAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearMockAuthToken();
      }
    });
    // The permission text has no listener, so it needs no binding-side View field and unbind only
    // nulls the activity's reference.
    target.permissionsText = Utils.findRequiredViewAsType(source, R.id.permission_text, "field 'permissionsText'", TrackedTextView.class);
    view = Utils.findRequiredView(source, R.id.permissions, "field 'permissionsBtn' and method 'testPermissions'");
    target.permissionsBtn = Utils.castView(view, R.id.permissions, "field 'permissionsBtn'", TrackedButton.class);
    permissionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testPermissions();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_tos_consent, "field 'clearTosConsentBtn' and method 'clearTosConsentStatus'");
    target.clearTosConsentBtn = Utils.castView(view, R.id.clear_tos_consent, "field 'clearTosConsentBtn'", TrackedButton.class);
    clearTosConsentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearTosConsentStatus();
      }
    });
    // The three carousel buttons, the single icon button, the step header button and the CCPA
    // button follow the same pattern, each calling its own onClick method on the activity.
    view = Utils.findRequiredView(source, R.id.enable_carousel_image_set_a, "field 'enableCarouselImageSetA' and method 'onClickCarouselImageSetA'");
    target.enableCarouselImageSetA = Utils.castView(view, R.id.enable_carousel_image_set_a, "field 'enableCarouselImageSetA'", TrackedButton.class);
    carouselImageSetAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCarouselImageSetA();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_carousel_image_set_b, "field 'enableCarouselImageSetB' and method 'onClickCarouselImageSetB'");
    target.enableCarouselImageSetB = Utils.castView(view, R.id.enable_carousel_image_set_b, "field 'enableCarouselImageSetB'", TrackedButton.class);
    carouselImageSetBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCarouselImageSetB();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_carousel_image_set_c, "field 'enableCarouselImageSetC' and method 'onClickCarouselImageSetC'");
    target.enableCarouselImageSetC = Utils.castView(view, R.id.enable_carousel_image_set_c, "field 'enableCarouselImageSetC'", TrackedButton.class);
    carouselImageSetCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCarouselImageSetC();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_single_icon_view, "field 'enableSingleIconView' and method 'onClickSingleIconView'");
    target.enableSingleIconView = Utils.castView(view, R.id.enable_single_icon_view, "field 'enableSingleIconView'", TrackedButton.class);
    singleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSingleIconView();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_step_header, "field 'enableStepHeader' and method 'onClickStepHeader'");
    target.enableStepHeader = Utils.castView(view, R.id.enable_step_header, "field 'enableStepHeader'", TrackedButton.class);
    stepHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStepHeader();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_ccpa_item, "field 'enableCCPA' and method 'onClickCCPAItem'");
    target.enableCCPA = Utils.castView(view, R.id.enable_ccpa_item, "field 'enableCCPA'", TrackedButton.class);
    ccpaItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCCPAItem();
      }
    });
    // The API override checkbox and the four override text fields are plain typed lookups with no
    // click handling; each throws if its id is missing or has the wrong type.
    target.enableApiUrlOverrides = Utils.findRequiredViewAsType(source, R.id.useApiUrlOverrides, "field 'enableApiUrlOverrides'", CheckBox.class);
    target.finderApiUrlOverride = Utils.findRequiredViewAsType(source, R.id.editFinderApiUrlOverride, "field 'finderApiUrlOverride'", EditText.class);
    target.finderApiTokenOverride = Utils.findRequiredViewAsType(source, R.id.editFinderApiTokenOverride, "field 'finderApiTokenOverride'", EditText.class);
    target.commonApiUrlOverride = Utils.findRequiredViewAsType(source, R.id.editCommonApiUrlOverride, "field 'commonApiUrlOverride'", EditText.class);
    target.finderApiLoginUrlOverride = Utils.findRequiredViewAsType(source, R.id.editFinderApiLoginUrlOverride, "field 'finderApiLoginUrlOverride'", EditText.class);
    // Method-only binding: the description names no field because this view is never stored on the
    // activity, only in buildDetailsView.
    view = Utils.findRequiredView(source, R.id.build_details, "method 'showDebugDialog'");
    buildDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDebugDialog();
      }
    });
    // Same as build details: the view is kept only in phoneDetailsView, for unbind.
    view = Utils.findRequiredView(source, R.id.phone_details, "method 'showPhoneDetailsDialog'");
    phoneDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPhoneDetailsDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is taken before this.target is cleared so the rest of the method can still
    // reach the activity.
    DebugActivity target = this.target;
    // A second unbind finds target null and throws here, before it touches any View field that
    // would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled so the activity no longer holds views from a hierarchy that is
    // being torn down.
    target.environmentsSpinner = null;
    target.rateMyAppBtn = null;
    target.crashBtn = null;
    target.crashAndCatchBtn = null;
    target.clearCacheBtn = null;
    target.clearMockAuthBtn = null;
    target.permissionsText = null;
    target.permissionsBtn = null;
    target.clearTosConsentBtn = null;
    target.enableCarouselImageSetA = null;
    target.enableCarouselImageSetB = null;
    target.enableCarouselImageSetC = null;
    target.enableSingleIconView = null;
    target.enableStepHeader = null;
    target.enableCCPA = null;
    target.enableApiUrlOverrides = null;
    target.finderApiUrlOverride = null;
    target.finderApiTokenOverride = null;
    target.commonApiUrlOverride = null;
    target.finderApiLoginUrlOverride = null;

    // Each anonymous listener captures the activity, so removing it stops the view from keeping
    // the activity reachable. The field is then cleared too.
    rateMyAppView.setOnClickListener(null);
    rateMyAppView = null;
    crashView.setOnClickListener(null);
    crashView = null;
    crashAndCatchView.setOnClickListener(null);
    crashAndCatchView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    clearMockAuthView.setOnClickListener(null);
    clearMockAuthView = null;
    permissionsView.setOnClickListener(null);
    permissionsView = null;
    clearTosConsentView.setOnClickListener(null);
    clearTosConsentView = null;
    carouselImageSetAView.setOnClickListener(null);
    carouselImageSetAView = null;
    carouselImageSetBView.setOnClickListener(null);
    carouselImageSetBView = null;
    carouselImageSetCView.setOnClickListener(null);
    carouselImageSetCView = null;
    singleIconView.setOnClickListener(null);
    singleIconView = null;
    stepHeaderView.setOnClickListener(null);
    stepHeaderView = null;
    ccpaItemView.setOnClickListener(null);
    ccpaItemView = null;
    // These two listeners can only be removed through the binding's own fields, since the activity
    // never received these views.
    buildDetailsView.setOnClickListener(null);
    buildDetailsView = null;
    phoneDetailsView.setOnClickListener(null);
    phoneDetailsView = null;
  }
}
