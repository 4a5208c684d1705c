/*
 * Robolectric unit tests for the support classes. They cover the user-agent string built from
 * Library components and the version registry, Library equality, BundleHolder parcelling,
 * continuations between tasks, ForwardingResolver and the TextBuilder helpers. Each test builds
 * its own objects. Only VersionRegistry is shared, and its test clears it afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.delegate.ForwardingResolver;
import app.messaging.BundleHolder;
import app.tasks.ContinuationRunner;
import app.tasks.Task;
import app.tasks.TaskContext;
import app.tasks.TaskException;
import app.text.TextBuilder;
import app.transform.Transformer;
import app.version.Library;
import app.version.LibraryComponent;
import app.version.LibraryVersionRegistrar;
import app.version.UserAgentInfo;
import app.version.VersionRegistry;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

  /** The README's example: Library components and the registry give the user agent. */
  @Test
  public void userAgentJoinsComponentAndRegistryVersions() {
    Context context = RuntimeEnvironment.getApplication();
    // A direct executor and no registrars. The runtime gets the context as a value, a Library set
    // member built from it, and UserAgentInfo built from that set by the registrar.
    ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
        Component.of(context, Context.class),
        Component.intoSetBuilder(Library.class).add(Dependency.required(Context.class))
            .factory(new LibraryComponent("kili", c -> ((Context) c).getPackageName())).build(),
        Component.builder(UserAgentInfo.class).add(Dependency.setOf(Library.class))
            .factory(LibraryVersionRegistrar.INSTANCE).build());
    UserAgentInfo info = runtime.get(UserAgentInfo.class);
    // The component's version is the lambda's result, the app's package name, so the agent is the
    // name, a slash and the package.
    assertEquals("kili/com.lorvario.kilijosiyam", info.getUserAgent());

    // The registry is a process-wide singleton; its libraries join after the components, separated
    // by a space.
    VersionRegistry.getInstance().libraries.add(Library.create("cards", "2.1"));
    try {
      assertEquals("kili/com.lorvario.kilijosiyam cards/2.1", info.getUserAgent());
    } finally {
      // Cleared in finally so later tests see an empty registry even if the assertion fails.
      VersionRegistry.getInstance().libraries.clear();
    }
  }

  @Test
  public void libraryVersionsEqualOnNameAndVersion() {
    // Equality and hash code depend on both name and version.
    assertEquals(Library.create("a", "1"), Library.create("a", "1"));
    assertEquals(Library.create("a", "1").hashCode(), Library.create("a", "1").hashCode());
    assertNotEquals(Library.create("a", "1"), Library.create("a", "2"));
    assertNotEquals(Library.create("a", "1"), Library.create("b", "1"));
  }

  @Test
  public void bundleHolderSurvivesParcelAndSkipsUnknownFields() {
    Bundle bundle = new Bundle();
    bundle.putString("message", "hello");
    Parcel parcel = Parcel.obtain();
    new BundleHolder(bundle).writeToParcel(parcel, 0);
    // Rewinds the parcel so the creator reads from the start.
    parcel.setDataPosition(0);
    assertEquals("hello", BundleHolder.CREATOR.createFromParcel(parcel).bundle.getString("message"));

    Parcel withExtra = Parcel.obtain();
    // Builds a safe-parcel object by hand, with an unknown field 5 ahead of the bundle at field 2.
    // The creator must skip field 5 and still find the bundle.
    int header = SafeParcelWriter.beginObjectHeader(withExtra);
    SafeParcelWriter.writeString(withExtra, 5, "unknown", false);
    SafeParcelWriter.writeBundle(withExtra, 2, bundle, false);
    SafeParcelWriter.finishObjectHeader(withExtra, header);
    withExtra.setDataPosition(0);
    assertEquals("hello", BundleHolder.CREATOR.createFromParcel(withExtra).bundle.getString("message"));
  }

  /** Runs a continuation over a finished source task and returns the completion. */
  private static Task runContinuation(Task source, Transformer<Object, Task> continuation) {
    Task completion = new Task();
    // run is called directly, so for an already finished source the completion is settled when it
    // returns.
    new ContinuationRunner(new TaskContext(continuation, completion), source).run();
    return completion;
  }

  private static Task done(Object result) {
    Task task = new Task();
    task.complete(result);
    return task;
  }

  private static Exception failureOf(Task task) {
    try {
      // A task that does not fail ends in AssertionError; a cancelled one lets
      // CancellationException pass through.
      task.getResult();
    } catch (TaskException e) {
      return (Exception) e.getCause();
    }
    throw new AssertionError("task did not fail");
  }

  @Test
  public void continuationCompletesSourceWithItsOutcome() {
    // The source result "cards" goes into the continuation, which returns a task done with
    // "cards!"; the completion takes that result.
    assertEquals("cards!", runContinuation(done("cards"), r -> done(r + "!")).getResult());

    IllegalStateException boom = new IllegalStateException("boom");
    Task failing = new Task();
    failing.fail(boom);
    // The continuation task's failure reaches the completion as the same object.
    assertSame(boom, failureOf(runContinuation(done(1), r -> failing)));

    // A continuation task that completes later still completes the source.
    Task later = new Task();
    Task completion = runContinuation(done(1), r -> later);
    // The cancel comes after run returned, so the runner must have listened on later.
    later.cancel();
    try {
      completion.getResult();
      fail();
    } catch (CancellationException expected) {
    }
  }

  @Test
  public void continuationFailuresReachTheCompletion() {
    IllegalArgumentException cause = new IllegalArgumentException("bad");
    Task failedSource = new Task();
    failedSource.fail(cause);
    // The source's failure is unwrapped from its TaskException.
    assertSame(cause, failureOf(runContinuation(failedSource, r -> done(r))));

    // A TaskException thrown by the continuation becomes the completion's failure itself, not
    // unwrapped to its Error cause.
    TaskException withError = new TaskException(new Error("fatal"));
    assertSame(withError, failureOf(runContinuation(done(1), r -> {
      throw withError;
    })));
    assertSame(cause, failureOf(runContinuation(done(1), r -> {
      throw cause;
    })));
    // A continuation that returns null fails the completion with NullPointerException.
    assertTrue(failureOf(runContinuation(done(1), r -> null)) instanceof NullPointerException);

    Task canceledSource = new Task();
    canceledSource.cancel();
    try {
      // A cancelled source cancels the completion.
      runContinuation(canceledSource, r -> done(r)).getResult();
      fail();
    } catch (CancellationException expected) {
    }
  }

  @Test
  public void forwardingResolverPassesToDelegateAndJoinsErrorLines() {
    List<String> lines = List.of("a", "b");
    // The delegate's list comes back as the same object, and a null line is passed through.
    assertSame(lines, new ForwardingResolver(line -> lines).resolveLines(null));
    // For head "Bad" and lines a and b, the message is "Bad: a" followed by a line "  - b".
    assertEquals("Bad: a\n  - b", new ForwardingResolver.MessageException("Bad", lines).getMessage());
  }

  @Test
  public void textBuilderHelpers() {
    RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
    LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication());
    recyclerView.setLayoutManager(layout);
    // appendLayoutInfo adds the layout manager's toString to the builder's text.
    assertEquals("layout " + layout, TextBuilder.appendLayoutInfo(recyclerView, TextBuilder.newBuilder("layout ")));
    assertEquals(6, TextBuilder.lengthPlus(null, 2));
    assertEquals("a1b", TextBuilder.joinThree("a", 1, "b"));
  }
}
