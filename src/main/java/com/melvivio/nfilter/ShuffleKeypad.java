/*
 * A shuffled numeric on-screen keypad view that places ten digits and two blank cells in random
 * positions on a twelve-button grid, records each accepted tap in two parallel buffers and reports
 * the current input to registered click listeners. canProcess, reached through onPrepare, binds
 * the root view, sizes and wires the bottom row and the backspace, shuffle and confirm buttons,
 * then builds a layout and passes it to clearWithLayout, which maps digit images onto buttons and
 * resets input. A digit tap appends one byte to digitBuffer and one digit string to digitValues,
 * rebuilds the raw data from digitValues and calls notifyListeners; backspace undoes one entry the
 * same way. digitCount is the shared cursor into both buffers and must stay between zero and
 * bufferSize.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.Arrays;

/**
 * <pre>
 * 셔플 보안키패드 클래스 
 * </pre>
 * 
 */
public class ShuffleKeypad extends NFilterBaseView 
{
    /**
     * Grid size: ten digits plus the two blank cells that buildKeyLayout places.
     */
    private final int buttonCount = 12;
    private final int randomByteCount = 10; 
    private ViewGroup rootView;
    /**
     * Number of digits entered so far, which is also the index of the next free slot in
     * digitBuffer and digitValues.
     */
    private int digitCount;
    /**
     * One byte per entered digit, the first byte of the encrypted digit text; -1 marks a slot
     * cleared by backspace or clearWithLayout.
     */
    private byte[] digitBuffer;
    /**
     * Per entered digit, a string of digits with the real entry planted at a random position;
     * joined in order to form the raw data.
     */
    private String[] digitValues = null;
    /**
     * Capacity of both buffers, taken from the configured maximum length; a digit tap is ignored
     * once digitCount reaches it.
     */
    private int bufferSize;
    /**
     * Side length in pixels of each square digit button: the configured button height, or the
     * layout manager's column count when that setting is zero.
     */
    private int buttonSize;
    /**
     * Width given to the backspace, shuffle and confirm buttons in initButtons.
     */
    private int keypadWidth;
    private LinearLayout.LayoutParams buttonLayoutParams;
    /**
     * Pool of ten strings from which buildDummyData draws at random.
     */
    private String [] dummyChars;
    /**
     * When true, notifyListeners also copies the plain data into the plain-normal field; both
     * constructors set it false.
     */
    private boolean plainNormalEnabled;
    /**
     * Base64 form of a decoded constant, inserted between the first page and the encoded raw data
     * when the settings are not closed.
     */
    private String encodedPrefix;
    private ImageButton backspaceButton;
    private ImageButton shuffleButton;
    private ImageButton confirmButton;
    /**
     * Passed to listeners; backspace sets it when pages exist and each accepted digit tap clears
     * it.
     */
    private boolean deleting;
    
    /**
     * 셔플 보안키패드 생성자
     *
     * @param context            컨텍스트
     * @param activitypackage    액티비티 패키지 명
     * @param options            키패드 옵션
     */
    public ShuffleKeypad( Context context, String activitypackage, KeypadConfig options ) {
        super( context, activitypackage, options );
        // A maximum length of zero yields empty buffers, so every digit tap returns at once
        // because digitCount already equals bufferSize.
        bufferSize = options.getMaxLength();
        digitBuffer = new byte[bufferSize];
        digitValues = new String[bufferSize];
        digitCount = 0;
        buttonLayoutParams = null;
        dummyChars = new String[]{ SecurityHelper.decode(""), StringCodec.decode(""), SecurityHelper.decode(""), StringCodec.decode(""), SecurityHelper.decode(""), 
                                   StringCodec.decode(""), SecurityHelper.decode(""), StringCodec.decode(""), SecurityHelper.decode(""), StringCodec.decode("") };

        plainNormalEnabled = false;
        encodedPrefix = NFilterUtils.base64Encode( SecurityHelper.decode("").getBytes() ); 
        shuffleButton = null;
        backspaceButton = null;
        confirmButton = null;
        deleting = false;
        // Filled button by button in setupDigitButtons; close reads all twelve entries, so it
        // needs that method to have run first.
        keyButtons = new NFilterButton[buttonCount];
    } 

