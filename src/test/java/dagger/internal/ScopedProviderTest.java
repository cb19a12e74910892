package dagger.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;
import javax.inject.Provider;
import org.junit.Test;

public class ScopedProviderTest {

  @Test
  public void scopedProviderComputesOnceAndIsNotWrappedTwice() {
    AtomicInteger calls = new AtomicInteger();
    Provider<Object> scoped = d.a(() -> new Object[] {calls.incrementAndGet()});
    Object first = scoped.get();
    assertSame(first, scoped.get());
    assertEquals(1, calls.get());
    assertSame(scoped, d.a(scoped));
    assertSame(scoped, d.b(scoped));
  }

  @Test
  public void recursiveCallReturningAnotherValueIsRejected() {
    Provider<Object>[] self = new Provider[1];
    AtomicInteger depth = new AtomicInteger();
    self[0] = d.a(() -> depth.incrementAndGet() == 1 ? new Object[] {self[0].get()} : new Object());
    try {
      self[0].get();
      fail("a circular provider must fail");
    } catch (IllegalStateException expected) {
      // the inner call cached one value, the outer call produced another
    }
  }
}
