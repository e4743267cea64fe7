/*
 * Static helpers for null and blank checks, trimmed and exact string comparison, splitting text
 * around a marker, finding a cookie by name, and building a "DEF"-prefixed key from a flow id. The
 * comparison and empty checks all rest on checkObjectNull and checkObjectArrayHasNull. subString
 * uses checkStrEmpty and equalsStringTrim, and getCookie uses equalsString.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import java.text.DateFormat;

import javax.servlet.http.Cookie;

public class BaseFunction
{
  public BaseFunction()
  {
  }
  /**
   * 获取当前时间
   * @return String
   */
  public static String getCurrentDateTime()
  {
    return DateFormat.getDateTimeInstance().format(System.currentTimeMillis());
  }

  /**
   * 获取当前配置路径
   * @param flowId String
   */
  public static String getPbpmConfigPath(String flowId)
  {
	  // A null or blank flowId yields "DEF"; otherwise the id is appended untrimmed, so "42" gives
	  // "DEF_42".
	  if(flowId == null || flowId.trim().equals(""))
		  return "DEF";
	  else
		  return "DEF"+"_"+flowId;
  }



  public static boolean checkStrEmpty(String str){
	  if(checkObjectNull(str))
		 return true;
	  if(str.trim().equals(""))
		  return true;
	  return false;
  }
  public static boolean checkObjectNull(Object obj){
	  if(obj == null)
		  return true;
	  return false;
  }
  /**
   * Part "0" returns the text before the first flag and "1" the text after it, so "a=b=c" with "="
   * gives "a" or "b=c". A null flag, an absent flag or any other part returns str unchanged, and a
   * null or blank str gives "".
   */
  public static String subString(String str,String flag,String part){
	  if(checkStrEmpty(str))
		  return "" ;
	  if(flag==null)
		  return str;
	  if(str.indexOf(flag) < 0)
		  return str;
	  if(equalsStringTrim(part,"0"))
		  return str.substring(0,str.indexOf(flag));
	  else if(equalsStringTrim(part,"1"))
		  return str.substring(str.indexOf(flag) + flag.length());
	  else
		  return str;
	  
	  
  }
  public static boolean equalsStringTrim(String arg,String argt){
	  // Either argument being null makes the result false, so two nulls are not treated as equal.
	  if(!checkObjectArrayHasNull(arg,argt))
		  return false;
	  if(stringTrim(arg).equals(stringTrim(argt)))
		  return true;
	  else
		  return false;
	  
  }
  public static String stringTrim(String arg){
	  if(checkObjectNull(arg))
		  return "";
	  return arg.trim();
  }
  public static javax.servlet.http.Cookie getCookie(Cookie[] cookies, String name) {
	   if( BaseFunction.checkObjectNull(cookies))
		   return null;
	   for(int i = 0; i < cookies.length; i++) {
	     // Names are compared exactly through equalsString, so a null name never matches; the
	     // first matching cookie wins.
	     if(BaseFunction.equalsString( cookies[i].getName(),name))
	    	 return cookies[i];
	   }
	   return null;
  }
  public static boolean equalsString(String arg,String argt){
	  if(!checkObjectArrayHasNull(arg,argt))
		  return false;
	  if(arg.equals(argt))
		  return true;
	  else 
		  return false;
  }
  /**
   * Returns false as soon as any element is null and true when none are, including when called
   * with no arguments.
   */
  public static boolean checkObjectArrayHasNull(Object...obj){
	 for(Object item :obj)
		 if(checkObjectNull(item))
			 return false;
	 return true;
  }

}
