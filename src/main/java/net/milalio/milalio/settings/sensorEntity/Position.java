/*
 * Pairs a Coord with a timestamp, both fixed by the constructor.
 */
package net.milalio.milalio.settings.sensorEntity;

public class Position {

	private Coord coord;
	private long timestamp;

	public Position(Coord coord, long timestamp) {
		this.coord = coord;
		this.timestamp = timestamp;
	}

}
