/*
 * Holds the same two string fields as LoginInfo, with no checks; unset fields stay null.
 */
package com.example.user.test;

public class CredentialInfo {

    private String shp;
    private String username;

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
}
