/*
 * Declares an empty subclass of p, which CardElementActivity passes to its container as the Lynx
 * view lifecycle.
 */
package com.norriren.component.card.component.chart

import com.zenlafen.tasm.p

class PreviewLynxLifecycle : p() {

}
