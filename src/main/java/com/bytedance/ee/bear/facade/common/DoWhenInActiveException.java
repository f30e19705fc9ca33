/*
 * Checked exception with no fields or message; its type alone carries the meaning.
 */
package com.bytedance.ee.bear.facade.common;

public class DoWhenInActiveException extends Exception {
}
