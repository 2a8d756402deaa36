/*
 * Computes a hex digest of an installed package's signing certificate. getSingInfo fetches the
 * package's signatures through getSignatures and, only when type equals SHA1, passes the first
 * signature to getSignatureString, along with an algorithm name that ReflectiveTypeAdapterFactory
 * produces from encodedChars. getSignatureString hashes the signature bytes and hex-encodes the
 * digest.
 */
package com.tencent.a.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.gason.internal.bind.ReflectiveTypeAdapterFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppInfoUtils {

	public static final String SHA1 = "SHA1";

	public static int counter = 98;

	/** Encoded string data, decoded through ReflectiveTypeAdapterFactory */
	private static final short[] encodedChars = new short[]{1527, 1504, 1504, 1533, 1504, 1459, 3303, 3324, 3317, 3205};

	/**
	 * 获取指定应用的签名摘要，仅当 type 为 SHA1 时计算，取第一个签名
	 *
	 * @param context
	 * @param packageName
	 * @param type
	 * @return
	 */
	public static String getSingInfo(Context context, String packageName, String type) {
		/** 获取应用的Signature */
		String tgtValue = null;
		Signature[] sigs = getSignatures(context, packageName);
		// A package that is not installed yields null signatures, so null is returned at once.
		if (sigs == null) {
			return tgtValue;
		}
		for (int i = 0; i < sigs.length; i++) {
			final Signature sig = sigs[i];
			// For any other type nothing is computed, and the loop runs out with tgtValue still
			// null.
			if (SHA1.equals(type)) {
				tgtValue = getSignatureString(sig, ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encodedChars, 0x1a8466 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d6\u06d8\u06e2"),0x1a88eb ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d7\u06df\u06d7"), 0x1ab059 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e5\u06da\u06e2")));
				break;
			}
		}
		return tgtValue;
	}

	public static Signature[] getSignatures(Context context, String packageName) {
		Signature[] sigs = null;
		PackageInfo pis;
		try {
			// GET_SIGNATURES is needed for PackageInfo.signatures to be filled.
			// NameNotFoundException is only logged, which leaves sigs null.
			pis = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			sigs = pis.signatures;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sigs;
	}

	public static String getSignatureString(Signature sig, String type) {
		byte[] sigBytes = sig.toByteArray();

		// This fallback result is returned unchanged when the algorithm named by type is not
		// available.
		String tgt = ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encodedChars,0x1aa7fe ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06df\u06e7\u06e6"),0x1a8c2f ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d8\u06da\u06eb"),0x1ad25a ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06ec\u06df\u06db"));

		MessageDigest msgDigest = null;
		try {
			msgDigest = MessageDigest.getInstance(type);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (null != msgDigest) {
			byte[] byteArray = msgDigest.digest(sigBytes);
			StringBuilder md5StrBuff = new StringBuilder();
			for (int i = 0; i < byteArray.length; i++) {
				// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a two-digit,
				// zero-padded lowercase byte; for example, 0x0A becomes 0x10A, then "10a", then
				// "0a".
				md5StrBuff
						.append(Integer.toHexString(0xFF & byteArray[i] | 0x100).substring(1, 3));
			}
			tgt = md5StrBuff.toString();
		}
		return tgt;
	}

	public static int getOffset() {
		return -17;
	}
}
