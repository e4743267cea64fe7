/*
 * Static checks and trims for numeric text: digit-pattern tests, removal of redundant leading and
 * trailing zeros, a check for exponent, comma or sign characters, and joining of Long arrays.
 */
package com.ixsarix.common.expression.parser;

/**
 * 字符串工具类
 *
 */
public class StringUtil {
    /**
     * 是否为整数
     *
     * @param numberString
     * @return
     */
    public static Boolean isLong(String numberString) {
        // Digits only, with no sign or dot; the empty string fails because + needs at least one
        // digit.
        return numberString.matches("[\\d]+");
    }

    /**
     * 是否为小数
     *
     * @param numberString
     * @return
     */
    public static Boolean isDouble(String numberString) {
        // Needs at least two digits with at most one dot between them: "1.5" and "12" match, while
        // "5", "5." and ".5" do not.
        return numberString.matches("[\\d]+[.]?[\\d]+");
    }

    /**
     * 去掉首部无效的0
     *
     * @param str
     * @return
     */
    public static String removeFirst(String str) {
        // Strips a leading zero while the next character is not a dot: "007" gives "7", "000"
        // gives "0", and "0.50" is unchanged.
        while (str.length() > 1) {
            char c = str.charAt(0);
            char nextC = str.charAt(1);
            if (c == '0' && nextC != '.')
                str = str.substring(1);
            else
                break;
        }
        return str;
    }

    /**
     * 去掉尾部无效的0
     *
     * @param str
     * @return
     */
    public static String removeLast(String str) {
        // 只有小数才需要去掉末尾的0
        while (str.length() > 1 && str.indexOf('.') >= 0) {
            // Drops trailing zeros, and the dot as well once it is reached: "1.500" gives "1.5"
            // and "2.0" gives "2", while "100" has no dot and is left alone.
            char c = str.charAt(str.length() - 1);
            char beforeC = str.charAt(str.length() - 2);
            if (c == '0')
                if (beforeC == '.') { // 小数点之前的数被去掉
                    str = str.substring(0, str.length() - 2);
                    break;
                } else
                    str = str.substring(0, str.length() - 1);
            else
                break;
        }
        return str;
    }

    /**
     * 判断字符中是否有科学计数法、多项
     *
     * @param str
     * @return
     */
    public static boolean isCorrect(String str) {
        // Returns false as soon as any of "E", ",", "+" or "-" appears; a lowercase "e" passes.
        if (str.contains("E") || str.contains(",") || str.contains("+") || str.contains("-")) {
            return false;
        }
        return true;
    }

    /**
     * 将数组转换成指定拼接符连接的字符串
     * @param array 数组
     * @param separtor 拼接字符
     * @return
     */
    public static String convertArrayToSplice(Long[] array,String separtor){
        StringBuffer spliceStrBuffer = new StringBuffer();
        if(array!=null&&array.length!=0){
            for(int i=0;i<array.length;i++){
                spliceStrBuffer.append(array[i]).append(separtor);
            }
        }
        String tempStr = spliceStrBuffer.toString();
        if(tempStr.length()==0){
            return tempStr;
        }
        // Removes the trailing separator, so {1,2} with "," gives "1,2"; null or empty input gives
        // "".
        return tempStr.substring(0,tempStr.length()-String.valueOf(separtor).length());
    }
}
