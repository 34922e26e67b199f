/*
 * Holds a single string, method, with no checks.
 */
package com.example.user.test;

public class MethodRequest {

    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
