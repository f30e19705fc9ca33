/*
 * Returns the symmetric difference of two collections and, as a side effect, removes the shared
 * elements from both inputs, so both must support removal.
 */
package com.gardatia.sandbox.controller.utility;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectionUtils
{
    static
    {
        Covode.recordClassIndex(191475);
    }

    /**
     * 获取两个集合相交以外的其它元素，即补集；相交的元素会从两个入参集合中移除
     */
    public static <T> Collection<T> diffSet(Collection<T> collectionA, Collection<? extends T> collectionB)
    {
        Iterator<T> iteratorA = collectionA.iterator();
        while (iteratorA.hasNext())
        {
            T element = iteratorA.next();
            // Each element of A cancels at most one matching occurrence in B, because remove drops
            // only one copy. For example, A=[1,2,2] and B=[2,3] leave A=[1,2] and B=[3], and the
            // method returns [1,2,3], with the remaining A elements first.
            if(collectionB.contains(element))
            {
                collectionB.remove(element);
                iteratorA.remove();
            }
        }
        Collection<T> result = new ArrayList<>(collectionA);
        result.addAll(collectionB);
        return result;
    }
}
