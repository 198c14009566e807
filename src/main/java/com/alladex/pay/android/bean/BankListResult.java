/*
 * Serializable class with no fields beyond its fixed serialVersionUID.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class BankListResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
