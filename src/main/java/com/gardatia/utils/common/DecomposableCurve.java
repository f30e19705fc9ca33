/*
 * Extends Curve with decompose, which turns one BigInteger k into an array of BigInteger values.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

import java.math.BigInteger;

public interface DecomposableCurve extends Curve {

	boolean marker = registerMarker();

	static boolean registerMarker() {
		Covode.recordClassIndex(192710);
		return true;
	}

    BigInteger[] decompose(BigInteger k);
}