    /**
     * 셔플 보안키패드 생성자
     *
     * @param context        컨텍스트
     * @param options        키패드 옵션
     */
    public ShuffleKeypad( Context context, KeypadConfig options ) {
        // Same initialisation as the other constructor, differing only in the superclass call and
        // the order of decoders used for dummyChars.
        super( context, options );
        bufferSize = options.getMaxLength();
        digitBuffer = new byte[bufferSize];
        digitValues = new String[bufferSize];
        digitCount = 0;
        buttonLayoutParams = null;
        dummyChars = new String[]{ StringCodec.decode(""), SecurityHelper.decode(""), StringCodec.decode(""), SecurityHelper.decode(""), StringCodec.decode(""), 
                                   SecurityHelper.decode(""), StringCodec.decode(""), SecurityHelper.decode(""), StringCodec.decode(""), SecurityHelper.decode("") };

        plainNormalEnabled = false;
        encodedPrefix = NFilterUtils.base64Encode( StringCodec.decode("").getBytes() ); 
        shuffleButton = null;
        backspaceButton = null;
        confirmButton = null;
        deleting = false;
        keyButtons = new NFilterButton[buttonCount];
    } 

    /* 내부 리스너에서 사용하는 접근자 */
    public static int[] getKeyLayout( ShuffleKeypad keypad ) {
        return keypad.buildKeyLayout();
    }

    public static byte[] getDigitBuffer( ShuffleKeypad keypad ) {
        return keypad.digitBuffer;
    }

    /**
     * Post-increment returns the count before it grows and does not check bufferSize, so the
     * caller must test for a full buffer first.
     */
    public static int incrementDigitCount( ShuffleKeypad keypad ) {
        return keypad.digitCount++;
    }

    public static String[] getDigitValues( ShuffleKeypad keypad ) {
        return keypad.digitValues;
    }

    /**
     * Returns the value it was given, not the previous flag.
     */
    public static boolean setDeleting( ShuffleKeypad keypad, boolean deleting ) {
        keypad.deleting = deleting;
        return deleting;
    }

    public static int getDigitCount( ShuffleKeypad keypad ) {
        return keypad.digitCount;
    }

    public static void sendToListeners( ShuffleKeypad keypad, long focus ) {
        keypad.notifyListeners( focus );
    }

    public static ViewGroup getRootLayout( ShuffleKeypad keypad ) {
        return keypad.rootView;
    }

    public static int getBufferSize( ShuffleKeypad keypad ) {
        return keypad.bufferSize;
    }

    /**
     * Rebuilds the digit buttons for the given layout and discards all entered digits.
     */
    public static void applyLayout( ShuffleKeypad keypad, int[] layout ) {
        keypad.clearWithLayout( layout );
    }

    /**
     * 백스페이스 버튼 클릭에 대한 처리
     */
    @Override
    public void onReady() 
    {
        // Nothing entered means nothing to delete; returning here also keeps the index digitCount
        // - 1 from going negative.
        if ( ( digitCount - 1 ) == -1 ) 
        {
            return;
        }
        // Clears the last slot before the count shrinks, so the index still points at the newest
        // entry.
        digitValues[digitCount - 1] = null;
        digitBuffer[digitCount - 1] = -1;

        if (digitCount > 0)
        {
            digitCount--;
        }
        // The deleting flag is raised only when the settings report a nonzero page count.
        if (settings.getPageCount() != 0) {
            this.deleting = true;
        }
        // Joins the remaining entries in order; for example, values "483" and "19" left after a
        // delete give raw data "48319".
        String afterdata = "";
        
        for ( int i = 0; i < digitCount; i++ ) 
        {
        	if(!digitValues[i].equals(null)) {
        		afterdata = afterdata + digitValues[i];
        	}else {
                NFilterLOG.i( SecurityHelper.decode(""), StringCodec.decode("") );
        	}
        }
        // The helper is reset, the shortened raw data stored, and listeners told with focus 0 so
        // they receive the rebuilt payload.
        keypadHelper.reset();
        settings.setRawData( afterdata.getBytes() );
        notifyListeners(0);
    } 

    /**
     * 입력 버퍼 초기화
     */
    @Override
    public void onStop()
    {
        // Fresh arrays hold 0 in every slot, not the -1 marker that backspace and clearWithLayout
        // write.
        digitValues = new String[bufferSize];
        digitBuffer = new byte[bufferSize];
        digitCount = 0;
    } 

