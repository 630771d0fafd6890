package com.melvivio.nfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class SecureKeypad extends NFilterBaseView {
	private final int MAX_DIGITS = 10;

	public LinearLayout.LayoutParams linearParams = null;
	public ViewGroup.LayoutParams layoutParams = null;

	public RelativeLayout.LayoutParams relativeParams = null;

	public int dataLength = 18;

	public String[] labels = {
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode(""),
			SecurityImageKeys.decode("")
	};

	public String[] entries = null;
	public int entryCount = 0;
	public boolean plainNormalEnabled = false;
	public byte[] encBytes = null;
	public char[] chars = null;

	private ImageView[] indicators = null;

	private ViewGroup container = null;
	private LinearLayout bottomLayout = null;
	private LinearLayout topLayout = null;
	private LinearLayout indicatorLayout = null;
	private String emptyBase64 = NFilterUtils.base64Encode(SecurityImageKeys.decode("").getBytes());

	private boolean deleting = false;
	private boolean plainEnabled = false;
	private int displayHeight = 0;

	private int statusBarHeight = 0;
	private View parentView2 = null;
	private int pressedIndex = -1;
	public int pinLimit;

	public SecureKeypad(Context context, KeypadConfig config) {
		super(context, config);

		dataLength = config.getMaxLength();

		keyButtons = new ImageButton[MAX_DIGITS];
		entries = new String[dataLength];

		encBytes = new byte[dataLength];

		chars = new char[dataLength];

		plainNormalEnabled = config.isPlainNormalDataEnabled();
		plainEnabled = config.isPlainDataEnabled();

		parentView2 = config.getParentView();
		if (config.isShowProgress()) {
			statusBarHeight = NFilterUtils.getStatusBarHeight(activity);
		} else {
			statusBarHeight = 0;
		}
	}

	public SecureKeypad(Context context, String packageName, KeypadConfig config) {
		super(context, packageName, config);

		dataLength = config.getMaxLength();

		keyButtons = new ImageButton[MAX_DIGITS];
		entries = new String[dataLength];

		encBytes = new byte[dataLength];

		chars = new char[dataLength];

		plainNormalEnabled = config.isPlainNormalDataEnabled();
		plainEnabled = config.isPlainDataEnabled();

		parentView2 = config.getParentView();
		if (config.isShowProgress()) {
			statusBarHeight = NFilterUtils.getStatusBarHeight(activity);
		} else {
			statusBarHeight = 0;
		}
	}

	@Override
	public boolean canProcess(KeypadLayoutManager state) {
		if (!initialize())
			return false;

		int resId = resources.getIdentifier(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""), packageName);

		NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + resId + SecurityImageKeys.decode("") + settings.isShowProgress());
		if (!settings.isShowProgress()) {
			container = (ViewGroup) parentView2.findViewById(resId);
		} else {
			container = (ViewGroup) activity.findViewById(resId);
		}

		if (container != null) {
			container.setVisibility(View.INVISIBLE);
		}
		displayHeight = NFilterUtils.getRealDisplaySize(context)[1];

		setupViews();

		bindButtons();

		resetKeys(loadPermutation(), true);

		return true;
	}

	private void setupViews() {
		setupTopLayout();
		showContainer();
	}

	@Override
	public View findViewByName(String name) {
		if (!settings.isShowProgress())
			return container.findViewById(getResourceId(name, ResourceType.id));
		else
			return super.findViewByName(name);
	}

	@SuppressLint("NewApi")
	private void setupTopLayout() {
		topLayout = (LinearLayout) findViewByName(SecurityImageKeys.decode(""));

		if (topLayout != null) {
			topLayout.setVisibility(View.INVISIBLE);
			topLayout.postDelayed(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					topLayout.setTop((int) (displayHeight * .27 + statusBarHeight));
					topLayout.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
	}

	private void bindButtons() {
		ImageButton refreshButton = (ImageButton) findViewByName(SecurityImageKeys.decode(""));
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					renderKeys(SecureKeypad.this, getPermutation(SecureKeypad.this), true);
				}
			});
		}

		ImageButton doneButton = (ImageButton) findViewByName(SecurityImageKeys.decode(""));
		if (doneButton != null) {
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					forwardNotify(SecureKeypad.this, NFilter.DONEFOCUS);
				}
			});

			if (secureMode) {
				doneButton.setVisibility(View.GONE);
			}
		}

		final ImageButton deleteButton = (ImageButton) findViewByName(SecurityImageKeys.decode(""));
		if (deleteButton != null) {
			deleteButton.setContentDescription(SecurityImageKeys.decode(""));
			deleteButton.setSoundEffectsEnabled(!settings.isSoundMuted());

			int resId = 0;

			resId = getResourceId(settings.getDeleteButtonImages()[0], ResourceType.drawable);
			if (resId > 0) {
				deleteButton.setImageResource(resId);
			}

			resId = getResourceId(settings.getDeleteButtonImages()[1], ResourceType.drawable);
			if (resId > 0) {
				deleteButton.setBackgroundResource(resId);
			}

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
			deleteButton.setLayoutParams(params);

			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReady();
				}
			});

			deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					handler.removeMessages(0);
					handler.sendEmptyMessage(0);
					return true;
				}
			});

			deleteButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// stop the repeated delete started by the long click
						handler.removeMessages(0);
						break;
					}
					return false;
				}
			});

			if (secureMode) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}

		}
	}

	@SuppressLint("NewApi")
	private void setupBottomLayout() {
		bottomLayout = (LinearLayout) findViewByName(SecurityImageKeys.decode(""));
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.INVISIBLE);
			bottomLayout.postDelayed(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					bottomLayout.setTop(statusBarHeight);
					bottomLayout.setVisibility(View.VISIBLE);
				}
			}, 100);
		}

		ViewGroup keypad = (ViewGroup) findViewByName(SecurityImageKeys.decode(""));
		for (int i = 0; i < keypad.getChildCount(); i++) {
			keypad.getChildAt(i).setVisibility(View.GONE);
		}

		keypad.setVisibility(View.VISIBLE);

		indicatorLayout = (LinearLayout) findViewByName(settings.getLaunchMode());
		indicatorLayout.setVisibility(View.VISIBLE);
		indicators = new ImageView[indicatorLayout.getChildCount()];

		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(false);
			indicators[i].setImageDrawable(null);
		}
	}

	private void updateTexts() {
		try {
			if (settings.getTitle() == null || settings.getTitle().equals("")) {
				findViewByName(SecurityImageKeys.decode("")).setVisibility(View.INVISIBLE);
			} else {
				((TextView) findViewByName(SecurityImageKeys.decode(""))).setText(settings.getTitle());
			}

			if (settings.getExtraText() == null || settings.getExtraText().equals("")) {
				findViewByName(SecurityImageKeys.decode("")).setVisibility(View.INVISIBLE);
			} else {
				((TextView) findViewByName(SecurityImageKeys.decode(""))).setText(settings.getExtraText());
			}
		} catch (Exception e) {
			NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + e);
		}
	}

	@Override
	public void onStop() {
		entries = new String[dataLength];

		encBytes = new byte[dataLength];

		chars = new char[dataLength];

		entryCount = 0;
	}

	@Override
	public void onPrepare(KeypadLayoutManager state) {
		setupViews();
	}

	@Override
	public void onReady() {
		if ((entryCount - 1) == -1)	return;

		entries[entryCount - 1] = null;
		chars[entryCount - 1] = 0;
		encBytes[entryCount - 1] = (byte) 0xFF;

		entryCount = ((entryCount > 0) ? (entryCount - 1) : entryCount);

		if (settings.getPageCount() != 0)
			deleting = true;

		String rawData = "";

		for (int i = 0; i < entryCount; i++) {
			if (!entries[i].equals(null)) {
				rawData += entries[i];
			} else
				NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
		}

		keypadHelper.reset();

		settings.setRawData(rawData.getBytes());

		notifyListeners(0L);
	}

	private void resetKeys(int[] permutationArr, boolean clear) {
		if (permutationArr == null)	return;

		bindKeyButtons(permutationArr);

		if (clear) {
			for (int i = 0; i < entryCount; i++) {
				entries[i] = null;
				chars[i] = 0;
				encBytes[i] = (byte) 0xFF;
			}

			entryCount = 0;
		}

		notifyListeners(0L);
	}


	public static int setPressedIndex(SecureKeypad keypad, int pressedIndex) {
		return keypad.pressedIndex = pressedIndex;
	}

	public static int getPressedIndex(SecureKeypad keypad) {
		return keypad.pressedIndex;
	}

	public void clearKeyImages() {
		for (int i = 0, count = keyButtons.length; i < count; i++) {
			keyButtons[i].setImageDrawable(null);
			keyButtons[i].setBackgroundResource(0);
		}
	}
	private void bindKeyButtons(final int[] perArr) {

		NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
		final String prefix = SecurityImageKeys.decode("");
		for (int j = 0; j < MAX_DIGITS; j++) {
			final int resId;
			int i;
			if(KeypadLayout.A.name().equals(settings.getLaunchMode())) {
				// fixed order: 1..9 followed by 0
				int index = (j == 9) ? 0 : j + 1;
				resId = resources.getIdentifier(prefix + index + SecurityImageKeys.decode(""), SecurityImageKeys.decode(""), packageName);
				i = index;
			} else {
				i = perArr[j];
				resId = resources.getIdentifier(prefix + i + SecurityImageKeys.decode(""), SecurityImageKeys.decode(""), packageName);
			}

			if ( resId <= 0 )
			{
				NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("")+ prefix + i);
				continue;
			}

			if ( keyButtons[j] == null )
				keyButtons[j] = (ImageButton)findViewByName(  SecurityImageKeys.decode("") + (j + 1));

			if ( keyButtons[j] == null )
			{
				NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
			}

			if(KeypadLayout.A.name().equals(settings.getLaunchMode())) {
				keyButtons[j].setTag(i);
				NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
			} else {
				keyButtons[j].setTag(j);
				NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("")+j);
			}

			keyButtons[j].setContentDescription("" + i);

			if (settings.isFakeButtonPress()) {
				keyButtons[j].setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, final MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							pressedIndex = randomIndexExcept(MAX_DIGITS, (Integer) v.getTag());
							keyButtons[pressedIndex].setPressed(true);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							keyButtons[pressedIndex].setPressed(false);
							forwardKeyInput(SecureKeypad.this, v, perArr);
						}
						return false;
					}
				});
			} else {
				keyButtons[j].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						forwardKeyInput(SecureKeypad.this, v, perArr);
					}
				});
			}

			try {
				keyButtons[j].setImageDrawable(resources.getDrawable(resId));
			} catch (Exception e) {
				Log.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + e);
				NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + j);
			}
		}

	}

	private int indexOfValue(Integer val, int[] perArr) {
		NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
		int i = -1, length;
		for (i = 0, length = perArr.length; i < length; i++) {
			if (val == perArr[i]) {
				break;
			}
		}
		i = (i == length ? -1 : i);
		NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
		return i;
	}

	private void updateIndicators() {
		if (indicators.length == 4) {
			for (int i = 0; i < indicators.length; i++) {
				if (i < entryCount) {
					indicators[i].setEnabled(true);
				} else {
					indicators[i].setEnabled(false);
				}
			}
		} else if (indicators.length == 6) {
			byte[] encrypted = new byte[entryCount];
			for (int i = 0; i < entryCount; i++) {
				encrypted[i] = encBytes[i];
			}

			byte[] decrypted = NFilterUtils.getInstance().nSaferDecrypt(encrypted);

			for (int i = 0; i < indicators.length; i++) {
				if (i < entryCount) {
					Drawable src = resources.getDrawable(getResourceId(SecurityImageKeys.decode("") + (char)decrypted[i], ResourceType.drawable));
					indicators[i].setImageDrawable(scaleDrawable(src, indicators[i].getWidth(), indicators[i].getHeight()));
					indicators[i].setEnabled(true);
				} else {
					indicators[i].setImageDrawable(null);
					indicators[i].setEnabled(false);
				}
			}

			try {
				// Delete data from memory
				for (int i = 0; i < encrypted.length; i++) {
					encrypted[i] = 0;
				}
				for (int i = 0; i < decrypted.length; i++) {
					decrypted[i] = 0;
				}

			} catch (NullPointerException e) {
			}
		}
	}

	private Drawable scaleDrawable(Drawable drawable, int width, int height) {
		Bitmap orgImage = ((BitmapDrawable) drawable).getBitmap();
		Bitmap scaleImage = Bitmap.createScaledBitmap(orgImage, width, height, false);
		return new BitmapDrawable(resources, scaleImage);
	}

	private void showContainer() {
		container.postDelayed(new Runnable() {
			@Override
			public void run() {
				container.setVisibility(View.VISIBLE);
			}
		}, 200);
	}

	private void notifyListeners(long focus) {
		if (clickListeners == null)	return;

		for (int i = 0, size = clickListeners.size(); i < size; i++) {
			NFilterOnClickListener listener = clickListeners.elementAt(i);
			NFilterTO to = new NFilterTO();

			to.setFieldName(settings.getFieldName());
			to.setKeyPadType(NFilter.KEYPADNUM);
			to.setFocus(focus);

			if (entryCount > 0) {
				if (focus == 0L) {
					byte[] encData = new byte[entryCount];

					for (int j = 0; j < entryCount; j++) {
						encData[j] = encBytes[j];
					}

					byte[] decrpytByteArr = NFilterUtils.getInstance().decrypt(encData);
					String plainNormalData = NFilterUtils.getInstance().encryptBase64(decrpytByteArr);

					try {
						to.setAESEncData(CryptoHelper.getInstance().encryptHex(encryptText(keypadHelper.dataAsString()), decrpytByteArr));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (plainEnabled) {
						to.setPlainData(NFilterUtils.base64Encode(encData));
					}

					to.setPlainLength(entryCount);

					if (plainNormalEnabled) {
						to.setPlainNormalData(plainNormalData);
					}

					to.setDeleting(deleting);

					String encodedData = keypadHelper.encodeToString(settings.getRawData());

					if (settings.isClosed()) {
						to.setEncData(keypadHelper.firstPageAsString() + encodedData);
						NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + keypadHelper.firstPageAsString());
						NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + encodedData);
					} else {
						to.setEncData(keypadHelper.firstPageAsString() + emptyBase64 + encodedData);
						NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + keypadHelper.firstPageAsString());
						NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + new String(NFilterUtils.base64Decode(emptyBase64)));
						NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode("") + encodedData);
					}
					to.setDummyData(extractChars(NFilterUtils.getInstance().getSHA256(new String(encData)), entryCount));

					for (int jj = 0; jj < decrpytByteArr.length; jj++) {
						decrpytByteArr[jj] = 0;
					}
				}
			} else {
				to.setPlainData(null);
				to.setEncData("");
				to.setDummyData("");
				to.setPlainLength(0);
			}
			listener.onNFilterClick(to);
		}
	}

	private String extractChars(String shaStr, int len) {
		StringBuffer sb = new StringBuffer();

		NFilterUtils.getInstance().permutation(dataLength);

		chars[entryCount - 1] = shaStr.charAt(1);

		for (char c : chars) {
			if (c != '\u0000')
				sb.append(c);
		}

		return sb.toString();
	}

	private void handleKeyInput(View v, int[] perArr) {
		deleting = false;

		if (dataLength == entryCount) {
			return;
		}

		byte[] rnSeq = keypadHelper.readRange(1, MAX_DIGITS);
		int idIdx = rnSeq[0] & 0xFF;
		int valIdx = rnSeq[1] & 0xFF;
		int[] encArr = keypadHelper.readMod10Array(idIdx);
		if(KeypadLayout.A.name().equals(settings.getLaunchMode())) {
			encArr[valIdx] = indexOfValue((Integer)v.getTag(), perArr);

			NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
			NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
		} else {
			encArr[valIdx] = (Integer) v.getTag();
		}

		String strEnc = "";
		for (int i = 0, l = encArr.length; i < l; i++) {
			strEnc += (encArr[i] + "");
		}

		/* generate dummy data */
		String dDummy = "";
		for (int i = 0; i < entryCount; i++) {
			dDummy += SecurityImageKeys.decode("");
		}


		if(KeypadLayout.A.name().equals(settings.getLaunchMode())) {
			dDummy += (Integer) v.getTag();
			encBytes[entryCount] = NFilterUtils.getInstance().nSaferEncryptIntenal(dDummy.getBytes())[entryCount];
		} else {
			dDummy += perArr[(Integer) v.getTag()];
			encBytes[entryCount] = NFilterUtils.getInstance().nSaferEncryptIntenal(dDummy.getBytes())[entryCount];
		}
		entries[entryCount] = strEnc;

		entryCount++;

		String rawData = "";
		for (int i = 0; i < entryCount; i++) {
			if (!entries[i].equals(null))
				rawData += entries[i];
			else
				NFilterLOG.i(SecurityImageKeys.decode(""), SecurityImageKeys.decode(""));
		}

		settings.setRawData(rawData.getBytes());
		notifyListeners(0L);
	}

	public static void renderKeys(SecureKeypad keypad, int[] permutationArr, boolean clear) {
		keypad.resetKeys(permutationArr, clear);
	}

	public static void forwardNotify(SecureKeypad keypad, long focus) {
		keypad.notifyListeners(focus);
	}

	public static ViewGroup getContainer(SecureKeypad keypad) {
		return keypad.container;
	}

	public static LinearLayout getBottomLayout(SecureKeypad keypad) {
		return keypad.bottomLayout;
	}

	public static LinearLayout getTopLayout(SecureKeypad keypad) {
		return keypad.topLayout;
	}

	public static int getDisplayHeight(SecureKeypad keypad) {
		return keypad.displayHeight;
	}

	public static int getStatusBarHeightOf(SecureKeypad keypad) {
		return keypad.statusBarHeight;
	}

	public static int[] getPermutation(SecureKeypad keypad) {
		return keypad.loadPermutation();
	}

	private int[] loadPermutation()
	{
		int[] returnValue = new int[MAX_DIGITS];

		byte[] perArr = keypadHelper.readFromEngine(10);
		if(perArr == null)
		{
			// retry with a fresh key map source
			int MAX_RETRY = 5;
			for(int i=0; i < MAX_RETRY; i++)
			{
				keypadHelper = new KeyMapSource(activity);

				perArr = keypadHelper.readFromEngine(10);
				if(perArr != null)
				{
					for (int j=0; j < perArr.length; j++)
					{
						returnValue[j] = perArr[j] & 0xFF;
					}
					break;
				}
			}
		}
		else
		{
			for (int i=0; i < perArr.length; i++)
			{
				returnValue[i] = perArr[i] & 0xFF;
			}
		}
		return returnValue;
	}

	public int[] loadPermutationFallback()
	{
		int[] returnValue = new int[MAX_DIGITS];

		byte[] perArr = keypadHelper.readTransformed(10);

		if(perArr == null)
		{
			// retry with a fresh key map source
			int MAX_RETRY = 5;
			for(int i=0; i < MAX_RETRY; i++)
			{
				keypadHelper = new KeyMapSource(activity);

				perArr = keypadHelper.readFromEngine(10);
				if(perArr != null)
				{
					for (int j=0; j < perArr.length; j++)
					{
						returnValue[j] = perArr[j] & 0xFF;
					}
					break;
				}
			}
		}
		else
		{
			for (int i=0; i < perArr.length; i++)
			{
				returnValue[i] = perArr[i] & 0xFF;
			}
		}
		return returnValue;
	}

	public static void forwardKeyInput(SecureKeypad keypad, View v, int[] perArr) {
		keypad.handleKeyInput(v, perArr);
	}

}
