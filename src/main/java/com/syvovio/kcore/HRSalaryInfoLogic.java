/*
 * Recovers a number from a string whose integer part is written in letters. Each letter becomes a
 * digit, the result is divided by ecode, an empId prefix is subtracted, and each remaining digit
 * is swapped through the digit table. The fraction is then reattached. Any failure makes the
 * method fall back to parsing target as a plain number.
 */
package com.syvovio.kcore;

import java.util.HashMap;
import java.util.Map;

public class HRSalaryInfoLogic {
	private static Map<String,String> NumMapping = new HashMap<String,String>();
	static{
		NumMapping.put("0", "0");
		NumMapping.put("1", "8");
		NumMapping.put("2", "4");
		NumMapping.put("3", "2");
		NumMapping.put("4", "9");
		
		NumMapping.put("5", "5");
		NumMapping.put("6", "7");
		NumMapping.put("7", "1");
		NumMapping.put("8", "6");
		NumMapping.put("9", "3");
	}
	
	private static Map<String,String> AlphabetMapping = new HashMap<String,String>();
	static{
		AlphabetMapping.put("R", "0");
		AlphabetMapping.put("M", "1");
		AlphabetMapping.put("B", "2");
		AlphabetMapping.put("X", "3");
		AlphabetMapping.put("O", "4");
		
		AlphabetMapping.put("N", "5");
		AlphabetMapping.put("E", "6");
		AlphabetMapping.put("Y", "7");
		AlphabetMapping.put("Z", "8");
		AlphabetMapping.put("H", "9");
	}
	
	/**
	 * Target needs a dot. Without one, the index 1 lookup throws, and the catch then parses target
	 * directly, which throws again for letter input.
	 */
	public static double Decryption(String target,String empId,int ecode){
		try {
			String integerPart = target.split("\\.")[0];
			String prev = "";
			for(int i = 0; i < integerPart.length(); i++){
				String curStr = integerPart.substring(i, i + 1);
				// A letter missing from the table yields null, which makes replace throw and sends
				// control to the catch.
				prev += curStr.replace(curStr, AlphabetMapping.get(curStr));
			}
			// Integer division truncates, so any remainder is dropped.
			int intPart = (int) (Integer.parseInt(prev)/ecode);
			String code = "";
			String comparePart = intPart + "";
			// the id prefix is as long as the divided value, or one digit shorter if that would exceed it
			comparePart = Integer.parseInt(comparePart) >= Integer.parseInt(empId.substring(0, comparePart.length()))?  empId.substring(0, comparePart.length()) : empId.substring(0,comparePart.length() - 1);
			
			// Example: with a divided value of 1200 and empId "20088638", 1200 is below 2008, so
			// 200 is subtracted, leaving 1000. A negative difference adds a "-" with no mapping,
			// which falls through to the catch.
			integerPart = intPart - Integer.parseInt(comparePart) + "";
			for(int i = 0; i < integerPart.length(); i++){
				String curStr = integerPart.substring(i, i + 1);
				code += curStr.replace(curStr, NumMapping.get(curStr));
			}
			
			double realCode = Double.parseDouble(code + (IsNullOrEmpty(target.split("\\.")[1]) ? "" : "." + target.split("\\.")[1]));
			
			return realCode;
		} catch (Exception e) {
			return Double.parseDouble(target);
		}
	}
	
	private static boolean IsNullOrEmpty(String str){
		return str == null || str.equals("") ? true : false;
	}
	
	public static void main(String[] args) {
		System.out.println(HRSalaryInfoLogic.Decryption("MMRRZZ.00", "20088638", 11));
		System.out.println(HRSalaryInfoLogic.Decryption("OHNZZ.00", "20088638", 11));
	}
}
