// Stand-in for the MIDI library's midievent.MidiEvent (not served): wraps one
// javax.sound.midi event of a track.
package midievent;

public class MidiEvent {
	protected final javax.sound.midi.MidiEvent event;

	public MidiEvent(javax.sound.midi.MidiEvent event) {
		this.event = event;
	}
}
