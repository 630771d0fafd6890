/*
 * A RelativeLayout that builds its own children: every constructor stores the context and calls
 * initViews, which adds a plain Button and then an ImageView, each filling the parent. Because the
 * image is added second it is drawn over the button, and neither child is kept in a field or given
 * an id.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NFilterKeyButton extends RelativeLayout {
	/**
	 * Read by initViews, so each constructor sets it before calling initViews.
	 */
	private Context context = null;
	
	public NFilterKeyButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}
	
	public NFilterKeyButton(Context context) {
		super(context);
        this.context = context;
        initViews();
	}
	
	public NFilterKeyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        initViews();		
	}
	
	private void initViews(){
		LayoutParams fillParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Background
		Button btnBackground = new Button(context);
        btnBackground.setLayoutParams(fillParent);
        
        // Foreground
        ImageView foreground = new ImageView(context);
        foreground.setLayoutParams(fillParent);
        
        addView(btnBackground);
        addView(foreground);
	}
}
