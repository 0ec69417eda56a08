/*
 * Reversibly scrambles a string with random data. scramble adds four key-shifted prefix
 * characters, applies two random permutations, and emits the permuted text with both permutations
 * encoded as letters plus the key, all lowercased. unscramble reads that layout back, inverts the
 * permutations in reverse order, shifts the prefix back, and returns the prefix, "||" and the
 * source.
 */
package com.bratevia.game.crypto;

import java.util.Random;

public final class Scrambler {

	public static String scramble(String source) {
		StringBuffer sb = new StringBuffer();
		Random generator = new Random();
		// key is 0..7 and shifts all four prefix characters; cTmp records it so unscramble can
		// subtract it again.
		int key = generator.nextInt(8);
		char cTmp = (char) (key + 65);
		sb.append((char) (key + 80));
		sb.append((char) (key + 65));
		sb.append((char) (key + 83));
		sb.append((char) (key + 83));
		sb.append(source);
		String sTmp = sb.toString();
		
		int length = source.length();// 数据源的长度
		char[] cDest = new char[length + 4];
		char[] cSrc = new char[length + 4];
		int[] indices = shuffledOffsets(length);// 数据源下标的映射
		int[] orders = shuffledIndices(length);// 映射的数据源下标位置的随机指定，以及数据的分隔符
		for (int i = 0; i < orders.length; i++) {
			cSrc[orders[i]] = sTmp.charAt(i);
		}
		sTmp = String.valueOf(cSrc);
		for (int i = 0; i < indices.length; i++) {
			cDest[indices[i]] = sTmp.charAt(i);
		}
		sTmp = String.valueOf(cDest);
		sb = new StringBuffer();
		StringBuffer index_buff = new StringBuffer();
		for (int i = 0; i < indices.length; i++) {
			// Each index i is written as 65 + 2*i plus a random 0 or 1; unscramble subtracts 1
			// from even codes, so both variants decode to the same i.
			index_buff.append((char) (indices[i] * 2 + 65 + generator.nextInt(2)));
		}
		StringBuffer order_buff = new StringBuffer();
		for (int i = 0; i < orders.length; i++) {
			order_buff.append((char) (orders[i] * 2 + 65 + generator.nextInt(2)));
		}
		// The layout is order codes, permuted text, key character and index codes, with each block
		// length + 4 long, so the total is 3 * (length + 4) + 1.
		sb.append(order_buff.toString()).append(sTmp).append(cTmp).append(index_buff.toString());
		return sb.toString().toLowerCase();
	}

	private static int[] shuffledIndices(int length) {
		int[] buff = new int[length + 4];
		for (int i = 0; i < buff.length; i++) {
			buff[i] = i;
		}
		int[] result = new int[length + 4];
		Random random = new Random();
		for (int i = 0; i < length + 4; i++) {
			// Draws without replacement by moving the last unused value into the slot just taken,
			// which yields a random permutation of 0..length+3.
			int k = random.nextInt(length + 4 - i);
			result[i] = buff[k];
			buff[k] = buff[length + 4 - 1 - i];
		}
		return result;
	}

	public static String unscramble(String dest) {
		dest = dest.toUpperCase();
		int length = dest.length() - 1;
		if ((length % 3 == 0) == false) {// 校验加密的字符串长度
			return null;
		}
		// Each block is one third of the rest: a two-character source gives 19 characters, _i = 6,
		// and the key at index 12.
		int _i = length / 3;
		String sLenSurelyBig = dest.substring(_i * 2 + 1);
		String sLenSurelySmall = dest.substring(0, _i);
		String sLenMayBeBig = dest.substring(_i, _i * 2);
		int key = dest.charAt(_i * 2) - 65;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sLenSurelyBig.length(); i++) {
			int code = sLenSurelyBig.charAt(i);
			if (code % 2 == 0) {
				code -= 1;
			}
			code -= 65;
			sb.append(sLenMayBeBig.charAt(code / 2));
		}
		String temp = sb.toString();
		sb = new StringBuffer();
		for (int i = 0; i < sLenSurelySmall.length(); i++) {
			int code = sLenSurelySmall.charAt(i);
			if (code % 2 == 0) {
				code -= 1;
			}
			code -= 65;
			sb.append(temp.charAt(code / 2));
		}
		temp = sb.toString();
		String tail = temp.substring(4);
		String head = temp.substring(0, 4);
		// 只有前4位前缀按key偏移
		sb = new StringBuffer();
		for (int i = 0; i < head.length(); i++) {
			sb.append((char) (head.charAt(i) - key));
		}
		return sb.toString()+"||"+tail;
	}

	private static int[] shuffledOffsets(int length) {
		int[] result = new int[length + 4];
		for (int i = 0; i < result.length; i++) {
			result[i] = i;
		}
		int[] result2 = new int[length + 4];
		Random random = new Random();
		for (int i = 0; i < length + 4; i++) {
			int k = random.nextInt(length + 4 - i);
			result2[i] = result[k];
			result[k] = result[length + 4 - 1 - i];
		}
		return result2;
	}
}
