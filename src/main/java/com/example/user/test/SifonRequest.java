/*
 * Holds username, shp and method as three strings behind plain getters and setters, with no
 * checks; unset fields stay null.
 */
package com.example.user.test;

public class SifonRequest {

    private String username;
    private String shp;
    private String method;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShp() {
        return shp;
    }

    public void setShp(String shp) {
        this.shp = shp;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
