/*
 * Builds a small WAV tree in a temporary folder and runs Wav2Mp3.main on the source and target
 * folders. It checks that each .wav becomes a non-empty .mp3 at the same relative path and that
 * other files are ignored.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Wav2Mp3Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// 0.2 s of a 440 Hz tone, 16-bit mono PCM
	static void writeWav(File f) throws Exception {
		// 8000 Hz, 16-bit, mono, signed, little-endian.
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		// 3200 bytes are 1600 two-byte samples, which at 8000 Hz make the 0.2 s.
		byte[] pcm = new byte[3200];
		for (int i = 0; i < pcm.length / 2; i++) {
			// An amplitude of 8000 stays well inside the short range.
			short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
			// Low byte first, matching the little-endian format.
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		// The length is counted in frames; a mono 16-bit frame is 2 bytes, so 3200 / 2 = 1600.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
				AudioFileFormat.Type.WAVE, f);
	}

	@Test
	public void convertsFolderTreeIntoMirroredMp3s() throws Exception {
		File from = tmp.newFolder("wav");
		File to = tmp.newFolder("mp3");
		new File(from, "sub").mkdir();
		writeWav(new File(from, "a.wav"));
		writeWav(new File(from, "sub/b.wav"));
		new File(from, "note.txt").createNewFile();

		Wav2Mp3.main(new String[] { from.getPath(), to.getPath() });

		// written in full by the time main returns
		assertTrue(new File(to, "a.mp3").length() > 0);
		assertTrue(new File(to, "sub/b.mp3").length() > 0);
		assertFalse(new File(to, "note.mp3").exists());
	}
}
