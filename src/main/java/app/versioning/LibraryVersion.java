/*
 * A library name and version pair; create builds a LibraryVersionImpl, which rejects null values.
 */
package app.versioning;

abstract class LibraryVersion {

  public abstract String getLibraryName();

  public abstract String getVersion();

  static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersionImpl(libraryName, version);
  }
}
