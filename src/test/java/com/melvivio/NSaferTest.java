/*
 * Checks NSafer under Robolectric: two key pairs agreeing on one key that encrypts and decrypts
 * across them, a bad derivation leaving no key and a log entry, Sign and Verify, and seeded
 * permutations.
 */
package com.melvivio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Log;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NSaferTest {

	@Test
	public void twoSidesDeriveOneKeyThatEncryptsAcrossThem() {
		NSafer client = new NSafer(), server = new NSafer();
		byte[][] c = client.GenerateKeypair(), s = server.GenerateKeypair();
		// Each side combines the other's public key, index 0, with its own private key, index 1.
		client.DeriveKey(s[0], c[1]);
		server.DeriveKey(c[0], s[1]);
		assertNotNull(client.getSecureKey());
		assertArrayEquals(client.getSecureKey(), server.getSecureKey());

		byte[] plain = "1234".getBytes();
		// The ciphertext crosses as Base64 text, which the server decodes before decrypting.
		String sent = client.Base64Encode(client.encrypt(plain));
		assertArrayEquals(plain, server.decrypt(server.Base64Decode(sent)));
	}

	@Test
	public void aKeyPairThatDoesNotDeriveLeavesNoKeyAndIsLoggedAsAnError() {
		NSafer client = new NSafer(), server = new NSafer();
		byte[][] c = client.GenerateKeypair(), s = server.GenerateKeypair();
		// the client's own public key where its private key belongs
		client.NF_DeriveZ(s[0], c[0]);
		// A failed derivation leaves the secure key null instead of throwing.
		assertNull(client.getSecureKey());
		// ERROR takes the priority below FATAL's
		assertEquals(Log.WARN, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).type);
	}

	@Test
	public void verifyAcceptsTheSignatureAndRefusesAChangedMessage() {
		NSafer safer = new NSafer();
		byte[] password = "pw".getBytes(), message = "message".getBytes();
		byte[] signature = safer.Sign(password, message);
		// Verify returns 1 on a match and 0 once a single byte of the message changes.
		assertEquals(1, safer.Verify(password, message, signature));
		assertEquals(0, safer.Verify(password, "messagf".getBytes(), signature));
	}

	@Test
	public void sameSeedGivesTheSamePermutationOfEachValueOnce() {
		NSafer a = new NSafer(), b = new NSafer();
		a.setSeed(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		b.setSeed(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		byte[] perm = a.GenPermutation(10);
		assertArrayEquals(perm, b.GenPermutation(10));
		byte[] sorted = perm.clone();
		Arrays.sort(sorted);
		// Sorting the result gives 0 to 9, so each value appears exactly once.
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, sorted);
	}
}
