/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: the speech ActiveX
 * (ProgID from activeX.name of conf/speech.properties), speaking through Debian's espeak-ng.
 * SetRate (-10..10 around the normal speed), SetVolume (0..100) and SetVoiceIndex (0-based, in the
 * order of "espeak-ng --voices") are handed on as speed, amplitude and voice. SpeeckVoice plays
 * the text, or writes it to a temporary WAV file where the machine has no sound device;
 * SaveVoice(text, file) writes the WAV file.
 */
package com.jacob.host;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Speech extends Dispatch {

	private int speed = 175;
	private int amplitude = 100;
	private String voice;

	/** The speech ProgID named in conf/speech.properties, or null. */
	public static String progId() {
		Properties props = new Properties();
		InputStream in = Speech.class.getClassLoader().getResourceAsStream("conf/speech.properties");
		try {
			if (in != null) {
				props.load(in);
				in.close();
			}
		} catch (IOException e) {
			throw new ComFailException("Can't read conf/speech.properties", e);
		}
		return props.getProperty("activeX.name");
	}

	public Object dispatch(String name, int flags, Object[] args) {
		if ("setrate".equals(name)) {
			speed = Math.max(80, Math.min(450, 175 + 15 * num(args, 0, 0)));
		} else if ("setvolume".equals(name)) {
			amplitude = Math.max(0, Math.min(200, num(args, 0, 100)));
		} else if ("setvoiceindex".equals(name)) {
			List<String> voices = voices();
			int index = num(args, 0, 0);
			if (index < 0 || index >= voices.size()) {
				throw new ComFailException("No voice " + index);
			}
			voice = voices.get(index);
		} else if ("speeckvoice".equals(name)) {
			File wav = null;
			if (!new File("/dev/snd").isDirectory()) {
				try {
					wav = File.createTempFile("speech", ".wav");
					wav.deleteOnExit();
				} catch (IOException e) {
					throw new ComFailException("Can't make a temporary file", e);
				}
			}
			speak(str(args, 0, ""), wav);
		} else if ("savevoice".equals(name)) {
			speak(str(args, 0, ""), Drives.target(str(args, 1, null)));
		} else {
			return super.dispatch(name, flags, args);
		}
		return null;
	}

	private void speak(String text, File wav) {
		List<String> cmd = new ArrayList<String>();
		cmd.add("espeak-ng");
		cmd.add("-b");
		cmd.add("1");
		cmd.add("-s");
		cmd.add(String.valueOf(speed));
		cmd.add("-a");
		cmd.add(String.valueOf(amplitude));
		if (voice != null) {
			cmd.add("-v");
			cmd.add(voice);
		}
		if (wav != null) {
			cmd.add("-w");
			cmd.add(wav.getPath());
		}
		run(cmd, text);
	}

	private static List<String> voices() {
		List<String> voices = new ArrayList<String>();
		String[] lines = run(java.util.Arrays.asList("espeak-ng", "--voices"), null).split("\n");
		for (int i = 1; i < lines.length; i++) {
			String[] cols = lines[i].trim().split("\\s+");
			if (cols.length > 1) {
				voices.add(cols[1]);
			}
		}
		return voices;
	}

	private static String run(List<String> cmd, String input) {
		try {
			Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			OutputStream in = process.getOutputStream();
			if (input != null) {
				in.write(input.getBytes("UTF-8"));
			}
			in.close();
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				out.append(line).append('\n');
			}
			if (process.waitFor() != 0) {
				throw new ComFailException("espeak-ng failed: " + out);
			}
			return out.toString();
		} catch (IOException e) {
			throw new ComFailException("Can't run espeak-ng", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ComFailException("Interrupted", e);
		}
	}
}