    /**
     * 키패드 입력시 리스너에게 결과 전달
     */
    private void notifyListeners(long focus) {
        // Builds a new transfer object per listener; with input present and focus 0 it carries the
        // full payload, with input present and any other focus only the field name, type and
        // focus, and with no input empty values.
        int numListeners = clickListeners.size();
        for (int i = 0; i < numListeners; i++)
        {
            NFilterOnClickListener clicklistener = clickListeners.elementAt(i);
            NFilterTO nFilterTO = new NFilterTO();
            nFilterTO.setFieldName(settings.getFieldName());
            nFilterTO.setKeyPadType( NFilter.KEYPADSERIALNUM );
            nFilterTO.setFocus(focus);
            if ( digitCount > 0 ) { 

				if(focus == 0) {
					// Copies only the filled prefix of digitBuffer; three entries give a
					// three-byte array that is decrypted and then re-encrypted to Base64.
					byte[] bytes = new byte[digitCount];      
					for(int j=0; j<bytes.length;j++){
						bytes[j] = digitBuffer[j];
					}
					byte[] initData = NFilterUtils.getInstance().decrypt(bytes);
					String plainData = NFilterUtils.getInstance().encryptBase64(initData);
					nFilterTO.setPlainData(plainData);
					nFilterTO.setPlainLength(digitCount );
					if (this.plainNormalEnabled) {
						nFilterTO.setPlainNormalData(plainData);
					}
		            nFilterTO.setDeleting(deleting);
					// The raw data, the joined digitValues, is encoded by the helper and appended
					// after the first page.
					String secData = keypadHelper.encodeToString(settings.getRawData());
					// Closed settings get first page plus encoded data; otherwise encodedPrefix
					// sits between the two.
					if(settings.isClosed()){ 
						nFilterTO.setEncData(keypadHelper.firstPageAsString() + secData);
					}else{
						nFilterTO.setEncData(keypadHelper.firstPageAsString() + encodedPrefix + secData); 
						NFilterLOG.i(SecurityHelper.decode(""), StringCodec.decode("") + keypadHelper.firstPageAsString());
						NFilterLOG.i(SecurityHelper.decode(""), StringCodec.decode("") + secData); 
					}    
					// Dummy data has one random pick from dummyChars per entered digit.
					nFilterTO.setDummyData(buildDummyData(digitCount));
				}
            } else { 
                nFilterTO.setPlainData(null); 
                nFilterTO.setEncData(""); 
                nFilterTO.setDummyData("");
                nFilterTO.setPlainLength(0);
            }
            clicklistener.onNFilterClick(nFilterTO);
        }
    }

