/*
 * Declares an abstract Runnable with no members of its own; subclasses supply run.
 */
package app.format;

abstract class RunnableBase implements Runnable {}
