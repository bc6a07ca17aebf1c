/*
 * Builds a string of name/version pairs separated by spaces. The LibraryVersion set given at
 * construction is formatted once and cached. Each getLibraryInfo call then adds, after a space,
 * any versions currently held by the LibraryVersionRegistrar, so registrations made later still
 * appear.
 */
package app.versioning;

import components.Component;
import components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfoProvider implements VersionInfoProvider {
  private final String libraryInfo;
  private final LibraryVersionRegistrar components;

  LibraryInfoProvider(Set libraries, LibraryVersionRegistrar components) {
    this.libraryInfo = formatLibraries(libraries);
    this.components = components;
  }

  /**
   * Declares the VersionInfoProvider component, which depends on the set of all LibraryVersion
   * contributions and is built by the VersionInfoFactory singleton.
   */
  public static Component getComponent() {
    return Component.builder(VersionInfoProvider.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(VersionInfoFactory.getComponent())
        .build();
  }

  /**
   * Order follows the set's iterator: {a 1.0, b 2} gives "a/1.0 b/2", and an empty set gives an
   * empty string.
   */
  private static String formatLibraries(Set libraries) {
    StringBuilder buffer = new StringBuilder();
    for (Iterator iterator = libraries.iterator(); iterator.hasNext();) {
      LibraryVersion library = (LibraryVersion) iterator.next();
      buffer.append(library.getLibraryName());
      buffer.append('/');
      buffer.append(library.getVersion());

      if (iterator.hasNext()) {
        buffer.append(' ');
      }
    }

    return buffer.toString();
  }

  @Override
  public String getLibraryInfo() {
    // The joining space is added only when something is registered, so the result gets no trailing
    // space.
    if (components.getRegisteredVersions().isEmpty()) {
      return libraryInfo;
    } else {
      return libraryInfo + " " + formatLibraries(components.getRegisteredVersions());
    }
  }

}
