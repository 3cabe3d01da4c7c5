package com.sysator.utils.rx;

import android.os.Bundle;

import com.evernote.android.state.Bundler;

import java.io.Serializable;

import rx.subjects.BehaviorSubject;

/**
 * Keeps a subject's current value in saved state and gives a subject holding it back.
 */
public class StateSerializer<T> implements Bundler<BehaviorSubject<T>> {

    @Override
    public void put(String key, BehaviorSubject<T> value, Bundle bundle) {
        if (value.hasValue()) {
            bundle.putSerializable(key, (Serializable) value.getValue());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public BehaviorSubject<T> get(String key, Bundle bundle) {
        return bundle.containsKey(key) ? BehaviorSubject.create((T) bundle.getSerializable(key)) : BehaviorSubject.<T>create();
    }
}
