/*
 * Mutable holder of three strings behind plain getters and setters; nothing is parsed or checked,
 * and unset fields stay null.
 */
package com.example.user.test;

public class ContactInfo {

    private String fdate;
    private String karkard;
    private String username;

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getKarkard() {
        return karkard;
    }

    public void setKarkard(String karkard) {
        this.karkard = karkard;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
