/*
 * Common abstract parent for services; it adds no behavior to Service.
 */
package com.bytedance.ee.bear.facade.common;

import android.app.Service;

public abstract class BaseService extends Service {
}
