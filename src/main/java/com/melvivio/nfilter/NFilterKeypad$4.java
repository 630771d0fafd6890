package com.melvivio.nfilter;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterKeypad$4
  implements View.OnTouchListener
{
  public long lastClickTime;
  public final ImageButton button;
  
  public NFilterKeypad$4(NFilterKeypad paramNFilterKeypad, ImageButton paramImageButton, int paramInt)
  {
    this.keypad = paramNFilterKeypad;
    this.button = paramImageButton;
    this.keyIndex = paramInt;
    this.lastClickTime = 0;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    NFilterLOG.i(NFilterTO.decode(""), ViewReleaser.decodeString("") + paramMotionEvent);
    int orientation = this.keypad.context.getResources().getConfiguration().orientation;
    int i;
    if (((i = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT)) > 5) && (this.keypad.isKeypadActive()) && (Build.VERSION.SDK_INT >= 21))
    {
      if (!this.button.isAccessibilityFocused()) {
        return true;
      }
    }
    if (paramMotionEvent.getAction() == 0)
    {
      if ((this.keypad.handler != null) && (this.keypad.handler.isPairedKeyEnabled()))
      {
        if (NFilterKeypad.getMaxLength(this.keypad) != -1) {
          this.keypad.buttons[NFilterKeypad.getMaxLength(this.keypad)].setPressed(false);
        }
        NFilterKeypad.setMaxLength(this.keypad, this.keypad.generateKeyGapString(36, this.keyIndex));
        
        this.keypad.buttons[NFilterKeypad.getMaxLength(this.keypad)].setPressed(true);
      }
      
      if ((this.keypad.handler != null) && (this.keypad.handler.isKeyPreviewEnabled())) {
        if (!NFilterKeypad.isPopupShowing(this.keypad))
        {
          if (this.keypad.handler.isPairedKeyEnabled()) {
            NFilterKeypad.showPopup(this.keypad, paramView, this.keyIndex, false);
            NFilterKeypad.showPopup(this.keypad, this.keypad.buttons[NFilterKeypad.getMaxLength(this.keypad)], NFilterKeypad.getMaxLength(this.keypad), true);
          } else {
            NFilterKeypad.showPopup(this.keypad, paramView, this.keyIndex, false);
          }
        }
        else
        {
          NFilterKeypad.getKeypadView(this.keypad).invalidate();
          
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inSampleSize = 2;
          options.inPurgeable = true;
          options.inDither = true;
          
          if (this.keypad.handler.isPairedKeyEnabled())
          {
            int[] size = NFilterKeypad.computeToolTipRect(this.keypad, paramView, this.keypad.buttons[NFilterKeypad.getMaxLength(this.keypad)]);
            NFilterKeypad.showToolTip(this.keypad, NFilterKeypad.resolveKeyResource(this.keypad, paramView, this.keyIndex), NFilterKeypad.resolveKeyResource(this.keypad, this.keypad.buttons[NFilterKeypad.getMaxLength(this.keypad)], NFilterKeypad.getMaxLength(this.keypad)), size);
          }
          else
          {
            int[] size = NFilterKeypad.computeToolTipRect(this.keypad, paramView);
            NFilterKeypad.showToolTip(this.keypad, NFilterKeypad.resolveKeyResource(this.keypad, paramView, this.keyIndex), size);
          }
        }
      }
    }
    else if (paramMotionEvent.getAction() == 1)
    {
      if ((i > 5) && (this.keypad.isKeypadActive()))
      {
        // ignore a second release arriving within 100 ms
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 100L)
        {
          NFilterKeypad.releaseKey(this.keypad);
          return true;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
      }
      
      if ((this.keypad.handler != null) && (this.keypad.handler.isPairedKeyEnabled())) {
        this.keypad.buttons[NFilterKeypad.getMaxLength(this.keypad)].setPressed(false);
      }
      if ((this.keypad.handler != null) && (this.keypad.handler.isKeyPreviewEnabled()))
      {
        if (NFilterKeypad.isPopupShowing(this.keypad))
        {
          NFilterKeypad.dismissPopup(this.keypad);
        }
        else {
          NFilterKeypad.releaseKey(this.keypad);
        }
      }
      if (!NFilterKeypad.isKeyTouchValid(this.keypad))
      {
        if ((NFilterKeypad.getMode(this.keypad) == -6247240307665525874L) && (!NFilterKeypad.isTouchTracked(this.keypad)) && (this.keypad.handler != null) && (this.keypad.handler.isModeRevertEnabled()))
        {
          NFilterKeypad.setMode(this.keypad, 854218771530054135L);
        }
        
        return false;
      }
      
      NFilterKeypad.onTouchKey(this.keypad, paramView);
      if ((NFilterKeypad.getMode(this.keypad) == -6247240307665525874L) && (!NFilterKeypad.isTouchTracked(this.keypad)) && (this.keypad.handler != null) && (this.keypad.handler.isModeRevertEnabled()))
      {
        NFilterKeypad.setMode(this.keypad, 854218771530054135L);
      }
    }
    
    return false;
  }
  
  public final NFilterKeypad keypad;
  public final int keyIndex;
}
