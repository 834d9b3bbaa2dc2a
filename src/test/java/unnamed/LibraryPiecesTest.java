/*
 * Unit-tests standalone library classes with hand-built inputs and small fakes. The areas covered
 * are parcel decoding, layout guidelines, key factory lookup, listener bookkeeping, release
 * callbacks, media sample sizes and future chaining. Each test builds its own objects and drives
 * one method or a short sequence of calls. Where an object must pass through unchanged, the test
 * checks it by identity with assertSame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Optimizer;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.zzcba;
import com.google.android.gms.internal.ads.zzcgt;
import com.google.android.gms.internal.ads.zzcia;
import com.google.android.gms.internal.ads.zzeka;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

  @Test
  public void parcelCreatorReadsKnownFieldsAndSkipsUnknownIds() {
    Parcel p = Parcel.obtain();
    // The header position is kept so that finishObjectHeader can write the object's total length
    // back into it.
    int start = SafeParcelWriter.beginObjectHeader(p);
    SafeParcelWriter.writeParcelable(p, 2, new zzc("o"), 0, false);
    SafeParcelWriter.writeString(p, 7, "a", false);
    // Ids 30 and 15 are not mapped to fields; the creator must skip them without disturbing the
    // fields written after them.
    SafeParcelWriter.writeString(p, 30, "unknown", false);
    SafeParcelWriter.writeBoolean(p, 8, true);
    SafeParcelWriter.writeInt(p, 11, 4);
    SafeParcelWriter.writeInt(p, 15, 99);
    SafeParcelWriter.writeInt(p, 12, 5);
    SafeParcelWriter.writeParcelable(p, 14, new zzcgt("r"), 0, false);
    SafeParcelWriter.writeParcelable(p, 17, new zzj("s"), 0, false);
    SafeParcelWriter.writeString(p, 25, "g", false);
    SafeParcelWriter.finishObjectHeader(p, start);
    // Rewinds the parcel so the creator starts reading at the header.
    p.setDataPosition(0);

    AdOverlayInfoParcel info =
        (AdOverlayInfoParcel) new AdOverlayInfoParcelCreator().createFromParcel(p);

    assertEquals("o", info.overlayInfo.value);
    assertEquals("a", info.messageA);
    assertTrue(info.visible);
    assertEquals(4, info.first);
    assertEquals(5, info.second);
    assertEquals("r", info.report.value);
    assertEquals("s", info.sizeInfo.value);
    assertEquals("g", info.messageG);
    // Fields that were never written stay null.
    assertNull(info.messageB);
    assertNull(info.componentBinder);
    // Reading must end exactly at the end of the data, which shows that each skipped field was
    // consumed in full.
    assertEquals(p.dataSize(), p.dataPosition());
    p.recycle();
  }

  @Test
  public void relayPassesMessageWithBothFlagsAndDropsNull() {
    Context context = RuntimeEnvironment.getApplication();
    List<Object[]> calls = new ArrayList<>();
    ClientEventRelay relay =
        new ClientEventRelay((c, m, a, b) -> calls.add(new Object[] {c, m, a, b}), context);
    // A null event makes no call, so only the "hi" event is forwarded, with the application
    // context and true for both flags.
    relay.onOverlayEvent(null);
    relay.onOverlayEvent(new zze("hi"));
    assertEquals(1, calls.size());
    assertSame(context, calls.get(0)[0]);
    assertEquals("hi", calls.get(0)[1]);
    assertEquals(true, calls.get(0)[2]);
    assertEquals(true, calls.get(0)[3]);
  }

  private static GuidelineWidget solveVertical(Consumer<GuidelineWidget> position) {
    // A 1000 by 1000 container with optimisation off sends the guideline through the full solver.
    ConstraintWidgetContainer container = new ConstraintWidgetContainer(0, 0, 1000, 1000);
    container.setOptimizationLevel(Optimizer.OPTIMIZATION_NONE);
    GuidelineWidget guide = new GuidelineWidget();
    guide.setOrientation(ConstraintWidget.VERTICAL);
    position.accept(guide);
    container.add(guide);
    container.layout();
    return guide;
  }

  @Test
  public void guidelineLandsAtBeginEndOrPercentAndCopiesItsSettings() {
    assertEquals(100, solveVertical(g -> g.setGuideBegin(100)).getX());
    // An end offset of 250 in a 1000-wide container lands at 1000 - 250 = 750, and 0.3 of 1000
    // gives 300; a vertical guideline also spans the full 1000 height.
    assertEquals(750, solveVertical(g -> g.setGuideEnd(250)).getX());
    GuidelineWidget percent = solveVertical(g -> g.setGuidePercent(0.3f));
    assertEquals(300, percent.getX());
    assertEquals(1000, percent.getHeight());

    GuidelineWidget source = new GuidelineWidget();
    source.setOrientation(ConstraintWidget.VERTICAL);
    source.setGuideEnd(250);
    GuidelineWidget copy = new GuidelineWidget();
    copy.copy(source, new HashMap<>());
    assertEquals(ConstraintWidget.VERTICAL, copy.getOrientation());
    assertEquals(250, copy.getGuideEnd());
    // The copy carries the end offset and orientation, begin stays -1, and its guide anchor is the
    // left anchor of a vertical line.
    assertEquals(-1, copy.getGuideBegin());
    assertSame(copy.mLeft, copy.getGuideAnchor());

    // A vertical guideline answers a request for its right anchor with its left guide anchor and
    // has no top anchor; a fresh guideline maps bottom to its top anchor and has no left anchor.
    assertSame(copy.getGuideAnchor(), copy.getAnchor(ConstraintAnchor.Type.RIGHT));
    assertNull(copy.getAnchor(ConstraintAnchor.Type.TOP));
    GuidelineWidget horizontal = new GuidelineWidget();
    assertSame(horizontal.mTop, horizontal.getAnchor(ConstraintAnchor.Type.BOTTOM));
    assertNull(horizontal.getAnchor(ConstraintAnchor.Type.LEFT));
  }

  @Test
  public void keyFactoryComesFromDefaultChainOrGivenProvider() throws Exception {
    KeyFactoryProvider lookup = new KeyFactoryProvider();
    // A null provider means the default provider chain, a given provider must be the one used, and
    // an unknown algorithm raises NoSuchAlgorithmException.
    assertEquals("RSA", ((KeyFactory) lookup.getKeyFactory("RSA", null)).getAlgorithm());
    Provider provider = KeyFactory.getInstance("RSA").getProvider();
    assertSame(provider, ((KeyFactory) lookup.getKeyFactory("RSA", provider)).getProvider());
    assertThrows(NoSuchAlgorithmException.class, () -> lookup.getKeyFactory("NOPE", null));
  }

  @Test
  public void registryUnregistersListenerAndDropsCollectedOnes() {
    ListenerRegistry registry = new ListenerRegistry();
    ListenerRegistry.Listener kept = new ListenerRegistry.Listener() {};
    ListenerRegistry.Listener removed = new ListenerRegistry.Listener() {};
    registry.register(1, kept);
    registry.register(1, removed);
    // A reference with a null referent acts as a listener that has already been collected, and
    // unregister must drop it along with the removed listener.
    registry.listeners.get(1).add(new WeakReference<>(null));
    registry.unregister(1, removed);
    // Unregistering under key 2, where nothing is registered, must leave key 1 untouched.
    registry.unregister(2, kept);
    assertEquals(1, registry.listeners.get(1).size());
    assertSame(kept, registry.listeners.get(1).iterator().next().get());
  }

  @Test
  public void modelFactoryPairsFirstModelWithSecondSuppliersModel() {
    FirstModel first = new FirstModel();
    SecondModel second = new SecondModel();
    // Each supplier's model must appear in the pair unchanged, by identity.
    ModelPair pair = (ModelPair) new ModelFactory(() -> first, new SecondSupplier(second)).get();
    assertSame(first, pair.first);
    assertSame(second, pair.second);
  }

  @Test
  public void releaseRunnableStopsOnceAndReleasesEveryRun() {
    int[] counts = new int[3];
    zzcia owner = new zzcia(new zzcia.Player() {
      @Override public void e() { counts[0]++; }
      @Override public void b() { counts[1]++; }
    });
    ReleaseRunnable runnable = new ReleaseRunnable(owner);
    // After two runs, the callback tallied in counts[0] has fired once and the one in counts[1]
    // twice.
    runnable.run();
    runnable.run();
    assertEquals(1, counts[0]);
    assertEquals(2, counts[1]);
    // An owner holding a null player must run without throwing.
    new ReleaseRunnable(new zzcia(null)).run();

    // Each run of the release task releases its owner's releasable once.
    new ReleaseTask(new ReleaseOwner((ReleaseUtils.Releasable) () -> counts[2]++)).run();
    assertEquals(1, counts[2]);
  }

  private static SampleSizeReader reader(int... ints) {
    // The ints go after 12 zero bytes, so reader(7, 3) holds 7 at offset 12 and 3 at offset 16.
    ByteBuffer bytes = ByteBuffer.allocate(12 + 4 * ints.length).position(12);
    for (int i : ints) {
      bytes.putInt(i);
    }
    return new SampleSizeReader(new ParserState(new ByteStream(bytes.array())));
  }

  @Test
  public void sampleSizesAreFixedOrReadPerCallFromOffset12() {
    // A nonzero first int is the size of every sample and the second int is the count, so repeated
    // reads return 7 each time.
    SampleSizeReader fixed = reader(7, 3);
    assertTrue(fixed.hasFixedSize());
    assertEquals(3, fixed.getSampleCount());
    assertEquals(7, fixed.getSampleSize());
    assertEquals(7, fixed.getSampleSize());

    // A first int of 0 means the sizes vary: after the count of 2, each call reads the next size,
    // 11 and then 22.
    SampleSizeReader varying = reader(0, 2, 11, 22);
    assertFalse(varying.hasFixedSize());
    assertEquals(2, varying.getSampleCount());
    assertEquals(11, varying.getSampleSize());
    assertEquals(22, varying.getSampleSize());
  }

  /**
   * resolve hands back whatever resolved holds, process records its payload and completes with
   * "done", and getInput throws while input is null, so the chain's failure path can be driven.
   */
  private static class Helper implements TaskHelper {
    TaskInput input;
    ResolvedInfo resolved;
    zzcba processed;

    @Override public ResolvedInfo resolve(ClientInfo info) { return resolved; }

    @Override public ListenableFuture process(zzcba payload) {
      processed = payload;
      return Futures.immediateFuture("done");
    }

    @Override public TaskInput getInput(RequestContext meta) {
      if (input == null) {
        throw new IllegalStateException("no input");
      }
      return input;
    }
  }

  private static Object chain(Helper helper, TaskChainer chainer) throws Exception {
    // Blocks on the returned future, using an empty request and context.
    return chainer.start(new TaskRequest(), new TaskContext(), null).get();
  }

  @Test
  public void taskChainerResolvesProcessesAndFallsBackToDefault() throws Exception {
    Helper helper = new Helper();
    // A direct executor runs each stage inline on the calling thread.
    TaskChainer chainer = new TaskChainer(helper, MoreExecutors.directExecutor());
    zzcba payload = new zzcba();

    helper.input = new TaskInput(null, payload);
    // Input with no client info yields a null result.
    assertNull(chain(helper, chainer));

    ClientInfo client = new ClientInfo();
    helper.input = new TaskInput(client, payload);
    helper.resolved = new ResolvedInfo();
    // With client info, the result carries the same client, payload and resolved info, the payload
    // went through process, and the callback holds process's "done".
    ChainResult result = (ChainResult) chain(helper, chainer);
    assertSame(client, result.clientInfo);
    assertSame(payload, result.payload);
    assertSame(helper.resolved, result.resolvedInfo);
    assertSame(payload, helper.processed);
    assertEquals("done", ((ChainCallback) chainer.callback).result);

    // A throwing getInput also ends in a null result rather than a failed future.
    helper.input = null;
    assertNull(chain(helper, chainer));
  }

  @Test
  public void validatorReturnsFutureOnlyWithVideoView() throws Exception {
    ListenableFuture future = Futures.immediateFuture("x");
    VideoViewValidator validator = new VideoViewValidator(future);
    View video = new View(RuntimeEnvironment.getApplication());
    // A response holding a view returns the given future itself; a null response fails with code
    // 1, and a response without a view throws as well.
    assertSame(future, validator.extract(new HtmlResponse(video)));
    assertEquals(1, assertThrows(zzeka.class, () -> validator.extract(null)).code);
    assertThrows(zzeka.class, () -> validator.extract(new HtmlResponse(null)));
  }
}
