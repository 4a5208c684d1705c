package app.delegate;

/**
 * A line that a LineResolver resolves; its caller gives it its content.
 */
public interface Line {
}
