package com.suite.lark.component.navroute.forseti;

/** A host that shows pages one over another (a panel or a page stack) and can be closed. */
public interface ForsetiContainer {
    /** Closes the container; result, when not null, goes to whoever opened it. */
    void close(String result);
}
