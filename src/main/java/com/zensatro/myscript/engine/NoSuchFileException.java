package com.zensatro.myscript.engine;

/** Thrown when a file is not found. */
public final class NoSuchFileException extends RuntimeException
{
  /** The serial version UID for this class. */
  private static final long serialVersionUID = 1L;

  /**
   * Creates an {@code NoSuchFileException} with a {@code null} message.
   */
  public NoSuchFileException()
  {
    // Unchecked, so callers need not declare it.
    super();
  }

  /**
   * Creates an {@code NoSuchFileException} with the specified message.
   *
   * @param message the message to set
   */
  public NoSuchFileException(String message)
  {
    // Thrown as an unchecked exception carrying only the message.
    super(message);
  }

  /**
   * Creates an {@code NoSuchFileException} with the specified message and cause.
   *
   * @param message the message to set
   * @param cause the cause to set
   */
  public NoSuchFileException(String message, Throwable cause)
  {
    // Keeps the underlying cause for stack traces.
    super(message, cause);
  }

  /**
   * Creates an {@code NoSuchFileException} with the specified cause.
   *
   * @param cause the cause to set
   */
  public NoSuchFileException(Throwable cause)
  {
    // The message is taken from the cause, as in any RuntimeException.
    super(cause);
  }
}
