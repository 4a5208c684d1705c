/*
 * Contract that maps one Line to the list of strings it resolves to.
 */
package app.delegate;

import java.util.List;

/**
 * Resolves a line into the lines it stands for.
 */
public interface LineResolver {

  List<String> resolveLines(Line line);
}
