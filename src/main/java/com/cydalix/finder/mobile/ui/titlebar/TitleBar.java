package com.cydalix.finder.mobile.ui.titlebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;

/**
 * The Class TitleBar.
 */
public class TitleBar extends RelativeLayout {
	/** The right button label attr. */
	public static final String RIGHT_BUTTON_LABEL_ATTR = "rightButtonLabel";

	/** The left button label attr. */
	public static final String LEFT_BUTTON_LABEL_ATTR = "leftButtonLabel";

	/** The title attr. */
	public static final String TITLE_ATTR = "title";

	/** The left button foreground attr. */
	public static final String LEFT_BUTTON_FG_ATTR = "leftButtonForeground";

	/** The right button foreground attr. */
	public static final String RIGHT_BUTTON_FG_ATTR = "rightButtonForeground";

	/** The left button background attr. */
	public static final String LEFT_BUTTON_BG_ATTR = "leftButtonBackground";
	
	/** The left button image attr. */
	public static final String LEFT_BUTTON_IMAGE_ATTR = "leftButtonImage";
	
	/** The right button image attr. */
	public static final String RIGHT_BUTTON_IMAGE_ATTR = "rightButtonImage";
	
	/** The label gravity attr. */
	public static final String LABEL_GRAVITY = "labelGravity";
	
	/** The Constant DEFAULT HEIGHT. */
	public static final int DEFAULT_HEIGHT = 37;

	/** The subtitle attr. */
	public static final String SUBTITLE_ATTR = "subtitle";

	/** The right button background attr. */
	public static final String RIGHT_BUTTON_BG_ATTR = "rightButtonBackground";

	/** The title bar action attr. */
	public static final String TITLE_BAR_ACTION_ATTR = "titleBarAction";

	/** The left button text color attr. */
	public static final String LEFT_BUTTON_TEXT_COLOR_ATTR = "leftButtonTextColor";

	/** The right button text color attr. */
	public static final String RIGHT_BUTTON_TEXT_COLOR_ATTR = "rightButtonTextColor";
	
	/** The cydalix schema. */
	public static final String CYDALIX_SCHEMA = "http://schemas.cydalix.com/cydalix/1.0";
	
	/** The Constant TAG. */
	private static final String TAG = TitleBar.class.getSimpleName();
	
	/** The Constant logger. */
	private static final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	
	/** The Constant of NONE. */
	public static final int NONE = 0;

	/** The m title view. */
	protected TextView mTitleView;

	/** The m title label. */
	protected String mTitleLabel = null;

	/** The m title bar background image. */
	protected Drawable mTitleBarBackgroundImage = null;
	
	/** The title gravity. */
	private int mTitleGravity = -1;

	/** The inited. */
	protected boolean inited = false;

	/** The m title bar listeners. */
	protected ArrayList<TitleBarListener> mEventListeners = new ArrayList<TitleBarListener>();
	
	/** The m left button container. */
	private TitleBar.ButtonContainer mLeftButtonContainer = new TitleBar.ButtonContainer(
			new OnClickListener() {
				public void onClick(View v) {
					onLeftButtonClicked();
				}
			});
	
	/** The m right button container. */
	private TitleBar.ButtonContainer mRightButtonContainer = new TitleBar.ButtonContainer(
			new OnClickListener() {
				public void onClick(View v) {
					onRightButtonClicked();
				}
			});
	
	/** The m action. */
	protected final TitleBarAction mAction;
	
	/** The attribute set. */
	private AttributeSet mAttrs;
	
	/** The Context. */
	private Context mContext;

	/**
	 * Instantiates a new title bar.
	 * 
	 * @param context
	 *            the context
	 * @param action
	 *            the action
	 * @param attrs
	 *            the attrs
	 */
	public TitleBar(Context context, TitleBarAction action, AttributeSet attrs) {
		super(context, attrs);
		this.mAttrs = attrs;
		// With no action passed, the action class is read from the XML attribute. extractAction
		// throws if that attribute is missing or cannot be instantiated.
		mAction = action == null ? extractAction(getContext(), attrs) : action;
		// mAction must be set before this call, because initValues reads the background from it
		// and calls its finalizeInitValues hook.
		initValues(attrs);
		this.mAction.finalizeConstruction(this);
	}

