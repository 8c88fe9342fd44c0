package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Custom EditText class. </br> It helps us to handle keyboard events.
 */
public class MyEditText extends EditText {

	private KeyBoardHandleEvent mKeyBoardHandleEvent;

	public void setKeyBoardEvent(KeyBoardHandleEvent mKeyBoardHandleEvent) {
		this.mKeyBoardHandleEvent = mKeyBoardHandleEvent;
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = super.onCreateInputConnection(outAttrs);
		// Every connection the IME gets is wrapped, so composition ends always reach the handler.
		return new MyInputConnection(conn, false);
	}

	/**
	 * Notifies the KeyboardHandler when composing text is finished.
	 */
	private class MyInputConnection extends InputConnectionWrapper {

		public MyInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean finishComposingText() {
			// setKeyBoardEvent must have been called before the IME connects. The handler is
			// notified before the wrapped connection finishes.
			mKeyBoardHandleEvent.isKeyBoardFinish(true);
			return super.finishComposingText();
		}
	}

	/**
	 * This helps to know status of keyboard event.
	 */
	public interface KeyBoardHandleEvent {
		public void isKeyBoardFinish(boolean isKeyBoardFinish);

		/** Called when the user closes the keyboard with the back key. */
		public void isKeyBoardFinishByUser();
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean isEventHandled = false;
		// onKeyPreIme sees both the down and the up event, so the handler is called on the up event
		// alone. The key then goes on, so the IME closes and back navigation still works.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				mKeyBoardHandleEvent.isKeyBoardFinishByUser();
			}
			isEventHandled = super.onKeyPreIme(keyCode, event);
		} else {
			// Other keys are dispatched to this view directly, before the IME handles them.
			isEventHandled = super.dispatchKeyEvent(event);
		}
		return isEventHandled;
	}
}
