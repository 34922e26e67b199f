/*
 * Plain carrier for six profile strings (fname, lname, shp, melliCode, mtell, method), with one
 * getter and setter per field. Setters store the value as passed, with no trimming or checks, and
 * unset fields read back as null.
 */
package com.example.user.test;

/**
 * Has only the default constructor, so it is created empty and filled in field by field.
 */
public class ProfileRequest {

    private String fname;
    private String lname;
    private String shp;
    private String melliCode;
    private String mtell;
    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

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

    public String getShp() {
        return shp;
    }

    public void setShp(String shp) {
        this.shp = shp;
    }

    public String getMelliCode() {
        return melliCode;
    }

    public void setMelliCode(String melliCode) {
        this.melliCode = melliCode;
    }

    public String getMtell() {
        return mtell;
    }

    public void setMtell(String mtell) {
        this.mtell = mtell;
    }

}
