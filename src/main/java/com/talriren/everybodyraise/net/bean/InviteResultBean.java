/*
 * Extends SimpleResultBean with an InviteRulesDataBean payload carrying the invite rules text; the
 * field is package-private.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class InviteResultBean extends SimpleResultBean implements Serializable {
    InviteRulesDataBean data;

    public InviteRulesDataBean getData() {
        return data;
    }

    public void setData(InviteRulesDataBean data) {
        this.data = data;
    }
}
