/*
 * Stateless singleton factory that builds a LibraryInfoProvider from the container's set of
 * LibraryVersion components and the shared LibraryVersionRegistrar instance.
 */
package app.versioning;

import components.ComponentContainer;
import components.ComponentFactory;

final class VersionInfoFactory implements ComponentFactory {
  private static final VersionInfoFactory INSTANCE = new VersionInfoFactory();

  private VersionInfoFactory() {}

  public static ComponentFactory getComponent() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new LibraryInfoProvider(
        container.setOf(LibraryVersion.class),
        LibraryVersionRegistrar.getInstance());
  }
}
