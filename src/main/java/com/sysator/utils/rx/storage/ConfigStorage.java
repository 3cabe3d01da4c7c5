package com.sysator.utils.rx.storage;

import com.sysator.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import rx.Single;

/**
 * Keeps the last value of a configuration that is fetched from a server in a file of the app's
 * data folder under the storage's name, so the app still has one while the server cannot be
 * reached.
 */
public class ConfigStorage {

    private final String name;

    public ConfigStorage(String name) {
        this.name = name;
    }

    /**
     * Stores each value the fetch gives; when the fetch fails, gives the stored value instead, or
     * the fetch's error when none is stored.
     */
    public <T extends Serializable> Single<T> cache(Single<T> fetch) {
        return fetch.doOnSuccess(this::write)
                .onErrorResumeNext(error -> file().exists() ? Single.fromCallable(this::<T>read) : Single.<T>error(error));
    }

    private File file() {
        return new File(Application.getContext().getFilesDir(), name);
    }

    private void write(Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(value);
        } catch (IOException e) {
            file().delete();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T read() throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
            return (T) in.readObject();
        }
    }
}
