package com.zensatro.myscript.engine;

/** Thrown when a type is not recognized. */
public final class NoSuchTypeException extends RuntimeException
{
  /** The serial version UID for this class. */
  private static final long serialVersionUID = 1L;

  /**
   * Creates an {@code NoSuchTypeException} with a {@code null} message.
   */
  public NoSuchTypeException()
  {
    // Unchecked, so callers need not declare it.
    super();
  }

  /**
   * Creates an {@code NoSuchTypeException} with the specified message.
   *
   * @param message the message to set
   */
  public NoSuchTypeException(String message)
  {
    // Thrown as an unchecked exception carrying only the message.
    super(message);
  }

  /**
   * Creates an {@code NoSuchTypeException} with the specified message and cause.
   *
   * @param message the message to set
   * @param cause the cause to set
   */
  public NoSuchTypeException(String message, Throwable cause)
  {
    // Keeps the underlying cause for stack traces.
    super(message, cause);
  }

  /**
   * Creates an {@code NoSuchTypeException} with the specified cause.
   *
   * @param cause the cause to set
   */
  public NoSuchTypeException(Throwable cause)
  {
    // The message is taken from the cause, as in any RuntimeException.
    super(cause);
  }
}
