package com.sysator.settings;

import android.content.SharedPreferences;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * One value kept in the app's shared preferences under a fixed key. Reads go to the preferences
 * every time, so all instances for the same key agree; writes are also pushed to observers of
 * this instance.
 */
public abstract class Setting<T> {

    protected final SharedPreferences preferences;
    protected final String key;
    protected final T defaultValue;
    private final BehaviorSubject<T> changes;

    protected Setting(SharedPreferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.changes = BehaviorSubject.create(get());
    }

    public T get() {
        return preferences.contains(key) ? read() : defaultValue;
    }

    public void set(T value) {
        write(preferences.edit(), value).apply();
        changes.onNext(value);
    }

    /**
     * Drops the stored value, so get() returns the default again.
     */
    public void clear() {
        preferences.edit().remove(key).apply();
        changes.onNext(defaultValue);
    }

    /**
     * Emits the current value at once, then every value set through this instance.
     */
    public Observable<T> observe() {
        return changes.distinctUntilChanged();
    }

    protected abstract T read();

    protected abstract SharedPreferences.Editor write(SharedPreferences.Editor editor, T value);
}
