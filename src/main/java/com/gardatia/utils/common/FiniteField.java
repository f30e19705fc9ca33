/*
 * Describes a finite field by its characteristic and dimension; PrimeField always reports
 * dimension 1.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

import java.math.BigInteger;

/**
 * 有限域的基本特征描述
 */
public interface FiniteField {

	boolean marker = registerMarker();

	static boolean registerMarker() {
		Covode.recordClassIndex(192711);
		return true;
	}

    int getDimension();

    BigInteger getCharacteristic();
}
