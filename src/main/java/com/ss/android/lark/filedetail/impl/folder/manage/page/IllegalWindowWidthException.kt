/*
 * Exception logged when the folder grid's computed column count is not positive.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page

class IllegalWindowWidthException(msg: String) : RuntimeException(msg)
