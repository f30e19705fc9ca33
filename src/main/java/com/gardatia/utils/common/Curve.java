/*
 * Interface for a curve that reports whether it is valid and gives access to its CurveField.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

/**
 * 描述椭圆曲线的基本参数A，B, 及所在的有限域
 */
public interface Curve {

	boolean marker = registerMarker();

	static boolean registerMarker() {
		Covode.recordClassIndex(192702);
		return true;
	}

	boolean isValid();

	CurveField getField();
}
