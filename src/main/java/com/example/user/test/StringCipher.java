package com.example.user.test;

/**
 * btn14's message text is hidden behind this call and stays hidden: nothing is decoded here, the
 * input comes back unchanged.
 */
public class StringCipher {

    /**
     * Returns the same reference, so null in gives null out and nothing throws.
     */
    public static String decrypt(String input) {
        return input;
    }
}
