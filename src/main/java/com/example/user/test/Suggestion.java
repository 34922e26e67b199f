/*
 * Mutable holder of an email, four answers and a free-text suggestion, all plain strings with no
 * checks.
 */
package com.example.user.test;

public class Suggestion {

    /**
     * Stored exactly as given; no address format is checked.
     */
    private String email;
    /**
     * que1 to que4 are independent fields; nothing ties them together or requires any of them to
     * be set.
     */
    private String que1;
    private String que2;
    private String que3;
    private String que4;
    private String suggest;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQue1() {
        return que1;
    }

    public void setQue1(String que1) {
        this.que1 = que1;
    }

    public String getQue2() {
        return que2;
    }

    public void setQue2(String que2) {
        this.que2 = que2;
    }

    public String getQue3() {
        return que3;
    }

    public void setQue3(String que3) {
        this.que3 = que3;
    }

    public String getQue4() {
        return que4;
    }

    public void setQue4(String que4) {
        this.que4 = que4;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
}
