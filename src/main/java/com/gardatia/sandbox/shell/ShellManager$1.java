/*
 * Empty holder class whose only code runs a static class-index recording call.
 */
package com.gardatia.sandbox.shell;

import com.bytedance.covode.number.Covode;

class ShellManager$1
{
    static {
        Covode.recordClassIndex(191706);
    }
}
