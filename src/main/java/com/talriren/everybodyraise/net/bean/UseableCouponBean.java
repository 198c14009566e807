/*
 * Extends SimpleResultBean with a list of CouponItemData entries as its data; the getter returns
 * the stored list itself.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class UseableCouponBean extends SimpleResultBean implements Serializable {

  private List<CouponItemData> data;

  public List<CouponItemData> getData() {
    return data;
  }

  public void setData(List<CouponItemData> data) {
    this.data = data;
  }
}
