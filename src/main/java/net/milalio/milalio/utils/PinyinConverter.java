/*
 * Converts Chinese text to toneless lowercase pinyin, listing every combination of readings
 * separated by commas. getPinyinVariants looks up each char's readings with pinyin4j and keeps
 * chars without pinyin as themselves. combineVariants folds the per-char arrays into one array of
 * full strings, and joinPinyin joins them. Null or blank input yields an empty string.
 */
package net.milalio.milalio.utils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {
	/**
	 * 汉字转换为汉语拼音，无拼音的字符原样保留
	 * 支持多音字，返回所有读音组合，以逗号分隔
	 * @param chines 汉字
	 * @return 拼音
	 */
	public static String toPinyinString(String chines){
		return joinPinyin(getPinyinList(chines));
	}

	private static String joinPinyin(List<String> pinyinItems){
		if(pinyinItems==null){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		int index=0;
		for (String pinyin : pinyinItems) {
			// Comparing index to the last position avoids a trailing comma; the lowercasing also
			// reaches kept non-Chinese characters, so "A" comes back as "a".
			if(index ==pinyinItems.size()-1 ){
				sb.append(pinyin);
			}
			else{
				sb.append(pinyin+",");
			}
			index++;
		}
		return sb.toString().toLowerCase();
	}

	private static List<String> getPinyinList(String inputString) {
		return  getPinyinVariants(inputString, null);
	}

	private static List<String> getPinyinVariants(String inputString, String collatorField){
		List<String> pinyinVaiants;
		// trim() only decides blankness; whitespace inside non-blank input is still converted, and
		// kept as its own char.
		if (inputString != null && !inputString.trim().equalsIgnoreCase("")){
			char[] input = inputString.toCharArray();
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);	
			format.setVCharType(HanyuPinyinVCharType.WITH_V);

			String[][] output = new String[inputString.length()][];
			for(int i = 0; i < input.length; i++) {
				try {
					//分别是将单个字符转换为对应的拼音数组
					output[i] = PinyinHelper.toHanyuPinyinStringArray(input[i], format);

					// A null result means the char has no pinyin, so it is kept as itself. The
					// headChar branch cuts each reading to its first letter, but getPinyinList
					// passes null, so its results keep full readings.
					if(output[i] == null) {
						output[i] = new String[]{String.valueOf(input[i])};
					} else if("headChar".equalsIgnoreCase(collatorField)) {
						String[] headChars = new String[output[i].length];
						for(int j = 0; j < output[i].length; j++) {
							String value = output[i][j];
							String headChar = String.valueOf(value.charAt(0));
							headChars[j] = headChar;
						}
						output[i] = headChars;
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			String[] firstCombination = getFirstCombination(output);

			pinyinVaiants = new ArrayList<String>();
			for(int i = 0; i < firstCombination.length; i++) {
				pinyinVaiants.add(firstCombination[i]);
			}
		}else{
			pinyinVaiants = null;
		}
		return pinyinVaiants;
	}

	/**
	 * 返回组合好的汉字拼音组合
	 */
	private static String[] getFirstCombination(String[][] pinyinResouce) {
		String[][] combineString = combineVariants(pinyinResouce);
		return combineString[0];
	}


	/**
	 * 对汉字拼音字符串递归组合变形
	 * @param pinyinResource 每个字符对应的拼音数组，如{chong,zhong}{dang}{shen,can}
	 * @return  第一行为所有读音的组合
	 */
	private static  String[][] combineVariants(String[][] pinyinResource) {
		// Each call replaces the first two arrays with their cross product and recurses until one
		// array is left, so {a,b}{c}{d,e} becomes {ac,bc}{d,e} and then {acd,ace,bcd,bce}. The
		// count is the product of the per-char counts, 1024 for ten chars with two readings each.
		int resourceLength = pinyinResource.length;
		if(resourceLength <2) {
			return pinyinResource;
		}
		String[][] pinyinChar;

		//将前两字符组合
		int onePinyinCount = pinyinResource[0].length;
		int towPinyinCount = pinyinResource[1].length;
		String[] combineArray = new String[onePinyinCount*towPinyinCount];
		int counter = 0;
		for(int i = 0; i < onePinyinCount; i++) {
			for(int j = 0; j < towPinyinCount; j++) {
				combineArray[counter] = pinyinResource[0][i] + pinyinResource[1][j];
				counter++;
			}
		}

		// The loop shifts the remaining arrays down by one, and slot 0 is filled afterwards with
		// the product.
		pinyinChar = new String[resourceLength-1][];
		for(int i = 2; i < resourceLength; i++) {
			pinyinChar[i-1] = pinyinResource[i];
		}
		pinyinChar[0] = combineArray;

		return combineVariants(pinyinChar);
	}

}
