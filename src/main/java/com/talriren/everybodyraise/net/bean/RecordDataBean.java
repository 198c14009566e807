/*
 * Holds paged record results: a list of RecordDetailBean items plus a total count, the current
 * page and the page total, all behind final accessors.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class RecordDataBean implements Serializable {
    /*总记录数*/
    private int totalNumber;
    /*所有交易记录*/
    private List<RecordDetailBean> list;
    /*当前页面*/
    private int currentPage;
    /*共几页*/
    private int totalPage;

    /**
     * Nothing ties the counters together: totalNumber 45 with totalPage 3 is stored as given, and
     * list may hold any number of items.
     */
    public final int getTotalNumber() {
        return totalNumber;
    }

    public final void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public final List<RecordDetailBean> getList() {
        return list;
    }

    public final void setList(List<RecordDetailBean> list) {
        this.list = list;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public final int getTotalPage() {
        return totalPage;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
