/*
 * Demonstrates logging an exception: main calls a private method that always throws, catches the
 * exception and hands it to the class-level logger from LogFactory.
 */
package com.ixsarix.example.log;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

/**
 * 日志系统简单demo
 */
public class LogDemo {
	private static BaseLog log = LogFactory.getLogger(LogDemo.class);
	
	/**
	 * 抛出演示异常
	 * @throws Exception
	 */
	private void mothed() throws Exception{
		throw new Exception("demo exception");
	}
	
	/**
	 * 捕获异常后写入日志
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			new LogDemo().mothed();
		} catch (Exception e) {
			log.error(e);
		}

	}

}
