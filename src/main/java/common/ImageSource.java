package common;

/** Where an image shown on a page comes from. */
public interface ImageSource {
}
