/*
 * Mutable holder of four strings, each read and written through its own getter and setter with no
 * checks, so a field never set stays null.
 */
package com.example.user.test;

/**
 * Has only the implicit no-argument constructor, so values arrive through the setters.
 */
public class AddressInfo {

    private String vahedcrn;
    private String shp;
    private String username;
    private String method;

    public String getVahedcrn() {
        return vahedcrn;
    }

    public void setVahedcrn(String vahedcrn) {
        this.vahedcrn = vahedcrn;
    }

    public String getShp() {
        return shp;
    }

    public void setShp(String shp) {
        this.shp = shp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
