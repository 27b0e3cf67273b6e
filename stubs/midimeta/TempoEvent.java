// Stand-in for the MIDI library's midimeta.TempoEvent (not served): a set-tempo meta event
// (type 0x51); setTempo rewrites the wrapped javax.sound.midi message.
package midimeta;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;

import midievent.MidiEvent;

public class TempoEvent extends MidiEvent {
	public static final int TYPE = 0x51;

	public TempoEvent(javax.sound.midi.MidiEvent event) {
		super(event);
	}

	/** Sets the tempo in beats per minute, stored as microseconds per quarter note. */
	public void setTempo(float bpm) {
		int mpq = Math.round(60000000 / bpm);
		byte[] data = { (byte) (mpq >> 16), (byte) (mpq >> 8), (byte) mpq };
		try {
			((MetaMessage) event.getMessage()).setMessage(TYPE, data, data.length);
		} catch (InvalidMidiDataException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
