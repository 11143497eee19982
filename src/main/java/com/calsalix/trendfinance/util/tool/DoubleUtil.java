package com.calsalix.trendfinance.util.tool;

import java.text.DecimalFormat;

/**
 * Formats doubles as text with a fixed or magnitude-dependent number of decimal places, using
 * DecimalFormat with the default locale's symbols.
 */
public class DoubleUtil {
	
	private static String vlaueString;

	/**
	 * 保留1位数字
	 * @param vlaue
	 * @return
	 */
	public static String getfirstToString(double vlaue)
	{
  		DecimalFormat df = new DecimalFormat("#.#");
  		return df.format(vlaue);
 	}

	/**
	 * 取整数
	 * @param vlaue
	 * @return
	 */
	public static String getfirstToString_my(double vlaue)
	{
		DecimalFormat df = new DecimalFormat("#");
		return df.format(vlaue);


	}



	/**
	 * 保留小数点后两位数字
	 * @param vlaue
	 * @return
	 */
	public  static String getDoubleToString(double vlaue)
	{
		// Rounds half up to two places first, so 12.3456 becomes 1235/100.0 = 12.35 and is shown
		// as "12.35"; the pattern then pads to two decimals, so 1.5 gives "1.50".
		double d = Math.round(vlaue*100)/100.000;
		DecimalFormat df = new DecimalFormat("##0.00");
		return df.format(d);
	}

	/**
	 * 保留小数点后三位数字
	 * @param vlaue
	 * @return
	 */
	public static String getDoubleToStringThree(double vlaue)
	{   double d = Math.round(vlaue*1000)/1000.000;
		DecimalFormat df = new DecimalFormat("##0.000");
		return df.format(d);
	}
	
	/**保留1-4位小数**/
	public static String getDoubleToStringFour(double vlaue)
	{
		String vlaueString;
		// Precision falls as magnitude rises: four decimals below 10, three below 100, two below
		// 1000, and one from 1000 up. Negative values take the first branch.
		if(vlaue<10)
		{
			double d = Math.round(vlaue*10000)/10000.000;
			DecimalFormat formatter = new DecimalFormat("##0.0000");
			vlaueString = formatter.format(d);
		}
		else if(vlaue<100)
		{
			double d = Math.round(vlaue * 1000) / 1000.000;
			DecimalFormat formatter = new DecimalFormat("##0.000");
			vlaueString = formatter.format(d);
			
		}
		else if(vlaue < 1000)
		{
			double d = Math.round(vlaue * 100) / 100.000;
			DecimalFormat formatter = new DecimalFormat("##0.00");
			vlaueString = formatter.format(d);
		}
		else if( vlaue <10000)
		{
			// Values here are rounded to two places, then DecimalFormat rounds again to one:
			// 1234.5678 becomes 1234.57 and then "1234.6".
			double d = Math.round(vlaue * 100) / 100.000;
			DecimalFormat formatter = new DecimalFormat("##0.0");
			vlaueString = formatter.format(d);
		}
		else
		{
			double d = Math.round(vlaue * 100) / 100.000;
			DecimalFormat formatter = new DecimalFormat("##0.0");
			vlaueString = formatter.format(d);
		}
		return  vlaueString;
	}


}
