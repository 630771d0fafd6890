package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;

import java.util.Vector;

/**
 * Common base of the keypad builders (NFilterCharUtil, NFilterNumUtil, NFilterSerialNumUtil and
 * their Dynamic kinds): the host Activity, its resources, the view settings, the NFilterIP that
 * encrypts the input and the app's click listeners.
 */
public abstract class NFilterCommonUtil implements KeypadHost {
	protected Context context = null;
	protected Activity activity = null;
	protected Resources resources = null;
	protected String defPackage = null;
	protected NFilterViewTO nFilterViewTO = null;
	protected NFilterIP nFilterIp = null;
	protected ImageButton[] keyButton = null;
	protected Vector<NFilterOnClickListener> listeners = null;
	protected KeypadHandler mHandler = null;

	protected boolean viewTopLayoutable = true;
	protected boolean backgroundClickable = true;
	protected boolean BackgroundClickClose = false;
	protected boolean bottomDoneButtonable = false;
	protected boolean isOriginalKeyPad = false;

	public NFilterCommonUtil(Context context, NFilterViewTO nFilterViewTO) {
		this(context, "", nFilterViewTO);
	}

	public NFilterCommonUtil(Context context, String defPackage, NFilterViewTO nFilterViewTO) {
		this.context = context;
		this.activity = (Activity) context;
		this.resources = context.getResources();
		this.defPackage = (defPackage.equals("")) ? context.getPackageName() : defPackage;
		this.nFilterViewTO = nFilterViewTO;
		this.listeners = new Vector<NFilterOnClickListener>();
		this.mHandler = new KeypadHandler(this);

		this.viewTopLayoutable = nFilterViewTO.isViewTopLayoutable();
		this.backgroundClickable = nFilterViewTO.isBackgroundClickable();
		this.BackgroundClickClose = nFilterViewTO.isBackgroundClickClose();
		this.bottomDoneButtonable = nFilterViewTO.isBottomDoneButtonable();
		this.isOriginalKeyPad = nFilterViewTO.isOriginalKeyPad();
	}

	public abstract boolean getResource(DisplaySizeManager displaySizeManager);

	public abstract void configurationChanged(DisplaySizeManager displaySizeManager);

	public abstract void resetData();

	protected abstract void remove();

	protected void reset() {
	}

	/** Registers the app's listener from the view settings. */
	public void nFilterAddListener() {
		if (nFilterViewTO.getnFilterOnClickListener() != null) {
			listeners.add(nFilterViewTO.getnFilterOnClickListener());
		}
	}

	/**
	 * Creates the NFilterIP with the server key of the view settings (the XML one first); with no
	 * key it makes one itself.
	 */
	protected boolean init_nsafer() {
		nFilterIp = new NFilterIP(activity);
		if (!nFilterViewTO.getServerXMLPublickKey().equals("")) {
			nFilterIp.setServerPublicKey(nFilterViewTO.getServerXMLPublickKey());
		} else if (nFilterViewTO.getServerPublickKey().length > 0) {
			nFilterIp.setServerPublicKey(new String(nFilterViewTO.getServerPublickKey()));
		} else {
			return nFilterIp.ECDHProtocol();
		}
		return true;
	}

	/** Height of the top function-key row: half the screen height split into rows, plus gap. */
	protected int funKeyTOPHeight(DisplaySizeManager displaySizeManager, int rows, int gap) {
		return displaySizeManager.getHeight() / 2 / rows + gap;
	}

	/** The AES key from the server public key (its MD5-hashed secret code). */
	protected byte[] AESKeyGenerator(String serverPublicKey) {
		NFAESEncryptor encryptor = NFAESEncryptor.getInstance();
		return encryptor.generatorMD5(encryptor.generatorNFilterSecretCode(encryptor.splitPubKey(serverPublicKey))).getBytes();
	}

	/** Message 0 (long press on delete) removes one input and repeats until it is cancelled. */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			remove();
			mHandler.sendEmptyMessageDelayed(0, ViewConfiguration.getKeyRepeatDelay());
			break;
		default:
			break;
		}
	}
}
