package net.milalio.milalio.hub.span;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable user names of a doctor-circle comment receive taps.
 */
public class CircleMovementMethod extends LinkMovementMethod {
}
