package com.melvivio.nfilter;

import android.app.Activity;

import com.melvivio.NSafer;
import com.melvivio.nfilter.util.NFAsyncTask;
import com.melvivio.nfilter.util.NFilterLOG;

/**
 * @brief security API for android(보안 API)
 */
public class NFilterIP {
	private NSafer safer = null;

	private byte[][] keypairs;
    
    private byte[] serverPublicKey = null;
    
    /**
     * Default wait is 5 * 60 * 1000 = 300000 ms, five minutes; setTimeout replaces it with any
     * int.
     */
    private int timeout = 5*60*1000;
    
    private Activity activity = null;
    /**
     * @brief 보안 API Constructor
     * @details "com.melvivio.NSafer" Package import 필요.
     */
    public NFilterIP(Activity activity){
        this.activity = activity;
        safer = new NSafer();
    }

    /**
     * @brief 서버 공개키 전달
     * @details Base64 encode 되어 있어야 함.
     */
    public void setServerPublicKey(String publicKey){
    	
        // Replaces any earlier server key, including one set by ECDHProtocol, with the
        // Base64-decoded bytes of the argument.
        serverPublicKey = safer.Base64Decode(publicKey);
    }
    /**
     * @brief 서버 공개키 생성
     * @param void
     * @return Result
     */
    public boolean ECDHProtocol(){
        byte[][] keyPair;
        // A null first element of the generated pair is the failure signal; serverPublicKey then
        // keeps its earlier value.
        if((keyPair = safer.GenerateKeypair())[0] == null) {
            return false;
        }
        // The generated public part (index 0) is stored as the server key; the private part is
        // discarded.
        serverPublicKey = keyPair[0];

        return true;
    }
    /**
     * @brief 서버 공개키 값 얻어오기
     * @param URL
     * @return Result
     */
    public boolean ECDHProtocol(String url){
        // The task runs asynchronously, so this method blocks the calling thread, checking every
        // 100 ms, until the task's key is non-null.
        NFAsyncTask task = new NFAsyncTask();
        task.execute(url);

        try {
            while(true){
                if(task.getPublicKey() != null){
                    break;
                }
                Thread.sleep(100);
            }
            // An empty key means the fetch produced nothing usable; serverPublicKey keeps its
            // earlier value.
            if(task.getPublicKey().equals("")){
                return false;
            }
            serverPublicKey = safer.Base64Decode(task.getPublicKey());

        }catch (Exception e){
            NFilterLOG.i(getKeyString(TAG[10], TAG[46], TAG[21]-1).intern(), e+"");
            return false;
        }
    
        return true;
    }
    
    /**
     * @brief secret keypair 및 seed 값 생성
     * @param void   
     * @return void
     */
    public void Rensponder(){
    	
        NFilterLOG.i(getKeyString(-TAG[32], TAG[10], TAG[10]|0x21).intern(), getKeyString(-TAG[5], KeyVal&0xae, TAG[10]).intern() + safer.Base64Encode(serverPublicKey));
    	// The keypair must exist before NF_DeriveZ, which pairs the server key with the new
    	// private part (index 1). A server key must already be set.
    	keypairs = safer.GenerateKeypair();
    	safer.NF_DeriveZ(serverPublicKey, keypairs[1]);
    }
    
    /**
     * @brief GenPermutation 기능 실행
     * @param randSize   
     * @return 리턴 값
     */
    public byte[] GenPermutation(int randSize){
    	// Every call first creates a fresh keypair and derivation, so each permutation follows a
    	// new exchange.
    	Rensponder();
    	return safer.GenPermutation(randSize);
    }
    
    public byte[] GenPermutationChar(int randSize){
		return safer.GenPermutationChar(randSize);
	}
    
    public byte[] GenPadString(int keypadType, int maxLength){
    	return safer.GenPadString(keypadType, maxLength);
    }
    