	/**
	 * Instantiates a new title bar.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public TitleBar(Context context, AttributeSet attrs) {
		this(context, null, attrs);
		// mContext is set only here, after the chained constructor returns. init() reads the
		// density from getContext() instead, so it works for bars built by every constructor.
		this.mContext = context;
	}

	/**
	 * Instantiates a new title bar.
	 * 
	 * @param context
	 *            the context
	 * @param action
	 *            the action
	 */
	public TitleBar(Context context, TitleBarAction action) {
		super(context);
		if (action == null) {
			throw new RuntimeException("TitleBar action cannot be null");
		}
		// No attributes here, so mAttrs stays null and init() does not reapply XML values.
		this.mAction = action;
		initTitleBarBackgroundResource();
		action.finalizeConstruction(this);
	}
	
	/**
	 * Instantiates a new title bar.
	 * 
	 * @param context
	 *            the context
	 * @param action
	 *            the action
	 * @param label
	 *            the label
	 */
	public TitleBar(Context context, TitleBarAction action, String label) {
		this(context, action);
		this.mTitleLabel = label;
		// finalizeConstruction runs a second time, after the label is set. The first run was in
		// the chained constructor. Actions that override it must tolerate repeat calls.
		action.finalizeConstruction(this);
	}

	/**
	 * Instantiates a new title bar.
	 * 
	 * @param context
	 *            the context
	 * @param action
	 *            the action
	 * @param leftButtonLabel
	 *            the left button label
	 * @param rightButtonLabel
	 *            the right button label
	 */
	public TitleBar(Context context, TitleBarAction action,
			String leftButtonLabel, String rightButtonLabel) {
		this(context, action);
		// The buttons are not created yet, so these only record the labels. A null label keeps any
		// foreground image the action set.
		getLeftButtonContainer().setLabel(leftButtonLabel);
		getRightButtonContainer().setLabel(rightButtonLabel);
		action.finalizeConstruction(this);
	}

	/**
	 * Instantiates a new title bar.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		// The null action makes the chained constructor read the action class from XML.
		this(context, null, attrs, defStyle);
	}

	/**
	 * Instantiates a new title bar.
	 * 
	 * @param context
	 *            the context
	 * @param action
	 *            the action
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public TitleBar(Context context, TitleBarAction action, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mAttrs = attrs;
		mAction = action == null ? extractAction(getContext(), attrs) : action;
		initValues(attrs);
		this.mAction.finalizeConstruction(this);
	}

	/**
	 * Adds a listener and hands it the view's context.
	 * 
	 * @param titleBarListener
	 *            the title bar listener
	 */
	public void addListener(TitleBarListener titleBarListener) {
		// There is no duplicate check, so a listener added twice is called twice per click.
		mEventListeners.add(titleBarListener);
		titleBarListener.setContext(getContext());
	}

	/**
	 * On left button clicked.
	 */
	protected void onLeftButtonClicked() {
		// Listeners are notified in the order they were added, and always before the action.
		for (TitleBarListener listener : mEventListeners) {
			listener.onLeftButtonClicked();
		}
		mAction.onLeftButtonClicked();
	}

	/**
	 * On right button clicked.
	 */
	protected void onRightButtonClicked() {
		for (TitleBarListener listener : mEventListeners) {
			listener.onRightButtonClicked();
		}
		mAction.onRightButtonClicked();
	}

