// Stand-in for the MIDI library's midi.MidiFile (not served): a standard MIDI file read and
// written through javax.sound.midi.
package midi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

public class MidiFile {
	private final int type;
	private final Sequence sequence;
	private final List<MidiTrack> tracks = new ArrayList<>();

	public MidiFile(File file) throws IOException {
		this(new FileInputStream(file));
	}

	public MidiFile(InputStream in) throws IOException {
		byte[] data;
		try {
			data = in.readAllBytes();
		} finally {
			in.close();
		}
		try {
			type = MidiSystem.getMidiFileFormat(new ByteArrayInputStream(data)).getType();
			sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
		} catch (InvalidMidiDataException e) {
			throw new IOException(e);
		}
		for (Track track : sequence.getTracks())
			tracks.add(new MidiTrack(track));
	}

	public int getTrackCount() {
		return tracks.size();
	}

	public List<MidiTrack> getTracks() {
		return tracks;
	}

	public void write(File file) throws IOException {
		MidiSystem.write(sequence, type, file);
	}
}
