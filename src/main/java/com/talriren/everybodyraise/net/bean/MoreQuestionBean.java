/*
 * Holds a list of QuestionBean items under hiddenQuestionList; the getter returns the stored list
 * itself, so edits through it change the bean.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class MoreQuestionBean implements Serializable {
    private List<QuestionBean> hiddenQuestionList;

    public List<QuestionBean> getHiddenQuestionList() {
        return hiddenQuestionList;
    }

    public void setHiddenQuestionList(List<QuestionBean> hiddenQuestionList) {
        this.hiddenQuestionList = hiddenQuestionList;
    }
}
