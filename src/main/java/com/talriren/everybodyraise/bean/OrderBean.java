/*
 * Serializable type with no fields, carrying only its serialVersionUID.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
