package com.ixsarix.common.validate;

import java.math.BigInteger;

/**
 * 判断所给出的正整数是否为奇数或偶数；本方法支持短整型，整型，长整型，大整型.
 * 
 */
public class NumberValidate {
	
	/**
	 * Checks if is even number.
	 * 
	 * @param aLong the a long
	 * 
	 * @return true, if is even number
	 */
	public static boolean isEvenNumber(final Long aLong) {
		// Zero returns false here, while negative even values return true. A null argument throws
		// NullPointerException on unboxing.
		boolean flag = false;
		if (0L != aLong && 0L == aLong % 2L) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Checks if is even number.
	 * 
	 * @param integer the integer
	 * 
	 * @return true, if is even number
	 */
	public static boolean isEvenNumber(final Integer integer) {
		boolean flag = false;
		if (integer != 0 && integer % 2 == 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Checks if is even number.
	 * 
	 * @param aShort the a short
	 * 
	 * @return true, if is even number
	 */
	public static boolean isEvenNumber(final Short aShort) {
		boolean flag = false;
		if (aShort != 0 && aShort % 2 == 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Checks if is even number.
	 * 
	 * @param bigInteger the big integer
	 * 
	 * @return true, if is even number
	 */
	public static boolean isEvenNumber(final BigInteger bigInteger) {
		boolean flag = false;
		// A null argument passes this equals check and then throws NullPointerException at mod.
		if (!BigInteger.ZERO.equals(bigInteger) 
				&& BigInteger.ZERO.equals(bigInteger.mod(new BigInteger("2")))) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Checks if is prime number.
	 * 
	 * @param bigInteger the big integer
	 * 
	 * @return true, if is prime number
	 */
	public static boolean isPrimeNumber(final BigInteger bigInteger) {
		boolean flag = true;
		// Values that are zero, one or not positive are never prime.
		if (!isPositiveNumber(bigInteger) || bigInteger.intValue() == 0 || 1 == bigInteger.intValue()) {
			flag = false;
		} else {
			BigInteger bigIntegerItem = new BigInteger("2");
			BigInteger bigIntegerLevel = new BigInteger("1");
			BigInteger bigIntegerEnd = bigInteger.subtract(bigIntegerLevel);
			// Trial division from 2 through n-2. For 2 and 3 no divisor is tried, so they count as
			// prime. Example: for 9, the loop stops at divisor 3.
			while (-1 == bigIntegerItem.compareTo(bigIntegerEnd)) {
				if (BigInteger.ZERO.equals(bigInteger.mod(bigIntegerItem))) {
					flag = false;
					break;
				}
				bigIntegerItem = bigIntegerItem.add(bigIntegerLevel);
			}
		}
		return flag;
	}

	/**
	 * Checks if is positive number.
	 * 
	 * @param number the number
	 * 
	 * @return true, if is positive number
	 */
	public static boolean isPositiveNumber(final Number number) {
		// Decided from the text form: true when it is not exactly "0" and has no minus sign. A
		// null argument throws NullPointerException.
		boolean flag = false;
		if (!"0".equals(number.toString()) && -1 == number.toString().indexOf('-')) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Checks if is prime number.
	 * 
	 * @param aLong the a long
	 * 
	 * @return true, if is prime number
	 */
	public static boolean isPrimeNumber(final Long aLong) {
		boolean flag = true;
		if (!isPositiveNumber(aLong) || 0L == aLong || 1L == aLong) {
			flag = false;
		} else {
			long i = 2;
			// Tries divisors 2 through aLong-2, so the cost grows linearly with the value.
			while (i < aLong - 1) {
				if (0 == aLong % i) {
					flag = false;
					break;
				}
				i++;
			}
		}
		return flag;
	}
	
	/**
	 * Checks if is prime number.
	 * 
	 * @param integer the integer
	 * 
	 * @return true, if is prime number
	 */
	public static boolean isPrimeNumber(final Integer integer) {
		boolean flag = true;
		if (!isPositiveNumber(integer) || integer == 0 || 1 == integer) {
			flag = false;
		} else {
			// A long counter; the modulo is computed in long arithmetic.
			long i = 2;
			while (i < integer - 1) {
				if (0 == integer % i) {
					flag = false;
					break;
				}
				i++;
			}
		}
		return flag;
	}

	/**
	 * Checks if is prime number.
	 * 
	 * @param aShort the a short
	 * 
	 * @return true, if is prime number
	 */
	public static boolean isPrimeNumber(final Short aShort) {
		boolean flag = true;
		if (!isPositiveNumber(aShort) || aShort == 0 || 1 == aShort) {
			flag = false;
		} else {
			long i = 2;
			while (i < aShort - 1) {
				if (0 == aShort % i) {
					flag = false;
					break;
				}
				i++;
			}
		}
		return flag;
	}
	
	/**
	 * Instantiates a new number validate.
	 */
	private NumberValidate() {
		
	}
}
