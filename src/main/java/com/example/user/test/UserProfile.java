/*
 * Mutable holder of four strings behind plain getters and setters, with no checks; unset fields
 * stay null.
 */
package com.example.user.test;

public class UserProfile {

    /**
     * eshid1 and eshid2 are independent of each other; nothing compares them or requires both to
     * be set.
     */
    private String eshid1;
    private String eshid2;
    private String oid;
    private String maid;

    public String getEshid1() {
        return eshid1;
    }

    public void setEshid1(String eshid1) {
        this.eshid1 = eshid1;
    }

    public String getEshid2() {
        return eshid2;
    }

    public void setEshid2(String eshid2) {
        this.eshid2 = eshid2;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMaid() {
        return maid;
    }

    public void setMaid(String maid) {
        this.maid = maid;
    }
}
