/*
 * Validates a trimmed ID card number of 15 or 18 characters and extracts fields from it by fixed
 * positions. isCorrect runs its checks in order: empty, length, characters, birth date and, for 18
 * characters, the final check character. It returns 0 or the failing code and records that code
 * for getErrMsg. Most getters call isCorrect first and return an empty string when it is not 0;
 * for a 15-character number, "19" is added wherever a year is needed. Two static helpers convert
 * between the lengths and check a bank card number with the Luhn check-digit method.
 */
package com.talriren.everybodyraise.utils.StringUtils;

/**
 * 身份证对象
 */
public class IdCard
{
	/** 身份证 */
	private String idCardNum = null;
	/** 空 */
	private static int IS_EMPTY = 1;
	/** 长度错误 */
	private static int LEN_ERROR = 2;
	/** 字符错误 */
	private static int CHAR_ERROR = 3;
	/** 日期错误 */
	private static int DATE_ERROR = 4;
	/** 校验位错误 */
	private static int CHECK_BIT_ERROR = 5;

	/** 错误信息 */
	private String[] errMsg = { "身份证完全正确！", "身份证为空！", "身份证长度不正确！", "身份证有非法字符！",
			"身份证中出生日期不合法！", "身份证校验位错误！" };
	/** 错误号 */
	private int error = 0;

	/**
	 * idCard must not be null, since trim is called on it here.
	 */
	public IdCard(String idCard)
	{
		this.idCardNum = idCard.trim();
	}

	/**
	 * 取身份证
	 * 
	 * @return
	 */
	public String getIdCardNum()
	{
		return idCardNum;
	}

	/**
	 * 设置身份证
	 * 
	 * @param idCardNum
	 */
	public void setIdCardNum(String idCardNum)
	{
		this.idCardNum = idCardNum;
	}

	/**
	 * 获得错误信息，只读属性。
	 * 
	 * @return
	 */
	public String getErrMsg()
	{
		// error starts at 0 and only isCorrect's failing branches set it, so this returns the last
		// failure isCorrect recorded.
		return errMsg[error];
	}

	/**
	 * 是否为空。
	 * 
	 * @return 空：true / 不空：fasle。
	 */
	public boolean isEmpty()
	{
		return idCardNum == null || idCardNum.trim().length() <= 0;
	}

	/**
	 * 取长度，身份证为空时返回0
	 * 
	 * @return
	 */
	public int getLength()
	{
		if (isEmpty())
		{
			return 0;
		}
		else
		{
			return idCardNum.length();
		}
	}

	/**
	 * 取给定字符串长度，身份证为空时返回0
	 * 
	 * @return
	 */
	public int getLength(String ic)
	{
		// Emptiness is judged on this card's number, but the length returned is that of ic.
		if (isEmpty())
		{
			return 0;
		}
		else
		{
			return ic.length();
		}
	}

	/**
	 * 是否为15位身份证
	 * 
	 * @return
	 */
	public boolean is15()
	{
		return getLength() == 15;
	}

	/**
	 * 是否为18位身份证
	 * 
	 * @return
	 */
	public boolean is18()
	{
		return getLength() == 18;
	}

