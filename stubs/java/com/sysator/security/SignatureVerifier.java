/*
 * Stands in for the licence signature check (the maker's public key and verifier). Like every
 * licence stand-in it refuses: no signature is ever valid.
 */
package com.sysator.security;

/**
 * Checks a licence payload against its signature.
 */
public class SignatureVerifier {

    public boolean verify(String data, String signature) {
        return false;
    }
}
