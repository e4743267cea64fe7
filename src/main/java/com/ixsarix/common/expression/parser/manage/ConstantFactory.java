/*
 * Computes max, min, sum, average and count over a number array and packs them into a Constant.
 * The constructor sorts a copy once. Max and min then read the two ends of that copy, while sum
 * and average convert each number through its string form into BigDecimal, so mixed Number types
 * combine by value. buildConstant calls all five getters in turn.
 */
package com.ixsarix.common.expression.parser.manage;

import com.ixsarix.common.expression.parser.Constant;

import java.math.BigDecimal;
import java.util.Arrays;

public class ConstantFactory {

	private Number[] sortNumbers;

	public ConstantFactory(Number[] numbers) {
		this.sortNumbers = getSortArray(numbers);
	}

	public Constant buildConstant() {
		Constant constant = new Constant();
		constant.setMAX(getMaxNumber());
		constant.setMIN(getMinNumber());
		constant.setSUM(getSumNumber());
		constant.setAVE(getAveNumber());
		constant.setCON(getCountNumber());
		return constant;
	}

	/**
	 * Description 升序排列数组
	 * 
	 * @param files
	 * @return
	 */
	public Number[] getSortArray(Number[] files) {
		// Sorting a clone leaves the caller's array in its original order; comparing through
		// BigDecimal orders Integer and Double values together, e.g. 2 before 2.5.
		Number[] result = files.clone();
		Arrays.sort(result, (a, b) -> new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())));
		return result;
	}

	public Number getMaxNumber() {
		// An empty array yields 0 for both max and min instead of failing on the index.
		return sortNumbers.length == 0 ? new BigDecimal("0") : sortNumbers[sortNumbers.length - 1];
	}

	public Number getMinNumber() {
		return sortNumbers.length == 0 ? new BigDecimal("0") : sortNumbers[0];
	}

	public Number getSumNumber() {

		BigDecimal tot = new BigDecimal("0");
		if (sortNumbers != null) {
			for (Number number : sortNumbers) {
				tot = tot.add(new BigDecimal(number.toString()));
			}
			return tot;
		} else {
			return tot;
		}
	}

	public Number getAveNumber() {
		BigDecimal tot = (BigDecimal) getSumNumber();
		BigDecimal result = new BigDecimal("0");
		if (sortNumbers != null && sortNumbers.length > 0) {
			// The average keeps two decimals, rounded half up; e.g. a sum of 10 over 3 numbers
			// gives 3.33.
			result = tot.divide(new BigDecimal(sortNumbers.length),
					2, BigDecimal.ROUND_HALF_UP);
		}
		return result;
	}

	public Number getCountNumber() {
		if (sortNumbers == null) {
			return 0;
		}
		return sortNumbers.length;
	}
}
