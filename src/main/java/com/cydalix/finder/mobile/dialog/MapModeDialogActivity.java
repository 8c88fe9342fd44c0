/*
 * Shows a dialog-style screen with three map-mode rows and marks the mode passed in by the caller.
 * onCreate inflates the layout, looks up each row and its radio image, and attaches one shared
 * click listener to all three rows. It then reads the "map_mode" int extra and hands it to
 * selectMode. onDestroy drops the view references again.
 */
package com.cydalix.finder.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.util.logging.Logger;

public class MapModeDialogActivity extends Activity {

	private static final int MODE_NONE = 0;

	String logTag = MapModeDialogActivity.class.getSimpleName();

	Logger logger = Logger.getLogger("com.cydalix.finder.mobile.dialog");

	View mapModeItem;

	View satelliteModeItem;

	View hybridModeItem;

	private ImageView mapModeImageView;

	private ImageView satelliteModeImageView;

	private ImageView hybridModeImageView;

	int mapMode;

	/**
	 * One instance is created with this activity and shared by all three mode rows in onCreate.
	 */
	private View.OnClickListener modeClickListener =
	    new MapModeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.debug(logTag, "onCreate", "Inside");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_map_mode);

		mapModeItem = findViewById(R.id.map_mode_item);
		satelliteModeItem = findViewById(R.id.satellite_mode_item);
		hybridModeItem = findViewById(R.id.hybrid_mode_item);
		mapModeImageView = (ImageView) findViewById(R.id.map_mode_image_view);
		satelliteModeImageView =
		    (ImageView) findViewById(R.id.satellite_mode_image_view);
		hybridModeImageView =
		    (ImageView) findViewById(R.id.hybrid_mode_image_view);

		mapModeItem.setOnClickListener(modeClickListener);
		satelliteModeItem.setOnClickListener(modeClickListener);
		hybridModeItem.setOnClickListener(modeClickListener);

		// If the intent carries no "map_mode" extra, 2001 is used, so the road mode image gets
		// marked.
		mapMode =
		    getIntent().getIntExtra("map_mode", 2001);

		// selectMode dereferences the image view fields, so it must run after the findViewById
		// calls above have filled them.
		selectMode(mapMode);
	}

	@Override
	protected void onDestroy() {
		mapModeItem = null;
		satelliteModeItem = null;
		hybridModeItem = null;
		mapModeImageView = null;
		satelliteModeImageView = null;
		hybridModeImageView = null;
		super.onDestroy();
	}

	/** Marks the radio image of the given map mode (2001 road, 2002 satellite, 2003 hybrid). */
	final void selectMode(int mapMode) {
		// Only the image matching the mode is switched to the on drawable. Any value outside 2001
		// to 2003 falls to default and leaves all three images as the layout set them.
		switch (mapMode) {
			case 2001 :
				mapModeImageView
				    .setImageResource(R.drawable.btn_radio_on);
				break;
			case 2002 :
				satelliteModeImageView
				    .setImageResource(R.drawable.btn_radio_on);
				break;
			case 2003 :
				hybridModeImageView
				    .setImageResource(R.drawable.btn_radio_on);
				break;
			default :
				break;
		}

	}

	private Handler uiHandler = new MapModeHandler(this);
}
