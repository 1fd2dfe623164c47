/*
 * Holds one contact entry for a selectable list: id, display name, number, photo bitmap and a
 * checked flag. Only the name, the icon and the checked flag can be read back. The id and number
 * are set here but appear only in toString.
 */
package com.solvivel.callflashlight.utils;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhoneInfoBean implements Serializable {
    private String id;
    private String name;
    private String phoneNum;
    private Bitmap phoneIcon;
    private boolean checked;


    public String getName() {
        return name;
    }

    public Bitmap getPhoneIcon() {
        return phoneIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneIcon(Bitmap phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        // The label reads CallPhoneInfoBean, and the checked flag is left out.
        return "CallPhoneInfoBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", phoneIcon=" + phoneIcon +
                '}';
    }
}
