/*
 * Bean of six independent string codes, named first through sixth, each with a getter and setter
 * that store and return the value as given. Nothing ties the codes together or validates them, and
 * all of them are null until set.
 */
package com.example.user.test;

/**
 * Only the implicit no-argument constructor exists, so callers build it empty and then set each
 * code one by one.
 */
public class ContactInfo2 {
    private String firstCode;
    private String secondCode;
    private String thirdCode;
    private String fourthCode;
    private String fifthCode;
    private String sixthCode;

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public String getSecondCode() {
        return secondCode;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public String getFourthCode() {
        return fourthCode;
    }

    public void setFourthCode(String fourthCode) {
        this.fourthCode = fourthCode;
    }

    public String getFifthCode() {
        return fifthCode;
    }

    public void setFifthCode(String fifthCode) {
        this.fifthCode = fifthCode;
    }

    public String getSixthCode() {
        return sixthCode;
    }

    public void setSixthCode(String sixthCode) {
        this.sixthCode = sixthCode;
    }
}
