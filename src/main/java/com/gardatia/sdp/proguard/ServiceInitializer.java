/*
 * Runs service discovery once: initialize installs DefaultServiceInitializer unless an instance is
 * already set, then calls its loadServices, which registers each ServiceProvider that
 * ServiceLoader finds.
 */
package com.gardatia.sdp.proguard;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** 服务初始化器 */
public abstract class ServiceInitializer {

  public static final AtomicBoolean initialized = new AtomicBoolean(false);
  public static final AtomicReference<ServiceInitializer> instance = new AtomicReference<>();

  public static void initialize() {
    // The flag is set before loading, so a second call throws even if the first one failed
    // partway.
    if (initialized.getAndSet(true)) {
      throw new IllegalStateException("Already initialized");
    }
    // compareAndSet keeps any instance already stored in the public field.
    instance.compareAndSet(null, new DefaultServiceInitializer());
    instance.get().loadServices();
  }

  /** 加载服务 */
  public abstract void loadServices();

  public static class DefaultServiceInitializer extends ServiceInitializer {

    @Override
    public void loadServices() {
      ServiceLoader<ServiceProvider> services =
          ServiceLoader.load(ServiceProvider.class, ServiceProvider.class.getClassLoader());
      for (ServiceProvider service : services) {
        // Only register is inside the try; errors ServiceLoader raises while iterating come from
        // the loop header and propagate.
        try {
          ServiceProvider.register(service);
        } catch (ServiceConfigurationError e) {
          // 安全限制导致的加载失败可以忽略
          if (!(e.getCause() instanceof SecurityException)) {
            throw e;
          }
        }
      }
    }
  }
}
