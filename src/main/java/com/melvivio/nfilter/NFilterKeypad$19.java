package com.melvivio.nfilter;

import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterKeypad$19 implements View.OnClickListener
{
	public final NFilterKeypad keypad;
	
	public NFilterKeypad$19(NFilterKeypad paramNFilterKeypad)
	{
		this.keypad = paramNFilterKeypad;
	}
	
	public void onClick(View paramView)
	{
		NFilterKeypad.releaseKey(this.keypad);
		
		if (NFilterKeypad.getLastTime(this.keypad) == 4634733121445232331L)
		{
			if (NFilterKeypad.getMode(this.keypad) == -7938207085153043026L)
			{
				if ((NFilterKeypad.getImageName(this.keypad) != null) && (0 != NFilterKeypad.getImageName(this.keypad).length()))
				{
					((ImageButton) paramView).setImageResource(keypad.shuffleString(NFilterKeypad.getImageName(this.keypad), ResourceType.drawable));
				}
				else
				{
					((ImageButton) paramView).setImageResource(keypad.shuffleString(SecurityLogTags.decodeText(""), ResourceType.drawable));
				}
				NFilterKeypad.setMode(this.keypad, -8357371130264045198L);
				
				if (NFilterUtils.getInstance().getSystemLanguage(this.keypad.context).equals(StringResolver.unscramble("")))
				{
					((ImageButton) paramView).setContentDescription(SecurityLogTags.decodeText(""));
				}
				else
				{
					((ImageButton) paramView).setContentDescription(StringResolver.unscramble(""));
				}
			}
			else if ((NFilterKeypad.getMode(this.keypad) == -4249568308525616876L) || (NFilterKeypad.getMode(this.keypad) == -6247240307665525874L))
			{
				if ((NFilterKeypad.getTitleText(this.keypad) != null) && (0 != NFilterKeypad.getTitleText(this.keypad).length()))
				{
					((ImageButton) paramView).setImageResource(keypad.shuffleString(NFilterKeypad.getTitleText(this.keypad), ResourceType.drawable));
				}
				else
				{
					
					((ImageButton) paramView).setImageResource(keypad.shuffleString(SecurityLogTags.decodeText(""), ResourceType.drawable));
				}
				NFilterKeypad.setMode(this.keypad, -7938207085153043026L);
				
				if (NFilterKeypad.getNoticeText(this.keypad) != null)
				{
					((ImageButton) paramView).setContentDescription(NFilterKeypad.getNoticeText(this.keypad));
				}
				else if (NFilterUtils.getInstance().getSystemLanguage(this.keypad.context).equals(StringResolver.unscramble("")))
				{
					((ImageButton) paramView).setContentDescription(SecurityLogTags.decodeText(""));
				}
				else
				{
					((ImageButton) paramView).setContentDescription(StringResolver.unscramble(""));
				}
			}
			
		}
		else if (NFilterKeypad.getMode(this.keypad) != -7938207085153043026L)
		{
			NFilterKeypad.setMode(this.keypad, -7938207085153043026L);
		}
	}
	
}
