// Stand-in for the MIDI library's midievent.NoteEvent (not served): a note on, note off or
// key pressure message; setPitch rewrites the wrapped javax.sound.midi message.
package midievent;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.ShortMessage;

public class NoteEvent extends ChannelEvent {
	public NoteEvent(javax.sound.midi.MidiEvent event) {
		super(event);
	}

	/** The channel index, 0-15 (9 is percussion). */
	public int getChannel() {
		return message().getChannel();
	}

	public int getPitch() {
		return message().getData1();
	}

	public void setPitch(int pitch) {
		ShortMessage m = message();
		try {
			m.setMessage(m.getCommand(), m.getChannel(), pitch, m.getData2());
		} catch (InvalidMidiDataException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
