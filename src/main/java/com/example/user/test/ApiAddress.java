package com.example.user.test;

// The web API's address; the tests and the start point it at the stand-in.
public final class ApiAddress {
    /**
     * Not final, so tests can reassign it before a screen sends a request.
     */
    public static String base = "http://203.0.113.10:8088";
}