    /**
     * 버튼 그리기
     */
    private void initButtons()
    {
        // The three utility buttons get keypadWidth as width and buttonSize less a tenth (integer
        // division) as height; a buttonSize of 105 gives 105 - 10 = 95.
        int _buttonWidth = keypadWidth; 
        int _buttonHeight = buttonSize;
        /* 전체버튼 삭제 */
        backspaceButton = (ImageButton) rootView.findViewById(resources.getIdentifier(SecurityHelper.decode(""), StringCodec.decode(""), packageName));
        backspaceButton.setContentDescription(SecurityHelper.decode(""));
        // The cast requires the button's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        buttonLayoutParams = (LinearLayout.LayoutParams) backspaceButton.getLayoutParams();
        buttonLayoutParams.width  = _buttonWidth;
        buttonLayoutParams.height = _buttonHeight - (_buttonHeight/10);
        backspaceButton.setLayoutParams(buttonLayoutParams);
	        backspaceButton.setOnClickListener(
	        		new View.OnClickListener() {
	                    public void onClick(View v){ ShuffleKeypad.this.onReady(); }
	        	}
	        );
	        backspaceButton.setOnLongClickListener(
            		new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v){
                            // A long press replaces any pending message 0 on the handler with a
                            // new one; returning true consumes the press so the click listener
                            // does not also run.
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(0);
                    		return true; 
                        }
            		}
            );
	        
	        backspaceButton.setOnTouchListener(new View.OnTouchListener() {
	        	  public boolean onTouch(View v, MotionEvent event) {
	        		  // Lifting the finger or cancelling the gesture removes any pending message
	        		  // 0; returning false leaves the event to the button's normal click and
	        		  // long-click handling.
	        		  switch(event.getAction()){ 
	        		  case MotionEvent.ACTION_UP:
	        		  case MotionEvent.ACTION_CANCEL:
	        			  handler.removeMessages(0);
	        			  return false;
	        		  }
	        		   return false;
	        		  }
	        	 });
	        
        /* Shuffle버튼 */
        shuffleButton = (ImageButton) rootView.findViewById(resources.getIdentifier(StringCodec.decode(""), SecurityHelper.decode(""), packageName));
        shuffleButton.setContentDescription(StringCodec.decode(""));
        buttonLayoutParams = (LinearLayout.LayoutParams) shuffleButton.getLayoutParams();
        buttonLayoutParams.width = _buttonWidth;
        buttonLayoutParams.height = _buttonHeight - (_buttonHeight/10);
        shuffleButton.setLayoutParams(buttonLayoutParams);
	        shuffleButton.setOnClickListener(
	        		new View.OnClickListener() {
	                    public void onClick(View v){
	                    		// Shuffling builds a new layout and applies it through
	                    		// clearWithLayout, which also wipes the digits entered so far.
	                    		ShuffleKeypad.applyLayout(ShuffleKeypad.this, ShuffleKeypad.getKeyLayout(ShuffleKeypad.this)); 
	                    }
	        		} 
	        );
        /* 확인버튼 */
        confirmButton = (ImageButton) rootView.findViewById(resources.getIdentifier(SecurityHelper.decode(""), StringCodec.decode(""), packageName));
        confirmButton.setContentDescription(SecurityHelper.decode(""));
        buttonLayoutParams = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
        buttonLayoutParams.width = _buttonWidth;
        buttonLayoutParams.height = _buttonHeight - (_buttonHeight/10);
        confirmButton.setLayoutParams(buttonLayoutParams);
	        confirmButton.setOnClickListener(
	        		new View.OnClickListener() {
	                    public void onClick(View v){
	                    	 // DONEFOCUS is nonzero, so listeners receive the focus and field name
	                    	 // but none of the payload fields set under focus 0.
	                    	 ShuffleKeypad.this.notifyListeners(NFilter.DONEFOCUS); 
	                    }
	        		} 
	        );
        /* 확인버튼 유무 */
        if ( settings.getUserId().equals(StringCodec.decode("")) ) {
            confirmButton.setVisibility(View.GONE);
        } 
    } 

    /**
     * 키패드 랜덤 버튼 생성
     *
     * @param count        버튼 갯수
     * @param range        범위
     */
    private int[] generateSortedIndices( final int count, int range ) 
    {
        // The helper is asked with count - 1 and range - 1; each returned byte is read unsigned (0
        // to 255) and the result sorted ascending so buildKeyLayout can match positions in one
        // pass. The result length follows the helper's output, not count.
        byte randomBytes[] = keypadHelper.readBlock( count - 1, range - 1 );
        int indices[] = new int[randomBytes.length];
        for ( int i = 0; i < randomBytes.length; i++ ) 
        {
            indices[i] = randomBytes[i] & 0xFF;
        }
        Arrays.sort( indices );
        return indices;
    }

    /**
     * drawable 데이터 release
     */
    private void releaseDrawable( ImageButton button )
    {
        // Recycles the bitmap behind a BitmapDrawable image, then detaches the drawable's callback
        // so it no longer refers back to the view.
        Drawable drawable = button.getDrawable();
        if (drawable instanceof BitmapDrawable ) 
        {
            ( (BitmapDrawable) drawable ).getBitmap().recycle();
        }
        drawable.setCallback( null );
    } 

    @Override
    public void onPrepare(KeypadLayoutManager state)
    {
        // The boolean from canProcess is discarded, so a failed initialise goes unreported here.
        canProcess(state);
    }
    
    /**
     * release allocated memory resources
     *
     * @see NFilterBaseView#close()
     */
    @Override
    public void close() 
    {
        // Drops image and background drawables of the shuffle, backspace and all twelve digit
        // buttons; the confirm button is left as it is.
        shuffleButton.setImageDrawable( null );
        shuffleButton.setBackgroundDrawable( null );
        backspaceButton.setImageDrawable( null );
        backspaceButton.setBackgroundDrawable( null );

        int len = keyButtons.length;
        for ( int i = 0; i < len; i++ )
        {
            keyButtons[i].setImageDrawable( null );
            keyButtons[i].setBackgroundDrawable( null );
        }
    }
    
    @Override
    public boolean canProcess(KeypadLayoutManager state) {
    	// If base initialisation fails nothing is bound and the caller gets false.
    	if(!initialize()) return false;
    	rootView = (ViewGroup) settings.getKeypadView();
    	if(rootView==null){
        	NFilterLOG.i( SecurityHelper.decode(""), StringCodec.decode("") );
        } else {
		     // A disabled keyboard makes the root view non-clickable and gives it a fully
		     // transparent background (color 0).
		     if(!keyboardEnabled){
		    	 rootView.setClickable(keyboardEnabled);
		    	 rootView.setBackgroundColor(0);
		     }
		     // With both flags set, a tap that reaches the root view hides the keypad and sends
		     // CLOSEFOCUS to listeners.
		     if(keyboardEnabled && sessionFlag){
		    	 rootView.setOnClickListener( new View.OnClickListener() {
		           public void onClick( View v ) { 
		              ShuffleKeypad.getRootLayout(ShuffleKeypad.this).setVisibility(View.GONE);
		              ShuffleKeypad.this.notifyListeners(NFilter.CLOSEFOCUS); 
		           }
		         } );
		     }
        }
	     // 버튼의 사이즈를 지정하기 위한 크기 계산
    	buttonSize = settings.getButtonHeight() == 0 
    			   ? state.getColumnCount()
    			   : settings.getButtonHeight();

		// buttonSize and keypadWidth must be set before the calls below, since initButtons and
		// setupDigitButtons size buttons from them.
		keypadWidth = state.getUnit();

		// Order matters: the bottom row and utility buttons are wired first, then clearWithLayout
		// lays out digits and sends listeners an empty input.
		layoutButtons(state);
		initButtons();
		
		clearWithLayout( buildKeyLayout() );
		return true;
    }

    /**
     * Dummy 데이터 만들기
     */
    private String buildDummyData( final int range )
    {
        // Each of range draws picks an index from 0 to 9 by truncating Math.random() times the
        // pool length; range 3 joins three picks.
        String dummy = "";
        int dummyIndex = 0;
        for ( int i = 0; i < range; i++ ) 
        {
            dummyIndex = (int) ( Math.random() * dummyChars.length );
            if ( dummy.equals( "" ) ) 
            {
                dummy = dummyChars[dummyIndex];
            } 
            else 
            {
                dummy = dummy + dummyChars[dummyIndex];
            }
        }
        return dummy;
    }

    /**
     * 숫자 배치 순서 읽기 (실패 시 최대 5회 재시도)
     */
    private int[] readDigitOrder() {
    	// Reads a ten-value digit order from the engine as unsigned ints; on a null result it
    	// retries up to five times, and if every attempt fails it returns ten zeros.
    	int keyOrder[] = new int[10];
    	byte digitOrder[] = keypadHelper.readFromEngine(10);
    	if(digitOrder == null) {
			int attempt = 0;
			while(attempt < 5) {
				// The new KeyMapSource replaces the shared helper, so later encoding and digit
				// taps use this instance too.
				keypadHelper = new KeyMapSource(activity);
				digitOrder = keypadHelper.readFromEngine(10);
				if(digitOrder != null){
					for ( int i = 0; i < digitOrder.length; i++ ) {
					    keyOrder[i] = digitOrder[i] & 0xFF;
				    }
					return keyOrder;
				}
				attempt++;
			}
    	} else {
    		for ( int i = 0; i < digitOrder.length; i++ ) { 
    		    keyOrder[i] = digitOrder[i] & 0xFF; 
    		}
    	}
		return keyOrder;
    }
    
    /**
     * 레이아웃 적용 후 입력값 초기화
     */
    private void clearWithLayout(int[] layout) {
    	// A null layout leaves buttons and input untouched and sends no notification.
    	if(layout == null) return;
    	// The digit order is read again on every layout, so the index findIndex plants for a digit
    	// changes with each shuffle.
    	int[] keyOrder = readDigitOrder();
		setupDigitButtons( layout, keyOrder );
		// Only the used slots are reset to null and -1 before the count returns to zero.
		for ( int i = 0; i < digitCount; i++ )
		{
            digitValues[i] = null;
            digitBuffer[i] = -1;
		}
		digitCount = 0;
		// With digitCount zero, listeners receive null plain data, empty encrypted and dummy data
		// and length 0.
		notifyListeners(0);
    }
    

    /**
     * Layout builder
     */
    private int[] buildKeyLayout() 
   {
        // If the helper yields blanks at 3 and 8, cells 3 and 8 get 10 and the others take 1 to 9
        // then 0 in order: [1,2,3,10,4,5,6,7,10,8,9,0]. Value 10 marks a blank here;
        // setupDigitButtons hides any cell whose value has no matching drawable.
        int layout[] = new int[buttonCount];
        int[] blankPositions = generateSortedIndices( 2, buttonCount );
        int k = 0, digitIndex = 0;
        int digits[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
        for ( int i = 0; i < buttonCount; i++ ) 
        {
            if(i == blankPositions[k]){
            	k++;
                layout[i] = 10;
                // After the last blank is matched k wraps to 0; that earlier position is already
                // passed, so no further cell matches.
                if ( k == blankPositions.length ) 
                {
                    k = 0;
                }
            }else{
                layout[i] = digits[digitIndex++];
            }
        }
        
        return layout;
    }

    /**
     * 입력한 버튼 사이즈로 지정
     *
     * @param button
     * @param width
     * @param height
     */
    private void setButtonSize( ImageButton button, int width, int height ) 
    {
    	// With a custom top toolbar the button keeps its own size; otherwise its parent must be a
    	// RelativeLayout for the cast to hold.
    	if(settings.isCustomTopToolbar())return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        params.width = width;
        params.height = height;
        button.setLayoutParams(params);
    }

	/**
	 * 키패드 하단 버튼 레이아웃
	 * @param state
	 */
	private void layoutButtons(KeypadLayoutManager state){
		// Bottom-row buttons are half the unit wide and four fifths of the column measure high, so
		// a measure of 100 gives 100 - 20 = 80.
		int unit = state.getUnit();
		int columnCount = settings.getButtonHeight() == 0 
				        ? state.getColumnCount()
				        : settings.getButtonHeight();
		int _buttonWidth = unit / 2;
		int _buttonHeight = columnCount - (columnCount/5);
		// 하단 버튼 리스트
		RelativeLayout buttonLayout = null;
		buttonLayout = (RelativeLayout) rootView.findViewById(resources.getIdentifier(SecurityHelper.decode(""), StringCodec.decode(""), packageName)); // 하단 버튼 리스트
		// Without the option flag the bottom row is hidden and none of its buttons get listeners.
		if(!optionFlag){
			buttonLayout.setVisibility(View.GONE);
			return;
		}

		// The toolbar height is the configured value, or the button height plus 10 pixels when
		// that value is zero.
		if(!settings.isCustomTopToolbar()){ 
			LinearLayout.LayoutParams layoutParams = null;
			layoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
			layoutParams.height = settings.getTopToolbarHeight() == 0 
					                  ? _buttonHeight + 10
							          : settings.getTopToolbarHeight();
			buttonLayout.setLayoutParams(layoutParams);
		}

		// 이전 버튼
		int imageButtonID = resources.getIdentifier(SecurityHelper.decode(""), StringCodec.decode(""), packageName);
		ImageButton prevButton = (ImageButton) rootView.findViewById(imageButtonID);
		prevButton.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View view) {
				ShuffleKeypad.this.notifyListeners(NFilter.PREFOCUS);
			}  
		});
		// A custom layout string is split on a decoded separator into width then height; both
		// parts must be integers or parseInt throws NumberFormatException.
		if(settings.getPreButtonLayout() == null){
			setButtonSize(prevButton, _buttonWidth, _buttonHeight);
		} else {
			String[] imageButtonSize = settings.getPreButtonLayout().split(SecurityHelper.decode(""));
			setButtonSize(prevButton, Integer.parseInt(imageButtonSize[0]), Integer.parseInt(imageButtonSize[1]));
		}

		// 다음 버튼 
		imageButtonID = resources.getIdentifier(StringCodec.decode(""), SecurityHelper.decode(""), packageName);
		ImageButton nextButton = (ImageButton) rootView.findViewById(imageButtonID);
		nextButton.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View view) {
				// Next sends NEXTFOCUS, so listeners get focus and field name without payload.
				ShuffleKeypad.this.notifyListeners(NFilter.NEXTFOCUS);
			}  
		});
		
		if(settings.getNextButtonLayout() == null){
			setButtonSize(nextButton, _buttonWidth, _buttonHeight);
		} else {
			String[] imageButtonSize = settings.getNextButtonLayout().split(StringCodec.decode(""));
			setButtonSize(nextButton, Integer.parseInt(imageButtonSize[0]), Integer.parseInt(imageButtonSize[1]));
		}

		// 엔터버튼
		imageButtonID = resources.getIdentifier(SecurityHelper.decode(""), StringCodec.decode(""), packageName);
		ImageButton enterButton = (ImageButton) rootView.findViewById(imageButtonID); // 입력버튼
		enterButton.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View view) {
				 // Enter sends DONEFOCUS, the same result as the confirm button.
				 ShuffleKeypad.this.notifyListeners(NFilter.DONEFOCUS);
			}  
		});
		if(settings.getDoneButtonLayout() == null){
			setButtonSize(enterButton, _buttonWidth, _buttonHeight);
		} else {
			String[] imageButtonSize = settings.getDoneButtonLayout().split(SecurityHelper.decode(""));
			setButtonSize(enterButton, Integer.parseInt(imageButtonSize[0]), Integer.parseInt(imageButtonSize[1]));
		} 
	}
	

    /**
     * 버튼 셋팅
     *
     * @param button_layout
     * @param digit_index
     */
    @SuppressWarnings("deprecation")
	private void setupDigitButtons( final int[] button_layout, final int[] digit_index )
    {
        NFilterLOG.i( StringCodec.decode(""), SecurityHelper.decode("") ); 
        String button_id_prefix = StringCodec.decode(""); // button name prefix
        int buttonCnt = 0;
        for ( int i = 0; i < buttonCount; i++ ) 
        {		
        	// The drawable name is the prefix followed by the layout value; a value with no
        	// matching resource gives an id of 0.
        	int resID = resources.getIdentifier(button_id_prefix + (button_layout[i] + ""),
                                                         SecurityHelper.decode(""), packageName );
        	NFilterLOG.i( StringCodec.decode(""), SecurityHelper.decode("") + button_id_prefix + (button_layout[i] + ""));
        	int buttonID;
        	// With no drawable the cell is hidden and disabled yet keeps its grid space, and gets
        	// a fallback image.
        	if ( resID <= 0 ) 
            {			
                buttonID = resources.getIdentifier( StringCodec.decode("") + (i + 1), SecurityHelper.decode(""), packageName);   // Button Name
                keyButtons[i] = (NFilterButton) rootView.findViewById( buttonID );  // Button find
                keyButtons[i].setVisibility( View.INVISIBLE );
                keyButtons[i].setEnabled( false );
                keyButtons[i].setImageDrawable(resources.getDrawable( resources.getIdentifier( 
                									   button_id_prefix + StringCodec.decode(""),  
                									   SecurityHelper.decode(""), packageName ) ) );   // Button image
                NFilterLOG.i( StringCodec.decode(""), SecurityHelper.decode("") );
            }else{
                buttonID = resources.getIdentifier( StringCodec.decode("")  + (i + 1), SecurityHelper.decode(""), packageName); 
                keyButtons[i] = (NFilterButton) rootView.findViewById( buttonID );
                keyButtons[i].setVisibility( View.VISIBLE );
                keyButtons[i].setEnabled(true);
                keyButtons[i].setContentDescription(String.valueOf(button_layout[i]));  // 장애인 대응 Talkback
                NFilterLOG.i( StringCodec.decode(""), SecurityHelper.decode("") );  
                // The tag stores the grid position so the shared click code can look up this
                // cell's layout value.
                keyButtons[i].setTag(i);
                buttonCnt++;
            	NFilterLOG.i( StringCodec.decode(""), SecurityHelper.decode("") + i);
            	if(keyButtons[i] == null) {
                    NFilterLOG.i( StringCodec.decode(""), SecurityHelper.decode("") );
            	}
                keyButtons[i].setOnClickListener(
                	new View.OnClickListener() { 
                		public void onClick(View v) {
				            byte rangeBytes[] = null;
                			// Taps are ignored once the buffers are full, which keeps
                			// incrementDigitCount within bounds.
                			if ( ShuffleKeypad.getBufferSize(ShuffleKeypad.this) == ShuffleKeypad.getDigitCount(ShuffleKeypad.this) ) return;
                			ShuffleKeypad.setDeleting(ShuffleKeypad.this, false); 
               				// Two unsigned bytes give the length of the decoy digit array and the
               				// position where the real entry is planted; insertPos must fall inside
               				// that array.
               				rangeBytes = keypadHelper.readRange(1,10);
               				int count = rangeBytes[0]&0xFF;
                			int insertPos = rangeBytes[1]&0xFF;
                			int[] digitOrder = keypadHelper.readMod10Array(count);
                            // The real entry is the pressed digit's index in the current key
                            // order, or -1 when absent; with key order starting 7, 2, pressing 2
                            // plants 1, so decoys [5,0,3,8] with insertPos 2 become "5018".
                            digitOrder[insertPos] = findIndex(button_layout[((Integer)v.getTag()).intValue()],digit_index);
                            String inputValue = "";
                            for ( int i = 0; i < digitOrder.length; i++ ) 
                            {
                                inputValue+=digitOrder[i] + "";
                            }
            				
                            // Only the first byte of the encrypted digit text is kept; both writes
                            // use the count before it is incremented, so they fill the same slot.
                            digitBuffer[ShuffleKeypad.getDigitCount(ShuffleKeypad.this)] = NFilterUtils.getInstance().encrypt((button_layout[((Integer)v.getTag()).intValue()] +"").getBytes())[0];
                            digitValues[ShuffleKeypad.getDigitCount(ShuffleKeypad.this)] = inputValue; 
                			
                            ShuffleKeypad.incrementDigitCount(ShuffleKeypad.this);
                            
                            String afterdata = "";
                            
                            // Rebuilds the raw data from all entries, as backspace does after a
                            // removal.
                            for ( int i = 0; i < ShuffleKeypad.getDigitCount(ShuffleKeypad.this); i++ ) {

                            	if(!ShuffleKeypad.getDigitValues(ShuffleKeypad.this)[i].equals(null)) {
                            		afterdata = afterdata + ShuffleKeypad.getDigitValues(ShuffleKeypad.this)[i];
                            	}else {
                                    NFilterLOG.i( TagCodec.decode(""), KeyMapSource.decode("") );
                            	}
                            }
                            ShuffleKeypad.this.settings.setRawData( afterdata.getBytes() );
                		    ShuffleKeypad.this.notifyListeners(0l);
                	}
                	
                	// Linear search that returns the first position holding the value.
                	private int findIndex(Integer value, int[] digit_index) {
                		NFilterLOG.i( TagCodec.decode(""), KeyMapSource.decode("") + value ); 
                		for(int i=0; i<digit_index.length; i++){
                			if(value.intValue()==digit_index[i]){
                			return i;
                			}
                	    }
                	return -1;
                	}
                });
            } 
            
            
            /** 버튼의 사이즈는 레이아웃에 따라서 지정 */
            buttonLayoutParams = (LinearLayout.LayoutParams) keyButtons[i].getLayoutParams();
            buttonLayoutParams.height = buttonSize;
            buttonLayoutParams.width  = buttonSize;
            keyButtons[i].setLayoutParams( buttonLayoutParams );
            
            try{
            	// The digit image is applied only when its resource was found above.
            	if ( resID > 0 ) {
            		keyButtons[i].setImageDrawable(resources.getDrawable(resID));    
            	}
            	// The description setting names a drawable used as every button's background; a
            	// name that does not resolve leaves the background unchanged.
            	if ( settings.getDescription() != null ) {
            		NFilterLOG.i( StringCodec.decode(""), SecurityHelper.decode("") + settings.getDescription()); 
            		resID = resources.getIdentifier( settings.getDescription(), StringCodec.decode(""), packageName);
	                if ( resID != 0 ){
	                	keyButtons[i].setBackgroundResource( resID );
	                }
	            }
            }catch(Exception e)
            {
            	// Any exception while styling cell i is logged and the loop continues with the
            	// next cell.
            	NFilterLOG.i( SecurityHelper.decode(""), StringCodec.decode("") + i );
            }
        }
    }
}
