/*
 * Sets up the shared image loader before any subclass builds its views. Each subclass sets its
 * layout and calls findView before fillData, since fillData writes into the views findView looked
 * up.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first call takes effect; later ones keep the loader as it is.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	/** Looks up the screen's views once its layout is set. */
	public abstract void findView();

	/** Puts the screen's data into its views. */
	public abstract void fillData();
}
