/*
 * Checks that the shared speech instance renders text to a WAV file and refuses a voice index far
 * out of range.
 */
package com.ixsarix.support.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpeechUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void saveVoiceWritesAWave() throws Exception {
		File wav = new File(tmp.getRoot(), "hello.wav");
		SpeechUtil speech = SpeechUtil.getInstance();
		speech.setRate(2);
		speech.setVolume(80);
		speech.setVoiceIndex(0);
		speech.saveVoice("hello world", wav.getPath());
		speech.close();
		byte[] bytes = Files.readAllBytes(wav.toPath());
		assertTrue(bytes.length > 1000);
		// The bytes must start with "RIFF" and hold "WAVE" at offset 8, after the 4-byte size;
		// ISO-8859-1 maps each byte to one char, so the compare is exact.
		assertEquals("RIFF", new String(bytes, 0, 4, "ISO-8859-1"));
		assertEquals("WAVE", new String(bytes, 8, 4, "ISO-8859-1"));
	}

	@Test(expected = SpeechException.class)
	public void anUnknownVoiceIsRefused() {
		SpeechUtil.getInstance().setVoiceIndex(100000);
	}
}
