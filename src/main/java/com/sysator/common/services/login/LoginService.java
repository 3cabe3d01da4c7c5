package com.sysator.common.services.login;

import rx.Observable;
import rx.Single;

/**
 * The user's sign-in to the operator's account service.
 */
public interface LoginService {

    /**
     * Emits each time the user signs in or out.
     */
    Observable<Void> observeLoginState();

    boolean isLoggedIn();

    /**
     * Signs in with the account's name and password; fails when they are not accepted.
     */
    Single<Void> login(String user, String password);

    Single<Void> logout();
}
