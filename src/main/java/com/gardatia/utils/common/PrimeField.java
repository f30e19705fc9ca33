/*
 * Prime field of dimension 1, identified only by its characteristic.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

import java.math.BigInteger;

/**
 * 域的描述
 */
class PrimeField implements FiniteField
{
    protected final BigInteger characteristic;

    static
    {
        Covode.recordClassIndex(192715);
    }

    /**
     * Package-private and unchecked; FiniteFields.getFiniteField performs the range check before
     * calling it.
     */
    PrimeField(BigInteger characteristic)
    {
        this.characteristic = characteristic;
    }

    public int getDimension()
    {
        return 1;
    }

    public BigInteger getCharacteristic()
    {
        return this.characteristic;
    }

    /**
     * Equality depends only on the characteristic, matching hashCode, so two fields built
     * separately for the same value are equal.
     */
    public boolean equals(Object other)
    {
        if(this == other)
        {
            return true;
        }
        else if(!(other instanceof PrimeField))
        {
            return false;
        }
        else
        {
            PrimeField otherField = (PrimeField)other;
            return this.characteristic.equals(otherField.characteristic);
        }
    }

    public int hashCode()
    {
        return this.characteristic.hashCode();
    }
}
