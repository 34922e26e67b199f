package com.example.user.test;

public class BranchInfo {

    private String firstItem;
    private String secondItem;
    private String thirdItem;
    private String fourthItem;
    private String fifthItem;
    private String sixthItem;

    public String getSixthItem() {
        return sixthItem;
    }

    public void setSixthItem(String sixthItem) {
        this.sixthItem = sixthItem;
    }

    public String getFifthItem() {
        return fifthItem;
    }

    public void setFifthItem(String fifthItem) {
        this.fifthItem = fifthItem;
    }

    public String getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(String firstItem) {
        this.firstItem = firstItem;
    }

    public String getSecondItem() {
        return secondItem;
    }

    public void setSecondItem(String secondItem) {
        this.secondItem = secondItem;
    }

    public String getThirdItem() {
        return thirdItem;
    }

    public void setThirdItem(String thirdItem) {
        this.thirdItem = thirdItem;
    }

    public String getFourthItem() {
        return fourthItem;
    }

    public void setFourthItem(String fourthItem) {
        this.fourthItem = fourthItem;
    }
}
