/*
 * Binds the main map screen's views and click handlers on top of the base map bindings. The
 * constructor first lets the base binding set up shared views, then fills the typed fields, and
 * gives the check-in, find-my-family and turn-on-GPS views debouncing listeners that call
 * requestCheckIn, requestSignUp and requestGps. unbind clears this level's fields and listeners
 * before handing off to the base unbind, and throws if run twice.
 */
package com.fenlazo.finder.android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.cydalix.finder.mobile.R;

public class MainMapActivity_ViewBinding extends BaseMapActivity_ViewBinding {
  /**
   * Non-null while bound; set to null by unbind, which uses that to detect a repeated call.
   */
  public MainMapActivity target;

  public View checkInButtonView;

  public View findMyFamilyButtonView;

  /**
   * This view has a listener but no field on the activity; only the binding keeps a reference so
   * the listener can be removed.
   */
  public View turnGpsOnView;

  @UiThread
  public MainMapActivity_ViewBinding(MainMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainMapActivity_ViewBinding(final MainMapActivity target, View source) {
    // The base binding must run first so the shared map fields exist before this level binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // Every lookup here is required, so any id missing from the main map layout throws during
    // binding.
    target.locatingTextParent = Utils.findRequiredViewAsType(source, R.id.locating_text_parent, "field 'locatingTextParent'", RelativeLayout.class);
    target.mapOverlay = Utils.findRequiredViewAsType(source, R.id.map_overlay, "field 'mapOverlay'", FrameLayout.class);
    target.youAreHereParent = Utils.findRequiredViewAsType(source, R.id.you_arehere_parent, "field 'youAreHereParent'", LinearLayout.class);
    target.emoticon = Utils.findRequiredViewAsType(source, R.id.emoticon, "field 'emoticon'", TrackedImageView.class);
    target.heyTurnOnGpsText = Utils.findRequiredViewAsType(source, R.id.hey_turnon_gps, "field 'heyTurnOnGpsText'", WMTextView.class);
    target.locatingPhoneParent = Utils.findRequiredViewAsType(source, R.id.locating_phone, "field 'locatingPhoneParent'", RelativeLayout.class);
    // The same view fills checkInBtn and receives the requestCheckIn listener, which is why its
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.checkin_button, "field 'checkInBtn' and method 'requestCheckIn'");
    target.checkInBtn = Utils.castView(view, R.id.checkin_button, "field 'checkInBtn'", TrackedImageView.class);
    this.checkInButtonView = view;
    // Debouncing keeps rapid repeated taps from running the analytics event and navigation several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestCheckIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_my_family, "field 'findMyFamilyBtn' and method 'requestSignUp'");
    target.findMyFamilyBtn = Utils.castView(view, R.id.find_my_family, "field 'findMyFamilyBtn'", TrackedImageView.class);
    this.findMyFamilyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestSignUp();
      }
    });
    // The turn-on-GPS view is only found and given a listener; the activity's own field for it is
    // set separately in init.
    view = Utils.findRequiredView(source, R.id.turn_on_gps, "method 'requestGps'");
    this.turnGpsOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestGps();
      }
    });
  }

  @Override
  public void unbind() {
    MainMapActivity target = this.target;
    // A second unbind throws instead of reaching the already-nulled views below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.locatingTextParent = null;
    target.mapOverlay = null;
    target.youAreHereParent = null;
    target.emoticon = null;
    target.heyTurnOnGpsText = null;
    target.locatingPhoneParent = null;
    target.checkInBtn = null;
    target.findMyFamilyBtn = null;

    // Each listener is removed before its reference is dropped, since the listeners capture the
    // activity.
    this.checkInButtonView.setOnClickListener(null);
    this.checkInButtonView = null;

    this.findMyFamilyButtonView.setOnClickListener(null);
    this.findMyFamilyButtonView = null;

    this.turnGpsOnView.setOnClickListener(null);
    this.turnGpsOnView = null;

    // The base unbind runs last, after this level's fields and listeners are cleared, reversing
    // the constructor's order.
    super.unbind();
  }
}