	/**
	 * 取省份
	 * 
	 * @return
	 */
	public String getProvince()
	{
		if (isCorrect() == 0)
		{
			return idCardNum.substring(0, 2);
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取城市
	 * 
	 * @return
	 */
	public String getCity()
	{
		if (isCorrect() == 0)
		{
			return idCardNum.substring(2, 4);
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取县（区）
	 * 
	 * @return
	 */
	public String getCountry()
	{
		if (isCorrect() == 0)
		{
			return idCardNum.substring(4, 6);
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取出生年
	 * 
	 * @return
	 */
	public String getYear()
	{
		if (isCorrect() == 0)
		{
			if (getLength() == 15)
			{
				// A 15-character number holds a two-digit year at positions 6-7, so "19" is
				// prefixed; for example, digits 85 give 1985.
				return "19" + idCardNum.substring(6, 8);
			}
			else
			{
				return idCardNum.substring(6, 10);
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取出生月
	 * 
	 * @return
	 */
	public String getMonth()
	{
		if (isCorrect() == 0)
		{
			if (getLength() == 15)
			{
				return idCardNum.substring(8, 10);
			}
			else
			{
				return idCardNum.substring(10, 12);
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取出生日
	 * 
	 * @return
	 */
	public String getDay()
	{
		if (isCorrect() == 0)
		{
			if (getLength() == 15)
			{
				return idCardNum.substring(10, 12);
			}
			else
			{
				return idCardNum.substring(12, 14);
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取生日：yyyyMMdd
	 * 
	 * @return
	 */
	public String getBirthday()
	{
		if (isCorrect() == 0)
		{
			if (getLength() == 15)
			{
				// A 15-character number gives "19" plus yyMMdd; an 18-character number already
				// holds yyyyMMdd at positions 6-13.
				return "19" + idCardNum.substring(6, 12);
			}
			else
			{
				return idCardNum.substring(6, 14);
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取出生月：yyyyMM
	 * 
	 * @return
	 */
	public String getBirthMonth()
	{
		// On an invalid number getBirthday returns an empty string, and substring(0, 6) on it
		// throws StringIndexOutOfBoundsException.
		return getBirthday().substring(0, 6);
	}

	/**
	 * 取排行顺序
	 * 
	 * @return
	 */
	public String getOrder()
	{
		if (isCorrect() == 0)
		{
			if (getLength() == 15)
			{
				return idCardNum.substring(12, 15);
			}
			else
			{
				return idCardNum.substring(14, 17);
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * 取性别
	 * 
	 * @return
	 */
	public String getSex()
	{
		String result = "";
		if (isCorrect() == 0)
		{
			// An odd order number gives 男 and an even one 女; for example, 123 % 2 is 1.
			int r = Integer.parseInt(getOrder()) % 2;
			if (r == 1)
			{
				result = "男";
			}
			else
			{
				result = "女";
			}
		}
		return result;
	}

	/**
	 * 取性别
	 * 
	 * @return
	 */
	public String getSexValue()
	{
		String result = "";
		if (isCorrect() == 0)
		{
			int r = Integer.parseInt(getOrder()) % 2;
			if (r == 1)
			{
				result = "1"; // 男
			}
			else
			{
				result = "2"; // 女
			}
		}
		return result;
	}

	/**
	 * 取校验位
	 * 
	 * @return
	 */
	public String getCheck()
	{
		if (!isLenCorrect())
		{
			return "";
		}
		else
		{
			if (getLength() == 18)
			{
				return idCardNum.substring(17);
			}
			else
			{
				// A 15-character number has no check character, so the one it would have once
				// widened to 18 is computed.
				return getCheckBit();
			}
		}
	}

	/**
	 * 将18位身份证转为15位
	 * 
	 * @return
	 */
	public String to15()
	{
		if (isCorrect() == 0)
		{
			if (is15())
			{
				return idCardNum;
			}
			else
			{
				// Drops the century digits at positions 6-7 and the check character at 17, leaving
				// 6 + 9 = 15 characters.
				return idCardNum.substring(0, 6) + idCardNum.substring(8, 17);
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * 将15位身份证转为18位
	 * 
	 * @return
	 */
	public String to18()
	{
		if (isCorrect() == 0)
		{
			if (is18())
			{
				return idCardNum;
			}
			else
			{
				// Inserts "19" after the first six digits and appends the computed check
				// character, giving 6 + 2 + 9 + 1 = 18 characters.
				return idCardNum.substring(0, 6) + "19"
						+ idCardNum.substring(6) + getCheckBit();
			}
		}
		else
		{
			return "";
		}
	}

	/**
	 * 18位身份证转为15位，15位身份证转为18位
	 * 
	 * @return
	 */
	public static String toNewIdCard(String tempStr)
	{
		// Nothing is validated here: any length other than 18 takes the widening path, and
		// non-digits make getCheckBit throw NumberFormatException.
		if (tempStr.length() == 18)
		{
			return tempStr.substring(0, 6) + tempStr.substring(8, 17);
		}
		else
		{
			return tempStr.substring(0, 6) + "19" + tempStr.substring(6)
					+ getCheckBit(tempStr);
		}
	}

	/**
	 * 验证身份证是否合法。
	 */
	public int isCorrect()
	{
		// The length and character checks must come before isDateCorrect and the check-bit
		// comparison, which parse substrings as integers and would throw on non-digits.
		if (isEmpty())
		{
			error = IS_EMPTY;
			return error;
		}

		if (!isLenCorrect())
		{
			error = LEN_ERROR;
			return error;
		}

		if (!isCharCorrect())
		{
			error = CHAR_ERROR;
			return error;
		}

		if (!isDateCorrect())
		{
			error = DATE_ERROR;
			return error;
		}
		if (is18())
		{
			if (!getCheck().equals(getCheckBit()))
			{
				error = CHECK_BIT_ERROR;
				return error;
			}
		}
		return 0;
	}

	/**
	 * 验证身份证长度有效。
	 * 
	 * @return
	 */
	private boolean isLenCorrect()
	{
		return is15() || is18();
	}

	/**
	 * 验证身份证中的日期是否有效。
	 * 
	 * @return
	 */
	private boolean isDateCorrect()
	{
		int[] monthDayN = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int[] monthDayL = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int month = 0;
		int day = 0;

		if (is15())
		{
			month = Integer.parseInt(idCardNum.substring(8, 10));
		}
		else
		{
			month = Integer.parseInt(idCardNum.substring(10, 12));
		}

		if (is15())
		{
			day = Integer.parseInt(idCardNum.substring(10, 12));
		}
		else
		{
			day = Integer.parseInt(idCardNum.substring(12, 14));
		}

		// Month is range-checked first, so monthDayN and monthDayL can safely be indexed with
		// month - 1.
		if (month > 12 || month <= 0)
		{
			return false;
		}
		// Day 29 of month 2 passes for 2000, which is divisible by 400, but fails for 1900, which
		// is divisible by 100 but not by 400.
		if (isLeapyear())
		{
			if ((day > monthDayL[month - 1]) || day <= 0)
			{
				return false;
			}
		}
		else
		{
			if ((day > monthDayN[month - 1]) || day <= 0)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * 计算身份证的校验位。
	 * 
	 * @return
	 */
	private String getCheckBit()
	{
		if (!isLenCorrect())
		{
			return "";
		}
		else
		{
			String temp = "";
			if (is18())
			{
				temp = idCardNum;
			}
			else
			{
				// A 15-character number widened with "19" has exactly 17 digits, which is all the
				// loop reads.
				temp = idCardNum.substring(0, 6) + "19"
						+ idCardNum.substring(6);
			}

			String ch = "";
			String[] checkTable = { "1", "0", "X", "9", "8", "7", "6", "5",
					"4", "3", "2" };
			int[] wi =
			{ 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
			int sum = 0;

			for (int i = 0; i < 17; i++)
			{
				ch = temp.substring(i, i + 1);
				// Each of the first 17 digits is multiplied by the weight at the same index of wi;
				// sum % 11 lies between 0 and 10 and picks the entry in checkTable.
				sum += Integer.parseInt(ch) * wi[i];
			}

			int y = sum % 11;

			return checkTable[y];
		}
	}

	/**
	 * 计算给定身份证号的校验位。
	 * 
	 * @return
	 */
	private static String getCheckBit(String str)
	{

		String temp = "";
		if (str.length() == 18)
		{
			temp = str;
		}
		else
		{
			temp = str.substring(0, 6) + "19" + str.substring(6);
		}

		String ch = "";
		String[] checkTable =
		{ "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
		int[] wi =
		{ 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
		int sum = 0;

		for (int i = 0; i < 17; i++)
		{
			ch = temp.substring(i, i + 1);
			sum += Integer.parseInt(ch) * wi[i];
		}

		int y = sum % 11;

		return checkTable[y];

	}

	/**
	 * 验证身份证的字符是否有效，字符串只能由数字构成，且18位中的最后一位可为X。
	 * 
	 * @return
	 */
	private boolean isCharCorrect()
	{
		boolean iRet = true;
		if (isLenCorrect())
		{
			byte[] temp = idCardNum.getBytes();

			if (is15())
			{
				for (int i = 0; i < temp.length; i++)
				{
					// Any byte outside 48-57, the ASCII digits, rejects a 15-character number.
					if (temp[i] < 48 || temp[i] > 57)
					{
						iRet = false;
						break;
					}
				}
			}

			if (is18())
			{
				for (int i = 0; i < temp.length; i++)
				{
					if (temp[i] < 48 || temp[i] > 57)
					{
						/** i == 17 校验位在第十八位 */
						if (i == 17)
						{
							// In 18 characters only index 17 may be a non-digit, and then only
							// byte 88, an uppercase X.
							if (temp[i] != 88)
							{
								return false;
							}
						}
						else
						{
							return false;
						}
					}
				}
			}
		}
		else
		{
			return false;
		}
		return iRet;
	}

	/**
	 * 判断出生年是否为闰年。
	 * 
	 * @return
	 */
	private boolean isLeapyear()
	{
		String temp = "";
		if (is15())
		{
			temp = "19" + idCardNum.substring(6, 8);
		}
		else
		{
			temp = idCardNum.substring(6, 10);
		}
		int year = Integer.parseInt(temp);
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 校验银行卡卡号
	 * 
	 * @param cardId
	 * @return
	 */
	public static boolean checkBankCard(String cardId)
	{
		// The last character is treated as the check digit; an empty cardId makes substring throw,
		// and a body with non-digits yields N and false.
		char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
		if (bit == 'N')
		{
			return false;
		}
		return cardId.charAt(cardId.length() - 1) == bit;
	}

	/**
	 * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
	 * 
	 * @param nonCheckCodeCardId
	 * @return
	 */
	private static char getBankCardCheckCode(String nonCheckCodeCardId)
	{
		if (nonCheckCodeCardId == null
				|| nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+"))
		{
			// 如果传的不是数据返回N
			return 'N';
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhmSum = 0;
		// Walks from the rightmost digit with j counting from 0, doubling the digit at every even
		// j and adding the two decimal digits of the product.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++)
		{
			int k = chs[i] - '0';
			if (j % 2 == 0)
			{
				k *= 2;
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// The check digit brings the sum up to a multiple of 10; for 12, the 2 doubles to 4, plus
		// 1 gives 5, so checkBankCard accepts 125.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}

}
