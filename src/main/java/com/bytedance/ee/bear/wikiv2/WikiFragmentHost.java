package com.bytedance.ee.bear.wikiv2;

/** A wiki page that WikiFragmentComponent injects: an InjectableFragment implements it. */
public interface WikiFragmentHost {
}
