package net.milalio.milalio.settings.sensorEntity;

/**
 * One location reading, set only by the constructor, as CompassHeading holds one heading.
 */
public class Coord {

	private double latitude;
	private double longitude;

	public Coord(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

}
