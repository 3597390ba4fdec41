/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

final class LiveFeedSwitchMap {
}