	/**
	 * Extract action.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * 
	 * @return the title bar action
	 */
	protected static final TitleBarAction extractAction(Context context,
			AttributeSet attrs) {
		// The attribute may be a string resource holding the class name or a literal name. A
		// resource reference takes precedence; 0 means there is none.
		int actionClassNameId = attrs.getAttributeResourceValue(
				CYDALIX_SCHEMA, TITLE_BAR_ACTION_ATTR, 0);
		String actionClassName;
		if (actionClassNameId != 0) {
			actionClassName = context.getResources().getString(
					actionClassNameId);
		} else {
			actionClassName = attrs.getAttributeValue(CYDALIX_SCHEMA,
					TITLE_BAR_ACTION_ATTR);
		}

		// An empty name is treated the same as a missing one.
		if (actionClassName == null || actionClassName.length() <= 0) {
			logger.d(TAG, "extractAction", "actionClassName must be specified");
			throw new RuntimeException("actionClassName must be specified");
		}

		// The name is resolved against the factory's package list, so a short class name is
		// enough.
		TitleBarAction ret = TitleBarActionFactory.create(context, actionClassName);
		if (ret == null) {
			logger.d(TAG, "extractAction", "Failed to generate action object");
			throw new RuntimeException("Failed to generate action object");
		}

		return ret;
	}

	/**
	 * Inits the values.
	 * 
	 * @param attrs
	 *            the attrs
	 */
	protected void initValues(AttributeSet attrs) {
		// NONE (0) marks an absent attribute; the overload below skips zero ids. The image
		// attributes feed the background slots of that overload, not the foreground.
		int leftButtonImage = attrs.getAttributeResourceValue(
				CYDALIX_SCHEMA, LEFT_BUTTON_IMAGE_ATTR, NONE);
		int leftButtonLabel = attrs.getAttributeResourceValue(
				CYDALIX_SCHEMA, LEFT_BUTTON_LABEL_ATTR, NONE);
		int leftButtonTextColor = attrs.getAttributeResourceValue(
				CYDALIX_SCHEMA, LEFT_BUTTON_TEXT_COLOR_ATTR, NONE);
		int rightButtonImage = attrs.getAttributeResourceValue(
				CYDALIX_SCHEMA, RIGHT_BUTTON_IMAGE_ATTR, NONE);
		int rightButtonLabel = attrs.getAttributeResourceValue(
				CYDALIX_SCHEMA, RIGHT_BUTTON_LABEL_ATTR, NONE);
		int rightButtonTextColor = attrs.getAttributeResourceValue(
				CYDALIX_SCHEMA, RIGHT_BUTTON_TEXT_COLOR_ATTR, NONE);
		int title = attrs.getAttributeResourceValue(CYDALIX_SCHEMA,
				TITLE_ATTR, NONE);
		// -1 when absent, which falls through to the default horizontally centred branch in
		// init().
		mTitleGravity = attrs.getAttributeIntValue(CYDALIX_SCHEMA,
				LABEL_GRAVITY, -1);
		initValues(title, leftButtonImage, leftButtonLabel, leftButtonTextColor,
				rightButtonImage, rightButtonLabel, rightButtonTextColor);
		// The action hook runs after the bar's own values, so it can override them.
		mAction.finalizeInitValues(attrs);
	}
	