    public byte[] GenKeyGapString(int keypadType, int seedLength)
    {
    	return safer.GenKeyGapString(keypadType, seedLength);
    }
    
    
    /**
     * @brief Seed Decrement 기능
     * @return void
     */
    public void remove()
    {
    	safer.DecrSeed(17);
    }
    /**
     * @brief 생성된 공개키 값 얻기
     * @param void   
     * @return Base64 String
     */
    public String GetPublicKey()
    {
    	// keypairs is only filled by Rensponder; calling this earlier throws NullPointerException.
    	return safer.Base64Encode(keypairs[0]);
    }
    /**
     * @brief Seed 발생 기능 (byte 형)
     * @param SeedSize   
     * @return 사이즈 만큼의 byte형 Seed
     */
    public byte[] GenRandFromSeedtoByteAry(int randSize)
    {
    	byte[] randFromSeed = safer.GenRandFromSeed(randSize);
    	for(int i=0;i<randFromSeed.length; i++) {
			randFromSeed[i] = (byte)((0xFF & (int)randFromSeed[i])%92+33);
    	}
    	return randFromSeed;
    }
    /**
     * @brief Seed 발생 기능 (int 형)
     * @param SeedSize   
     * @return int형 Seed
     */
    public int[] GenRandFromSeed(int randSize)
	{
		byte[] randFromSeed = safer.GenRandFromSeed(randSize);
		int[] intArray    = new int[randFromSeed.length];
		for(int i=0;i<randFromSeed.length; i++) {
			// Masking to 0..255 before the modulo keeps results non-negative: byte -56 is 200,
			// giving digit 0.
			intArray[i]=(0xFF&(int)randFromSeed[i])%10;
    	} 
		return intArray; 
	}
    /**
     * @brief Seed 발생 기능 byte형 (int 형)
     * @param seedLength   
     * @return byte형 Seed(0x00~0xFF)
     */
    public byte[] GenRandFromSeedChar(int seedLength)
    {
    	// Returns the generated bytes unchanged, so values span 0x00 to 0xFF.
    	return safer.GenRandFromSeed(seedLength);
    }
    
    /**
     * @brief Seed 발생 기능 (int 형)
     * @param SeedSize   
     * @return int형 Seed
     */
    public int[] GenRandFromSeed2(int randSize)
	{
		byte[] randFromSeed = safer.GenRandFromSeed(randSize);
		int[] intArray    = new int[randFromSeed.length];
		for(int i=0;i<randFromSeed.length; i++) {
			// Same masking as GenRandFromSeed but modulo 100: byte -101 is 155, giving 55.
			intArray[i]=(0xFF&(int)randFromSeed[i])%100;
		}	
		return intArray; 
	}
    
    /** 
     * @brief 암호화 (String형)
     * */
    public String encrypt(String input){
    	// getBytes() uses the platform default charset, so identical text can encrypt differently
    	// on devices with different defaults.
    	return safer.Base64Encode(safer.encrypt(input.getBytes()));
    }
    
    /**
     * @brief 암호화 (byte[]형)
     * */
    public String encrypt(byte[] input){
    	return safer.Base64Encode(safer.encrypt(input));
    }
    /** 
     * @brief seed Data 지정
     * */
    public void setSeed(byte[] seed){
    	safer.setSeed(seed);
    }
    /**
     * @breif 응답 대기시간 설정 (default : 5분, 단위: ms)
     * */
    public void setTimeout(int timeoutMillis){
    	timeout = timeoutMillis;
    }
    /**
     * @brief 서버 공개키 값 리턴 받기
     * */
    public String getServerPublicKey()
    {
    	return safer.Base64Encode(serverPublicKey);
    }

    // Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
    public static String decode(String text) {
        return text;
    }
    /** 
     * @brief 문자열 복원용 byte 값
     * */
    private final static byte TAG[] = {67, 79, 8, -36, -29, -19, -15, -7, -9, -9, 0, -11, -23, -2, -45, -13, -18, 5, -23,
            31, -17, 38, -47, -8, -11, -14, -18, -44, -7, -15, -5, 2, -22, -7, 66, -79, -29, 11, -12, -21, -14, 1, -16,
            -9, 25, -47, 9, -20, -7, -4, -18, -4, -30, 79, -36, -10};

    private static int KeyVal = 120;

    // TAG 값으로부터 문자열 복원
    private static String getKeyString(int start, int seed, int decodeSeed){
        // Builds 32 - start chars; start must be below 32, since a zero length still writes str[0]
        // and throws.
        byte table[] = TAG;
        int length = 32 - start;
        int value = 115 - decodeSeed;
        int idx = 0;
        seed += 4;
        byte str[] = new byte[length];
        while(true){
            // First char is 115 - decodeSeed; each next one subtracts TAG[seed + 4 + k] and 10, so
            // seed + 4 + length - 2 must stay inside TAG.
            str[idx++] = (byte)value;
            if(idx == length){
                // This constructor takes each byte as a char's low 8 bits with a zero high byte.
                return new String(str, 0);
            }
            value = value - table[seed] - 10;
            seed++;
        }
    }


}
