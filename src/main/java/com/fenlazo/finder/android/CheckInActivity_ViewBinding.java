/*
 * Connects CheckInActivity's annotated fields and click handlers to views found under a root view,
 * in the way Butter Knife's generated bindings do. The constructor looks up each required view,
 * casts it to the field's type, and attaches debouncing click listeners that call
 * onSendButtonClick or onTurnOnGpsClick. The views carrying listeners are kept so that unbind can
 * detach them. unbind then nulls the target's fields before letting the base binding clear its
 * own.
 */
package com.fenlazo.finder.android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.cydalix.finder.mobile.R;

public class CheckInActivity_ViewBinding extends BaseMapActivity_ViewBinding {
	public CheckInActivity target2;
	public View sendButtonView;
	public View hiddenSendButtonView;
	public View turnOnGpsView;

	@UiThread
	public CheckInActivity_ViewBinding(CheckInActivity target) {
		// With no root given, the activity window's decor view is used, so every lookup searches
		// the whole window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
		// The base map binding runs first, then this class's own fields.
		super(target, source);
		this.target2 = target;

		View view;
		// findRequiredView throws if the id is absent. The description string names the field and
		// method used in that error.
		view = Utils.findRequiredView(source, R.id.sendbutton, "field 'sendButton' and method 'onSendButtonClick'");
		target.sendButton = Utils.castView(view, R.id.sendbutton, "field 'sendButton'", TrackedButton.class);
		sendButtonView = view;
		// Butter Knife's DebouncingOnClickListener drops further clicks on any bound view until
		// the current one has been handled, which keeps a quick double tap from sending twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSendButtonClick();
			}
		});
		// The keyboard-time send button is wired to the same handler as the visible one.
		view = Utils.findRequiredView(source, R.id.hidden_sendbutton, "field 'hiddenSendButton' and method 'onSendButtonClick'");
		target.hiddenSendButton = Utils.castView(view, R.id.hidden_sendbutton, "field 'hiddenSendButton'", TrackedButton.class);
		hiddenSendButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSendButtonClick();
			}
		});
		target.messageText = Utils.findRequiredViewAsType(source, com.fenlazo.gavfour.R.id.message, "field 'messageText'", TrackedEditText.class);
		target.recipientRecyclerView = Utils.findRequiredViewAsType(source, R.id.edit_senderlist, "field 'recipientRecyclerView'", RecyclerView.class);
		target.heyTurnOnGps = Utils.findRequiredViewAsType(source, R.id.hey_turnon_gps, "field 'heyTurnOnGps'", TrackedTextView.class);
		target.locatingPhoneProgress = Utils.findRequiredViewAsType(source, R.id.locating_phone, "field 'locatingPhoneProgress'", LinearLayout.class);
		target.mapOverlay = Utils.findRequiredViewAsType(source, R.id.map_overlay, "field 'mapOverlay'", FrameLayout.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.image_progress_bar, "field 'progressBar'", TrackedImageView.class);
		target.locatingText = Utils.findRequiredViewAsType(source, R.id.locating_text, "field 'locatingText'", WMTextView.class);
		target.progressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressTextView'", WMTextView.class);
		// turn_on_gps is bound only for its click. The activity's own field for it is set
		// separately in init.
		view = Utils.findRequiredView(source, R.id.turn_on_gps, "method 'onTurnOnGpsClick'");
		turnOnGpsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTurnOnGpsClick();
			}
		});
	}

	@Override
	public void unbind() {
		CheckInActivity target = this.target2;
		// A second unbind throws, because target2 is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target2 = null;

		target.sendButton = null;
		target.hiddenSendButton = null;
		target.messageText = null;
		target.recipientRecyclerView = null;
		target.heyTurnOnGps = null;
		target.locatingPhoneProgress = null;
		target.mapOverlay = null;
		target.progressBar = null;
		target.locatingText = null;
		target.progressTextView = null;
		// Listeners are detached before the stored views are dropped, so the views no longer call
		// back into the activity.
		sendButtonView.setOnClickListener(null);
		sendButtonView = null;
		hiddenSendButtonView.setOnClickListener(null);
		hiddenSendButtonView = null;
		turnOnGpsView.setOnClickListener(null);
		turnOnGpsView = null;
		super.unbind();
	}
}