	/**
	 * Inits the values.
	 * 
	 * @param title
	 *            the title
	 * @param leftButtonBgRes
	 *            the left button bg res
	 * @param leftButtonLabelRes
	 *            the left button label res
	 * @param leftButtonTextColorRes
	 *            the left button text color res
	 * @param rightButtonBgRes
	 *            the right button bg res
	 * @param rightButtonLabelRes
	 *            the right button label res
	 * @param rightButtonTextColorRes
	 *            the right button text color res
	 */
	public void initValues(int title, int leftButtonBgRes,
			int leftButtonLabelRes, int leftButtonTextColorRes,
			int rightButtonBgRes, int rightButtonLabelRes,
			int rightButtonTextColorRes) {
		// Reloads the background from the action on every call, replacing the stored drawable.
		initTitleBarBackgroundResource();
		Resources resources = getContext().getResources();
		if (leftButtonBgRes != 0) {
			mLeftButtonContainer.setBackgroundDrawable(resources
					.getDrawable(leftButtonBgRes));
		}
		if (leftButtonLabelRes != 0) {
			mLeftButtonContainer.setLabel(resources
					.getString(leftButtonLabelRes));
		}
		if (leftButtonTextColorRes != 0) {
			// setTextColor only reaches a Button that already exists. Before init() creates the
			// buttons, the colour is dropped.
			mLeftButtonContainer.setTextColor(resources
					.getInteger(leftButtonTextColorRes));
		}
		if (rightButtonBgRes != 0) {
			mRightButtonContainer.setBackgroundDrawable(resources
					.getDrawable(rightButtonBgRes));
		}
		if (rightButtonLabelRes != 0) {
			mRightButtonContainer.setLabel(resources
					.getString(rightButtonLabelRes));
		}
		if (rightButtonTextColorRes != 0) {
			mRightButtonContainer.setTextColor(resources
					.getInteger(rightButtonTextColorRes));
		}
		if (title != 0) {
			mTitleLabel = resources.getString(title);
		}
	}

	/**
	 * Inits the title bar background resource.
	 */
	protected void initTitleBarBackgroundResource() {
		mTitleBarBackgroundImage = mAction.getBackground();
	}

	/**
	 * Inits the text buttons.
	 */
	protected void initTextButtons() {
	}

	/**
	 * Builds the title view and the buttons.
	 */
	protected void init() {
		mAction.startInit();
		// Converts the dp margins below to pixels. For example, at density 1.5 a 50 margin becomes
		// 75 px.
		float scale = AppUtils.getDensity(getContext());
		setBackgroundDrawable(mTitleBarBackgroundImage);
		mTitleView = new TextView(getContext());
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setText(mTitleLabel);
		mTitleView.setMaxLines(1);

		// Render the label; gravity 0 = left, 1 = right, 2 = center
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(mTitleGravity == 0) {
			mTitleView.setGravity(Gravity.LEFT);	
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			titleParams.setMargins((int)(10 * scale), (int)(13 * scale), (int)(50 * scale), 0);
		} else if(mTitleGravity == 1){
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			mTitleView.setGravity(Gravity.RIGHT);
			titleParams.setMargins((int)(50 * scale), (int)(13 * scale), (int)(10 * scale), 0);
		} else if(mTitleGravity == 2){
			mTitleView.setGravity(Gravity.CENTER);
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			titleParams.setMargins((int)(50 * scale), (int)(13 * scale), (int)(50 * scale), 0);
		} else {
			// Any other value, including -1 for an absent attribute, centres horizontally only and
			// keeps the top margin.
			mTitleView.setGravity(Gravity.CENTER);
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			titleParams.setMargins((int)(50 * scale), (int)(13 * scale), (int)(50 * scale), 0);
		}
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(22);
		mTitleView.setShadowLayer(1, -1, -1, Color.DKGRAY);
		addView(mTitleView, titleParams);

		// Render the left button
		if (mLeftButtonContainer.createButton(getContext()) != null) {
			RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			leftButtonParams.setMargins((int) (5 * scale),
					(int) (4 * scale), 0, (int) (6 * scale));
			View button = mLeftButtonContainer.getButton();
			// The container reuses its button across init() runs. If the view is still attached
			// elsewhere, addView would throw because the child already has a parent.
			ViewGroup parent = (ViewGroup) button.getParent();
			if (parent != null) {
				parent.removeView(button);
			}
			addView(button, leftButtonParams);
		}

		// Render the right button
		if (mRightButtonContainer.createButton(getContext()) != null) {
			RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			rightButtonParams.setMargins(0, (int) (4 * scale), (int) (6 * scale),
					(int) (6 * scale));
			View button = mRightButtonContainer.getButton();
			ViewGroup parent = (ViewGroup) button.getParent();
			if (parent != null) {
				parent.removeView(button);
			}
			addView(button, rightButtonParams);
		}
		
		// The action hook runs after both buttons are added, so it can reach them through
		// getButton().
		mAction.finalizeInit();
		
		// Reapplies the XML values now that the buttons exist, so text colours dropped before
		// creation take effect. This also calls the action's finalizeInitValues again.
		if( mAttrs != null){
			initValues( mAttrs );
		}

		// Set only after everything is built. onAttachedToWindow uses this flag to skip a second
		// build.
		inited = true;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		this.mTitleLabel = title;
		if (mTitleView != null) {
			mTitleView.setText(title);
			// setTitleLabel below does the same but does not invalidate.
			invalidate();
		}
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return mTitleLabel;
	}

