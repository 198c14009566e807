/*
 * Builds a 20-digit string: the last five digits of System.nanoTime() followed by 15 digits drawn
 * from a Random seeded with that same value.
 */
package com.talriren.everybodyraise.utils.StringUtils;

import java.util.Random;

public class RandomUtils {

	/**
	 * 随机获取20位数字字符串
	 * @return
	 */
  public static String getRandNumString(){
	  String numberChar = "0123456789";
	  long seed=System.nanoTime();
	  String str=Long.toString(seed);
      String substr=str.substring(str.length()-5, str.length());
      StringBuffer sb=new StringBuffer();
      Random ran2=new Random(seed);
      for (int i=0;i<15;i++){
          sb.append(numberChar.charAt(ran2.nextInt(numberChar.length())));
      }
      return substr+sb;
  }

}
