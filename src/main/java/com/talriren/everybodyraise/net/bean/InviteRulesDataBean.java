/*
 * Holds the invite rules text as a single string, null until set and returned exactly as stored.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class InviteRulesDataBean implements Serializable {
    private String invite_rules;

    public String getInvite_rules() {
        return invite_rules;
    }

    public void setInvite_rules(String invite_rules) {
        this.invite_rules = invite_rules;
    }
}