	/**
	 * Gets the title text view.
	 * 
	 * @return the title text view
	 */
	public TextView getTitleTextView() {
		return mTitleView;
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated bars build here regardless of inited. Bars built in code have no inflation and
		// build on attach instead.
		init();
	}

	/* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!inited) {
			init();
		}
	}

	/**
	 * Sets the title label.
	 * 
	 * @param titleLabel
	 *            the new title label
	 */
	public void setTitleLabel(String titleLabel) {
		this.mTitleLabel = titleLabel;

		// Before init() the label is only stored; init() then puts it in the new title view.
		if (mTitleView != null) {
			mTitleView.setText(titleLabel);
		}
	}

	/**
	 * The Class ButtonContainer.
	 */
	public static class ButtonContainer {
		
		/** The button. */
		private View button = null;
		
		/** The label. */
		private String label;
		
		/** The background drawable. */
		private Drawable backgroundDrawable = null;
		
		/** The foreground drawable. */
		private Drawable foregroundDrawable;
		
		/** The is enabled. */
		private boolean enabled = true;
		
		/** The click listener. */
		private android.view.View.OnClickListener clickListener;

		/**
		 * Instantiates a new button container.
		 * 
		 * @param clickListener
		 *            the click listener
		 */
		public ButtonContainer(OnClickListener clickListener) {
			// Holds one button's label, images and enabled state before its view exists. The view
			// is created once in createButton and reused after that. A label and a foreground
			// image are mutually exclusive.
			this.clickListener = clickListener;
		}
		
		/**
		 * Gets the button.
		 * 
		 * @return the button
		 */
		public View getButton() {
			return button;
		}

		/**
		 * Get or create a button representing the button container.
		 * 
		 * @param context
		 *            the context
		 * 
		 * @return the view
		 */
		public View createButton(Context context) {
			// Once created, the view is cached; later changes must go through the setters.
			if (this.button != null) {
				return this.button;
			} else if(label == null && foregroundDrawable == null
					&& backgroundDrawable == null) {
				return this.button;
			}
			
			// setLabel and setForegroundDrawable each clear the other, so this guards the
			// exclusivity rule.
			if (label != null && foregroundDrawable != null) {
				throw new IllegalStateException(
						"Can't create button with both a label and a foreground "
								+ "image.");
			}

			// A foreground image gives an ImageView. Otherwise a text Button is made, even when
			// only a background is set, in which case it has empty text.
			if (foregroundDrawable != null) {
				this.button = createImageButton(context);
			} else {
				this.button = createTextButton(context);
			}
			this.button.setEnabled(enabled);
			this.button.setOnClickListener(clickListener);
			if (backgroundDrawable != null) {
				this.button.setBackgroundDrawable(backgroundDrawable);
			}
			
			return this.button;
		}
		
		/**
		 * Sets the background drawable.
		 * 
		 * @param drawable
		 *            the new background drawable
		 */
		public void setBackgroundDrawable(Drawable drawable) {
			this.backgroundDrawable = drawable;
			if (this.button != null) {
				this.button.setBackgroundDrawable(drawable);
			}
		}
		
