// Stand-in for the MIDI library's midievent.ChannelEvent (not served): a channel message
// (status 0x80-0xEF) of a javax.sound.midi track.
package midievent;

import javax.sound.midi.ShortMessage;

public class ChannelEvent extends MidiEvent {
	public ChannelEvent(javax.sound.midi.MidiEvent event) {
		super(event);
	}

	protected ShortMessage message() {
		return (ShortMessage) event.getMessage();
	}
}
