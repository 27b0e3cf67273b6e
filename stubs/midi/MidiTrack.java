// Stand-in for the MIDI library's midi.MidiTrack (not served): the events of one
// javax.sound.midi track, each wrapped so changes go back into the track.
package midi;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import midievent.ChannelEvent;
import midievent.MidiEvent;
import midievent.NoteEvent;
import midimeta.TempoEvent;

public class MidiTrack {
	private final List<MidiEvent> events = new ArrayList<>();

	MidiTrack(Track track) {
		for (int i = 0; i < track.size(); i++) {
			javax.sound.midi.MidiEvent event = track.get(i);
			int status = event.getMessage().getStatus();
			if (event.getMessage() instanceof ShortMessage && status < 0xF0) {
				int command = status & 0xF0;
				if (command == ShortMessage.NOTE_ON || command == ShortMessage.NOTE_OFF || command == ShortMessage.POLY_PRESSURE)
					events.add(new NoteEvent(event));
				else
					events.add(new ChannelEvent(event));
			} else if (event.getMessage() instanceof MetaMessage && ((MetaMessage) event.getMessage()).getType() == TempoEvent.TYPE) {
				events.add(new TempoEvent(event));
			} else {
				events.add(new MidiEvent(event));
			}
		}
	}

	public List<MidiEvent> getEvents() {
		return events;
	}
}
