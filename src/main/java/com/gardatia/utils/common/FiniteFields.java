/*
 * Builds FiniteField instances from a characteristic. Values 2 and 3 return shared instances, and
 * every larger value gets a new PrimeField. No primality check is made here.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

import java.math.BigInteger;

/**
 * 有限域的生成类
 */
public abstract class FiniteFields
{
    static
    {
        Covode.recordClassIndex(192713);
    }

    /**
     * Shared instances; because PrimeField.equals compares only the characteristic, they also
     * equal any new PrimeField built for 2 or 3.
     */
    static final FiniteField TWO = new PrimeField(BigInteger.valueOf(2L));
    static final FiniteField THREE = new PrimeField(BigInteger.valueOf(3L));

    public static FiniteField getFiniteField(BigInteger characteristic)
    {
        int bitLength = characteristic.bitLength();
        // signum catches negatives, whose bitLength can be large, e.g. -5 has bitLength 3;
        // bitLength below 2 catches 0 and 1.
        if(characteristic.signum() <= 0 || bitLength < 2)
        {
            throw new IllegalArgumentException("\'characteristic\' must be >= 2");
        }
        else if(bitLength < 3)
        {
            // bitLength 2 leaves only 2 or 3, so one of the two returns always fires here.
            int value = characteristic.intValue();
            if(value == 2)
            {
                return TWO;
            }

            if(value == 3)
            {
                return THREE;
            }
        }

        // Reached for every value of 4 or more; for example 5 has bitLength 3 and gets a fresh
        // PrimeField.
        return new PrimeField(characteristic);
    }


}
