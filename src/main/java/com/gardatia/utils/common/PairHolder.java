/*
 * Pair of two KeyCoordinate values set once in the constructor. It has getters but no setters, and
 * either value may be null.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

public class PairHolder
{
    private KeyCoordinate first;
    private KeyCoordinate second;

    static
    {
        Covode.recordClassIndex(192712);
    }

    public PairHolder(KeyCoordinate first, KeyCoordinate second)
    {
        this.first = first;
        this.second = second;
    }

    public KeyCoordinate getSecond()
    {
        return second;
    }

    public KeyCoordinate getFirst()
    {
        return first;
    }
}
