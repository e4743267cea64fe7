/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: the application
 * object of a host picked by its ProgID ("Excel.Application", "Word.Application" or the speech
 * ProgID named by activeX.name in conf/speech.properties). Each component is a new host.
 */
package com.jacob.activeX;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.jacob.host.Excel;
import com.jacob.host.Speech;
import com.jacob.host.Word;

public class ActiveXComponent extends Dispatch {

	private final Dispatch host;

	public ActiveXComponent(String progId) {
		if ("Excel.Application".equalsIgnoreCase(progId)) {
			host = new Excel.App();
		} else if ("Word.Application".equalsIgnoreCase(progId)) {
			host = new Word.App();
		} else if (progId != null && progId.equalsIgnoreCase(Speech.progId())) {
			host = new Speech();
		} else {
			throw new ComFailException("Can't get object clsid from progid " + progId);
		}
	}

	public Object dispatch(String name, int flags, Object[] args) {
		return host.dispatch(name, flags, args);
	}

	public Variant getProperty(String name) {
		return Dispatch.get(this, name);
	}

	public void setProperty(String name, Variant value) {
		Dispatch.put(this, name, value);
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	public Variant invoke(String name, Variant... args) {
		return Dispatch.callN(this, name, args);
	}
}
