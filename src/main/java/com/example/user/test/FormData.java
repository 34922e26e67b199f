/*
 * Mutable holder of eighteen strings for one form, each behind its own getter and setter, with no
 * validation, trimming or conversion; any field never set stays null.
 */
package com.example.user.test;

public class FormData {

    /**
     * No field is numeric: digits stored here stay text exactly as given, so leading zeros survive
     * and a setter can never fail on badly formed numbers.
     */
    private String fname;
    private String lname;
    private String fatherName;
    private String postId;
    private String melliCode;
    private String stell;
    private String mtell;
    private String arseht;
    private String arsehm;
    private String payanno;
    private String address;
    private String shs;
    private String amal;
    private String parna;
    private String codeRah;
    private String est;
    private String cid;
    private String aianm;

    /**
     * Getters return the stored reference as it is; no default replaces null, and nothing is
     * derived from the other fields.
     */
    public String getFname() {
        return fname;
    }

    /**
     * Setters accept null and the empty string alike and simply overwrite the previous value, so
     * the last call wins.
     */
    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getMelliCode() {
        return melliCode;
    }

    /**
     * Stored as given; nothing checks its length or that it holds only digits.
     */
    public void setMelliCode(String melliCode) {
        this.melliCode = melliCode;
    }

    public String getStell() {
        return stell;
    }

    public void setStell(String stell) {
        this.stell = stell;
    }

    public String getMtell() {
        return mtell;
    }

    public void setMtell(String mtell) {
        this.mtell = mtell;
    }

    public String getArseht() {
        return arseht;
    }

    public void setArseht(String arseht) {
        this.arseht = arseht;
    }

    public String getArsehm() {
        return arsehm;
    }

    public void setArsehm(String arsehm) {
        this.arsehm = arsehm;
    }

    public String getPayanno() {
        return payanno;
    }

    public void setPayanno(String payanno) {
        this.payanno = payanno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShs() {
        return shs;
    }

    public void setShs(String shs) {
        this.shs = shs;
    }

    public String getAmal() {
        return amal;
    }

    public void setAmal(String amal) {
        this.amal = amal;
    }

    public String getParna() {
        return parna;
    }

    public void setParna(String parna) {
        this.parna = parna;
    }

    public String getCodeRah() {
        return codeRah;
    }

    public void setCodeRah(String codeRah) {
        this.codeRah = codeRah;
    }

    public String getEst() {
        return est;
    }

    public void setEst(String est) {
        this.est = est;
    }

    /**
     * Only the implicit no-argument constructor exists, so a filled instance needs one setter call
     * per field; fields left out stay null.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAianm() {
        return aianm;
    }

    public void setAianm(String aianm) {
        this.aianm = aianm;
    }
}
