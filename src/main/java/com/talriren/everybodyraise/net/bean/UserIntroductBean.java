/*
 * Extends SimpleResultBean with a list of UserIntroductData entries as data, stored and returned
 * by reference without copying.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class UserIntroductBean extends SimpleResultBean implements Serializable {
    private List<UserIntroductData> data;

    public List<UserIntroductData> getData() {
        return data;
    }

    public void setData(List<UserIntroductData> data) {
        this.data = data;
    }
}
