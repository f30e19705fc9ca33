package com.norriren.framework.mvp;

/** A model with nothing to set up or release; models override what they need. */
public class BaseModel implements IModel {
    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }
}
