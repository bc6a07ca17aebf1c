/*
 * Exposes one string that describes the libraries and versions in use.
 */
package app.versioning;

public interface VersionInfoProvider {
  String getLibraryInfo();
}
