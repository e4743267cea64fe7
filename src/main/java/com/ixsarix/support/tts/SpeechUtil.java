/*
 * Drives a COM text-to-speech component through JACOB, using a component name read once from
 * properties when the class loads. Each instance initialises a single-threaded COM apartment and
 * creates the component. Every public operation first calls init, then invokes one named COM
 * method with its arguments, and wraps any exception in SpeechException. close releases the COM
 * thread and drops the component, and a later call rebuilds both through init.
 */
package com.ixsarix.support.tts;

import com.ixsarix.common.file.prop.PropertiesUtil;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;

/**
 * <p>Description:  需要在jvm的参数中设置-Djava.library.path=jacob.dll文件路径  </p>
 */
public class SpeechUtil {

	private ActiveXComponent speech = null;

	private SpeechUtil(){
		ComThread.InitSTA();
		speech = new ActiveXComponent(activeXName);
	}

	/**
	 * Returns a new, separate instance on each call rather than a shared one, and each call opens
	 * its own COM apartment.
	 */
	public static SpeechUtil getInstance(){
		return new SpeechUtil();
	}
	/**
	 * 调整语速
	 * @param rate 语速
	 */
	public void setRate(int rate){
		try {
			init();
			// Flag 1 makes Dispatch.invoke call a method rather than read or write a property; the
			// same pattern is used by every operation below.
			Dispatch.invoke(speech, "SetRate", 1,new Object[]{rate},new int[1]);
		} catch (Exception e) {
			throw new SpeechException(e);
		}
	}
	/**
	 * 设置音量
	 * @param volume 音量
	 */
	public void setVolume(int volume){
		try {
			init();
			Dispatch.invoke(speech, "SetVolume", 1,new Object[]{volume},new int[1]);
		} catch (Exception e) {
			throw new SpeechException(e);
		}
	}
	/**
	 * 设置音色
	 * @param index 语音序号
	 */
	public void setVoiceIndex(int index){
		try {
			init();
			Dispatch.invoke(speech, "SetVoiceIndex", 1,new Object[]{index},new int[1]);
		} catch (Exception e) {
			throw new SpeechException(e);
		}
	}
	/**
	 * 播放 朗读文字
	 * @param text 
	 */
	public void speeckVoice(String text){
		try {
			init();
			Dispatch.invoke(speech, "SpeeckVoice", 1,new Object[]{text},new int[1]);
		} catch (Exception e) {
			throw new SpeechException(e);
		}
	}
	public void saveVoice(String text,String filePath){
		try {
			init();
			Dispatch.invoke(speech, "SaveVoice", 1,new Object[]{text,filePath},new int[1]);
		} catch (Exception e) {
			throw new SpeechException(e);
		}
	}
	/**
	 * 关闭连接
	 */
	public void close(){
		ComThread.Release();
		if(speech != null){
			speech = null;
		}
	}
	
	private void init(){
		if(speech == null){
			ComThread.InitSTA();
			speech = new ActiveXComponent(activeXName);
		}
	}
	
	private static String activeXName = PropertiesUtil.getValueByClassType("conf.speech", "activeX.name");
}
