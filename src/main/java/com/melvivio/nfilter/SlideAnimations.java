/*
 * A lazily created singleton that hands out new 200 ms TranslateAnimations which keep their end
 * position after finishing.
 */
package com.melvivio.nfilter;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations
{
  private static SlideAnimations instance = null;
  
  public static synchronized SlideAnimations getInstance()
  {
    if (instance == null) {
      instance = new SlideAnimations();
    }
    return instance;
  }
  
  public Animation slideOutLeft()
  {
    // Type 1 is Animation.RELATIVE_TO_SELF: the view moves from one width right and one height
    // down back to its own place.
    Animation animate = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
    animate.setFillAfter(true);
    animate.setDuration(200L);
    
    return animate;
  }
  
  public Animation slideInFromLeft()
  {
    // Runs the reverse path, from the view's own place to one width right and one height down.
    Animation animate = new TranslateAnimation(1, 0.0F, 1, 1.0F, 1, 0.0F, 1, 1.0F);
    animate.setFillAfter(true);
    animate.setDuration(200L);
    
    return animate;
  }
}
