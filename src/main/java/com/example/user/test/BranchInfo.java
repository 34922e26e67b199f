/*
 * Mutable holder for six strings (username, kid, zg, nzg, shp, method). Each one is read and
 * written through a plain getter and setter with no checks, and every field starts null until it
 * is set.
 */
package com.example.user.test;

/**
 * No constructor is declared, so instances come from the default constructor and are filled in
 * through the setters.
 */
public class BranchInfo {

    private String username;
    private String kid;
    private String zg;
    private String nzg;
    private String shp;
    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getZg() {
        return zg;
    }

    public void setZg(String zg) {
        this.zg = zg;
    }

    public String getNzg() {
        return nzg;
    }

    public void setNzg(String nzg) {
        this.nzg = nzg;
    }
}
