package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvivio.NSafer;

import org.junit.Test;

public class NFilterIPTest {

	@Test
	public void theServerDecryptsTheKeypadsDataWithItsPrivateKey() {
		NSafer server = new NSafer();
		byte[][] serverKeys = server.GenerateKeypair();
		String serverPublicKey = server.Base64Encode(serverKeys[0]);

		// As a keypad does: init_nsafer gives the server key, the shuffle runs the exchange, and
		// the encrypted data goes out behind the client public key.
		NFilterIP nFilterIp = new NFilterIP(null);
		nFilterIp.setServerPublicKey(serverPublicKey);
		nFilterIp.GenPermutation(10);
		for (byte b : nFilterIp.GenRandFromSeedtoByteAry(16))
			assertTrue(b >= 33 && b <= 124);
		String encData = nFilterIp.GetPublicKey() + nFilterIp.encrypt("1234".getBytes());

		int split = serverPublicKey.length();
		server.DeriveKey(server.Base64Decode(encData.substring(0, split)), serverKeys[1]);
		assertEquals("1234", new String(server.decrypt(server.Base64Decode(encData.substring(split)))));
	}
}
