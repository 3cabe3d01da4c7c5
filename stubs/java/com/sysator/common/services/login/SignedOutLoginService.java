/*
 * Stands in for the operator's account service (MEO Drive) that the app signs its users in to.
 * That service cannot be reached here, so the user stays signed out and every sign-in is refused.
 */
package com.sysator.common.services.login;

import rx.Observable;
import rx.Single;

/**
 * A sign-in that never succeeds: the user is always signed out.
 */
public class SignedOutLoginService implements LoginService {

    /**
     * The user never signs in or out, so the state never changes.
     */
    @Override
    public Observable<Void> observeLoginState() {
        return Observable.never();
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public Single<Void> login(String user, String password) {
        return Single.error(new IllegalStateException("The account service cannot be reached"));
    }

    @Override
    public Single<Void> logout() {
        return Single.just(null);
    }
}
