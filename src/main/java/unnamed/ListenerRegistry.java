/*
 * Keeps weak references to listeners in one set per integer event id, so being registered does not
 * keep a listener reachable. register creates an event's set on first use.
 */
package unnamed;

import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Does all listener registration and unregistration
public class ListenerRegistry {
  public interface Listener {
  }

  public SparseIntArray counts = new SparseIntArray();
  // weakly held listeners keyed by id
  public HashMap<Integer, HashSet<WeakReference<Listener>>> listeners = new HashMap<>();

  public void register(int eventId, Listener listener) {
    HashSet<WeakReference<Listener>> set = listeners.get(eventId);
    if (set == null) {
      set = new HashSet<WeakReference<Listener>>();
      listeners.put(eventId, set);
    }

    // Each call wraps the listener in a new WeakReference, and WeakReference compares by identity,
    // so registering the same listener twice stores two entries.
    set.add(new WeakReference<Listener>(listener));
  }

  // removes the given listener and any that were already collected
  public void unregister(int eventId, Listener listener) {
    HashSet<WeakReference<Listener>> set = listeners.get(eventId);
    if (set == null) {
      return;
    }
    // Matches are collected first and removed after the loop, because removing from the HashSet
    // while iterating it would throw ConcurrentModificationException.
    List<WeakReference<Listener>> listenersToRemove = new ArrayList<WeakReference<Listener>>();
    for (WeakReference<Listener> wf: set) {
      Listener l = wf.get();
      // The comparison is by identity, so a different listener that is merely equal stays
      // registered.
      if (l == null || l == listener) {
        listenersToRemove.add(wf);
      }
    }
    set.removeAll(listenersToRemove);
  }
}
