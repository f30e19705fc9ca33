// Stand-in for advrecyclerview's item animator (minified as b.d; see ExpandableItemAdapter): the
// default animator.
package com.h6ah4i.android.widget.advrecyclerview.b;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class d extends DefaultItemAnimator {
}
