/*
 * Builds the keypad view for a given configuration and forwards lifecycle calls to it. The
 * constructor picks a delegate by keypad type and sets the grid size on a KeypadLayoutManager, in
 * some branches by layout type and release level. It then lets the delegate check the layout,
 * registers its click listener and makes the configured keypad view visible. Later calls such as
 * stop, close and release go straight to that delegate.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterViewLoader {

	private NFilterBaseView delegate = null;
	private KeypadLayoutManager settings = null;
	private View view = null;

	public View getView() {
		return view;
	}

	private void setView(View view) {
		this.view = view;
	}

	/**
	 * Re-reads the layout settings before handing them to the delegate; skipped when no delegate
	 * was created.
	 */
	public void start() {
		if (delegate != null) {
			NFilterLOG.i(getClass().getName() + NFilterTO.unscramble(""), StringResolver.unscramble(""));
			settings.refresh();
			delegate.onPrepare(settings);
		}
	}

	public void stop() {
		delegate.onStop();
	}

	public void hide() {
		// GONE also frees the view's space in the layout, unlike INVISIBLE.
		view.setVisibility(View.GONE);
	}

	public void close() {
		delegate.close();
	}

	public void release() {
		delegate.release();
	}

	public void configurationChanged() {
		delegate.onConfigChanged();
	}

	public void deleteOption() {
		// Clears the delegate's option flag directly; nothing is redrawn here.
		delegate.optionFlag = false;
	}

	public NFilterViewLoader(Context context, KeypadConfig conf) {
		super();

		// Created first because the layout type it reports drives the grid choice below.
		settings = new KeypadLayoutManager(context);

		String layout = settings.getLayoutType();
		if (conf.getKeypadType() == NFilter.KEYPADCHAR) {
			NFilterLOG.i(NFilterTO.unscramble(""), StringResolver.unscramble(""));
			delegate = new NFilterKeypadView(context, conf);
			if (layout.equals(NFilterTO.unscramble(""))) {
				settings.setGrid(11, 4);
			} else {
				// The release level from NFilterUtils is compared with 3 and 4 to choose between
				// 11-by-5 and 11-by-9 grids.
				int api = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
				NFilterLOG.i(StringResolver.unscramble(""), NFilterTO.unscramble("") + api);
				if (api == 3
						&& settings.getLayoutType().equals(
								StringResolver.unscramble(""))) {
					settings.setGrid(11, 5);
				} else if (api == 4
						&& settings.getLayoutType().equals(NFilterTO.unscramble(""))) {
					settings.setGrid(11, 9);
				} else {
					settings.setGrid(11, 5);
				}
			}
		} else if (conf.getKeypadType() == NFilter.KEYPADNUM) {
			NFilterLOG.i(StringResolver.unscramble(""), NFilterTO.unscramble(""));
			delegate = new SecureKeypadView(context, conf);
			int api = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
			NFilterLOG.i(StringResolver.unscramble(""), NFilterTO.unscramble("") + api);
			// Only release level 4 with a matching layout type gets the taller 3-by-8 grid; every
			// other case uses 3 by 4.
			if (api == 4
					&& settings.getLayoutType().equals(
							StringResolver.unscramble(""))) {
				settings.setGrid(3, 8);
			} else {
				settings.setGrid(3, 4);
			}
	
		} else if (conf.getKeypadType() == NFilter.KEYPADSERIALNUM) {
			NFilterLOG.i(NFilterTO.unscramble(""), StringResolver.unscramble(""));
			delegate = new ShuffleKeypad(context, conf);
			int api = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
			if (api == 4
					&& settings.getLayoutType().equals(NFilterTO.unscramble(""))) {
				settings.setGrid(3, 8);
			} else {
				settings.setGrid(3, 4);
			}
		} else if (conf.getKeypadType() == NFilter.KEYPADPINNUM) {
			delegate = new SecureKeypad(context, conf);
			settings.setGrid(3, 4);
		}

		// Runs after setGrid so the delegate sees the final grid; the keypad view is then shown
		// and kept for getView.
		delegate.canProcess(settings);
		delegate.registerClickListener();
		conf.getKeypadView().setVisibility(View.VISIBLE);
		this.setView(conf.getKeypadView());
	}
}
