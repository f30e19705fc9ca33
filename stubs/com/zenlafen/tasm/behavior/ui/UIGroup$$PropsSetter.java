// Stand-in for the Lynx engine's generated property setter (com.zenlafen.tasm.behavior.ui), which
// no registry serves: hands a template property to the UI's setter marked @LynxProp with its name.
package com.zenlafen.tasm.behavior.ui;

import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.StylesDiffMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UIGroup$$PropsSetter {
    public void setProperty(LynxBaseUI ui, String name, StylesDiffMap value) throws IllegalAccessException, InvocationTargetException {
        if (ui == null || name == null) {
            return;
        }
        for (Method method : ui.getClass().getMethods()) {
            LynxProp prop = method.getAnnotation(LynxProp.class);
            if (prop != null && prop.name().equals(name)) {
                method.invoke(ui, value == null ? null : value.get(name));
                return;
            }
        }
    }
}
