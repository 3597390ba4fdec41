// Stands in for the Android@Home place SDK's place description: a place such as a home or a room.
package android.support.place.connector;

/** A place the broker knows, by name. */
public final class PlaceInfo {
  private final String placeName;

  public PlaceInfo(String placeName) {
    this.placeName = placeName;
  }

  public String getPlaceName() {
    return placeName;
  }
}
