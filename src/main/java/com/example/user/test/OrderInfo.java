/*
 * Mutable holder of seven strings behind plain getters and setters, with no validation or
 * conversion; unset fields stay null.
 */
package com.example.user.test;

public class OrderInfo {

    /**
     * fname, lname, melliCode and mtell share their names with FormData fields, but nothing here
     * copies or links values between the two classes.
     */
    private String fname;
    private String lname;
    private String melliCode;
    private String username;
    private String mtell;
    /**
     * oid and mid are plain strings too; no numeric range or format is enforced.
     */
    private String oid;
    private String mid;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getMelliCode() {
        return melliCode;
    }

    public void setMelliCode(String melliCode) {
        this.melliCode = melliCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMtell() {
        return mtell;
    }

    public void setMtell(String mtell) {
        this.mtell = mtell;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
