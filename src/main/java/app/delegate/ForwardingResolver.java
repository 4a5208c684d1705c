/*
 * Passes resolveLines calls unchanged to the wrapped resolver and defines a line-joining
 * exception.
 */
package app.delegate;

import android.text.TextUtils;

import java.util.List;

public class ForwardingResolver
implements LineResolver {

  public final LineResolver delegate;

  public ForwardingResolver(LineResolver source) {
    delegate = source;
  }

  @Override
  public List<String> resolveLines(Line line) {
    return delegate.resolveLines(line);
  }

  @SuppressWarnings("serial")
  public static final class MessageException
  extends RuntimeException {

    public MessageException(String prefix, List<String> lines) {
      // For prefix "Missing" and lines a, b, the message is "Missing: a", a newline, then "  - b".
      super(prefix + ": " + TextUtils.join("\n  - ", lines));
    }
  }
}