		/**
		 * Sets the text color.
		 * 
		 * @param color
		 *            the new text color
		 */
		public void setTextColor(int color) {
			// The colour is not stored. It has no effect before the button exists or on an image
			// button.
			if (this.button instanceof Button) {
				((Button) this.button).setTextColor(color);
			}
		}
		
		/**
		 * Gets the label.
		 * 
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}
		
		/**
		 * Sets the label.
		 * 
		 * @param label
		 *            the new label
		 */
		public void setLabel(String label) {
			boolean isTextBased = this.button instanceof Button;

			// Setting a label on an existing image button throws. A null label is always accepted.
			if (label != null && (this.button != null && !isTextBased)) {
				throw new IllegalStateException(
						"Can't set the label on an ImageButton.");
			}

			this.label = label;
			if (label != null) {
				this.foregroundDrawable = null;
			}

			// On a text button, a null label shows as empty text.
			if (isTextBased) {
				((Button) this.button).setText(label == null ? "" : label);
			}
		}
		
		/**
		 * Sets the foreground drawable.
		 * 
		 * @param drawable
		 *            the new foreground drawable
		 */
		public void setForegroundDrawable(Drawable drawable) {
			boolean isImageBased = this.button instanceof ImageView;

			// Setting a foreground image on an existing text button throws. A null drawable is
			// always accepted.
			if (drawable != null
					&& (this.button != null && !isImageBased)) {
				throw new IllegalStateException(
						"Can't set the foreground drawable on a text-based "
								+ "Button.");
			}

			this.foregroundDrawable = drawable;
			if (drawable != null) {
				this.label = null;
			}

			if (isImageBased) {
				((ImageView) this.button).setImageDrawable(drawable);
			}
		}
		
		/**
		 * Sets the enabled.
		 * 
		 * @param enabled
		 *            the new enabled
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
			if (this.button != null) {
				this.button.setEnabled(enabled);
			}
		}
		
		/**
		 * Creates the text button.
		 * 
		 * @param context
		 *            the context
		 * 
		 * @return the view
		 */
		private View createTextButton(Context context) {
			Button ret = new Button(context);

			if (label != null) {
				ret.setText(label);
			}

			return ret;
		}
		
		/**
		 * Creates the image button.
		 * 
		 * @param context
		 *            the context
		 * 
		 * @return the view
		 */
		private View createImageButton(Context context) {
			ImageView ret = new ImageView(context);

			if (foregroundDrawable != null) {
				ret.setImageDrawable(foregroundDrawable);
			}

			return ret;
		}
	}

	/**
	 * Cleanup.
	 */
	public void cleanup() {
		// Detaches drawable callbacks so the drawables stop referring back to their views. The
		// views themselves stay in place.
		Drawable drawable;
		if (this.mTitleBarBackgroundImage != null) {
			this.mTitleBarBackgroundImage.setCallback(null);
			this.mTitleBarBackgroundImage = null;
		}

		ButtonContainer buttonContainer = this.getLeftButtonContainer();
		if (buttonContainer != null) {
			if (buttonContainer.getButton() instanceof ImageView) {
				drawable = ((ImageView) buttonContainer.getButton())
						.getDrawable();
				if (drawable != null) {
					drawable.setCallback(null);
				}
			}
		}
		buttonContainer = this.getRightButtonContainer();
		if (buttonContainer != null) {
			if (buttonContainer.getButton() instanceof ImageView) {
				drawable = ((ImageView) buttonContainer.getButton())
						.getDrawable();
				if (drawable != null) {
					drawable.setCallback(null);
				}
			}
		}
	}
	
	/**
	 * Gets the left button container.
	 * 
	 * 
	 * @return the left button container
	 */
	public ButtonContainer getLeftButtonContainer() {
		return mLeftButtonContainer;
	}

	/**
	 * Gets the right button container.
	 * 
	 * 
	 * @return the right button container
	 */
	public ButtonContainer getRightButtonContainer() {
		return mRightButtonContainer;
	}
}
