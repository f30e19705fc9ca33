package com.ss.android.lark.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.simple.process.ProcessTerminator;
import com.ss.android.lark.simple.service.SimpleModeService;
import com.ss.android.lark.simple.service.SimpleModeServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Basic mode through the client core, and the process terminator the start sets up. */
@RunWith(RobolectricTestRunner.class)
public class SimpleModeTest {
    private static <T> IGetDataCallback<T> into(BlockingQueue<Object> results) {
        return new IGetDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                results.add(data);
            }

            @Override
            public void onError(ErrorResult err) {
                results.add(err);
            }
        };
    }

    @Test
    public void basicModeSetThroughTheCoreIsReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SimpleModeService service = SimpleModeServiceFactory.INSTANCE.invoke();
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        service.setSimpleMode(context, 1, into(results));
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        assertTrue(service.isSimpleMode());

        SimpleModeService fresh = SimpleModeServiceFactory.INSTANCE.invoke();
        assertEquals(1, fresh.getSimpleMode(context));
        fresh.fetchSimpleMode(context, into(results));
        assertEquals(1, results.poll(5, TimeUnit.SECONDS));

        service.setSimpleMode(context, 0, into(results));
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        fresh.fetchSimpleMode(context, into(results));
        assertEquals(0, results.poll(5, TimeUnit.SECONDS));
        assertEquals(0, SimpleModeServiceFactory.INSTANCE.invoke().getSimpleMode(context));
    }

    @Test
    public void startInitialisesTheProcessTerminatorOffThread() throws Exception {
        for (int i = 0; i < 50 && ProcessTerminator.INSTANCE.getAppContext() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(ProcessTerminator.INSTANCE.getAppContext());
    }
}
