/*
 * Holds one compass reading (magnetic heading, true heading, heading accuracy and a timestamp),
 * set only through the constructor, since no setters or getters are declared.
 */
package net.milalio.milalio.settings.sensorEntity;

public class CompassHeading {

	private double magneticHeading;
	private double trueHeading;
	private double headingAccuracy;
	private long timestamp;

	public CompassHeading(double magneticHeading, double trueHeading,
			double headingAccuracy, long timestamp) {
		this.magneticHeading = magneticHeading;
		this.trueHeading = trueHeading;
		this.headingAccuracy = headingAccuracy;
		this.timestamp = timestamp;
	}

}
