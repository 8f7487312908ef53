package com.daltavia.event;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * event 'Model Base' class 框架体系内 'event model base' 顶层基类
 */
public class EventBaseModel implements Serializable {
    public static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        // toString outputs JSON of the object's fields, for every subclass of this model.
        return new Gson().toJson(this);
    }
}
