/*
 * Wraps a name/version pair as a component contributed into the set of LibraryVersion values.
 */
package app.versioning;

import components.Component;

public abstract class LibraryVersionComponent {

  public static Component create(String libraryName, String version) {
    return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }
}
