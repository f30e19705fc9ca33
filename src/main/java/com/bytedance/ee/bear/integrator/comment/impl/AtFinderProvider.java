/*
 * Supplies AtFinder instances: each call creates a new DocAtFinder bound to the application,
 * applies the given parameter map and returns it.
 */
package com.bytedance.ee.bear.integrator.comment.impl;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.atfinder.AtFinder;
import com.bytedance.ee.bear.document.at.DocAtFinder;
import com.bytedance.ee.bear.middleground.comment.service.AtFinderService;
import com.bytedance.ee.util.base.AppGlobals;

import java.util.Map;

public class AtFinderProvider implements AtFinderService {
    static {
        Covode.recordClassIndex(20877);
    }

    @Override
    public AtFinder createAtFinder(Map<String, String> map) {
        DocAtFinder docAtFinder = DocAtFinder.create(AppGlobals.application);
        docAtFinder.setParams(map);
        return docAtFinder;
    }
}
